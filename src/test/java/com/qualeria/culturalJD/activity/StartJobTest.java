package com.qualeria.culturalJD.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.qualeria.culturalJD.fragment.EHomeMainFragment;
import com.tortera.MVC.view.Main.activity.AdvertisingActivity;
import com.tortera.MVC.view.Me.fragment.MeFragment;
import com.v4.mvc.view.HandpickFragment;
import com.v4.mvc.view.HomeFragment;
import com.v4.mvc.view.RoamingFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galreren.culture.jiading.R;
import testsupport.StubServerRule;

/** Job 1–2 and the main screen: the launcher, the guide or the launch advert, then the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheGuide() {
        assertEquals(HomeGearActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void laterRunsPassTheAdvertToTheMainScreenWhoseTabsSwitch() {
        app.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", false).commit();
        Intent advert = launch();
        assertEquals(AdvertisingActivity.class.getName(), advert.getComponent().getClassName());
        AdvertisingActivity ad = Robolectric.buildActivity(AdvertisingActivity.class, advert).setup().get();
        ad.findViewById(R.id.roundprogressbar).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());

        MainFragmentActivity screen = Robolectric.buildActivity(MainFragmentActivity.class, main).setup().get();
        int[] tabs = {R.id.bottom_home_ll, R.id.bottom_activity_ll, R.id.bottom_venue_ll, R.id.bottom_community_ll,
                R.id.bottom_my_ll};
        Class<?>[] shown = {HomeFragment.class, RoamingFragment.class, HandpickFragment.class, EHomeMainFragment.class,
                MeFragment.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            screen.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment visible = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (java.util.Arrays.asList(shown).contains(f.getClass()) && f.isAdded() && !f.isHidden()) {
                    assertTrue("one tab at a time", visible == null);
                    visible = f;
                }
            }
            assertEquals(shown[i], visible.getClass());
        }
    }
}
