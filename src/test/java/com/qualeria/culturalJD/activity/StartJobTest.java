/*
 * Walks the app's start-up paths under Robolectric. The launcher intent opens the splash screen.
 * The splash's next started activity is the guide on a first run, or the launch advert once
 * "isFirstRun" in the "share" preferences is false, and both lead to the main screen. The
 * main-screen tests click the bottom tabs and check, through the fragment manager, that only the
 * matching tab fragment is added and not hidden. They check this again after a route back to the
 * screen and after a recreation. The selected tab is kept app-wide in
 * SampleApplicationLike.currentTab, so tests reset it or leave the home tab selected.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.fragment.EHomeMainFragment;
import com.tortera.MVC.view.Main.activity.AdvertisingActivity;
import com.tortera.MVC.view.Me.fragment.MeFragment;
import com.v4.mvc.view.HandpickFragment;
import com.v4.mvc.view.HomeFragment;
import com.v4.mvc.view.RoamingFragment;
import com.v4.util.CTRouter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.galreren.culture.jiading.R;
import testsupport.StubServerRule;

/** Job 1–2 and the main screen: the launcher, the guide or the launch advert, then the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses the package's own launch intent, so the manifest's launcher entry is what gets built,
     * and returns whatever the splash started next (null if nothing).
     */
    private Intent launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheGuideWhoseLastPageOpensTheMainScreen() {
        Intent guide = launch();
        assertEquals(HomeGearActivity.class.getName(), guide.getComponent().getClassName());
        HomeGearActivity screen = Robolectric.buildActivity(HomeGearActivity.class, guide).setup().get();
        ViewPager pages = screen.findViewById(R.id.viewpager);
        // Steps the pager to every later page before the entry view is looked for among its
        // children. If no child shows home_text, enter stays null and the click below throws.
        for (int i = 1; i < pages.getAdapter().getCount(); i++) pages.setCurrentItem(i);
        View enter = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View text = pages.getChildAt(i).findViewById(R.id.home_text);
            if (text.getVisibility() == View.VISIBLE) enter = text;
        }
        enter.performClick();
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs pending main-looper work so fragment transactions posted by a click are applied. It
     * then returns the one fragment of the given classes that is added and not hidden. A second
     * such fragment fails the assertion; none returns null.
     */
    private static Fragment shownTab(MainFragmentActivity screen, Class<?>[] shown) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (java.util.Arrays.asList(shown).contains(f.getClass()) && f.isAdded() && !f.isHidden()) {
                assertTrue("one tab at a time", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void laterRunsPassTheAdvertToTheMainScreenWhoseTabsSwitch() {
        // Marks the run as not the first, which sends the splash to the advert instead of the
        // guide.
        app.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", false).commit();
        Intent advert = launch();
        assertEquals(AdvertisingActivity.class.getName(), advert.getComponent().getClassName());
        AdvertisingActivity ad = Robolectric.buildActivity(AdvertisingActivity.class, advert).setup().get();
        // Tapping the round progress view goes straight on; the main screen's intent is then read
        // from the application's shadow.
        ad.findViewById(R.id.roundprogressbar).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class, main).setup();
        MainFragmentActivity screen = controller.get();
        int[] tabs = {R.id.bottom_home_ll, R.id.bottom_activity_ll, R.id.bottom_venue_ll, R.id.bottom_community_ll,
                R.id.bottom_my_ll};
        Class<?>[] shown = {HomeFragment.class, RoamingFragment.class, HandpickFragment.class, EHomeMainFragment.class,
                MeFragment.class};
        // The loop runs from index 4 down to 0, so each click moves to a different tab and the
        // loop ends on index 0, the home tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            screen.findViewById(tabs[i]).performClick();
            assertEquals(shown[i], shownTab(screen, shown).getClass());
        }

        // the rootPage route (4: me) brings this main screen back on that tab
        CTRouter.INSTANCE.routePage(screen, "common/rootPage", "4", null);
        // The route starts a new intent instead of a new screen. Exactly CLEAR_TOP plus SINGLE_TOP
        // means an existing main screen receives it as a new intent.
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        // Replays that delivery on the existing screen: pause, hand over the intent, resume.
        controller.pause().newIntent(back).resume();
        assertEquals(MeFragment.class, shownTab(screen, shown).getClass());
        screen.findViewById(tabs[0]).performClick(); // the tab is kept app-wide: home again for the tests after
    }

    @Test
    public void aRecreatedMainScreenShowsOneTabAtATime() throws InterruptedException {
        app.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", false).commit();
        Class<?>[] shown = {HomeFragment.class, RoamingFragment.class, HandpickFragment.class, EHomeMainFragment.class,
                MeFragment.class};
        // Resets the app-wide tab so this screen starts on home whichever test ran before.
        SampleApplicationLike.currentTab = 0;
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        RecyclerView wander = controller.get().findViewById(R.id.hv_wander);
        waitUntil(() -> wander.getAdapter().getItemCount() > 0); // the home feed is in: its notice follows in 0.5 s
        controller.get().findViewById(R.id.bottom_my_ll).performClick();
        shownTab(controller.get(), shown);
        // The sleep runs on the test thread and advances no looper clock; it lets work on other
        // threads move on before the rebuild.
        Thread.sleep(700);
        // as on a rotation, with the notice on its way: the tabs come back with the screen
        controller.recreate();
        assertEquals(MeFragment.class, shownTab(controller.get(), shown).getClass());
        controller.get().findViewById(R.id.bottom_home_ll).performClick();
        assertEquals(HomeFragment.class, shownTab(controller.get(), shown).getClass());
    }
}
