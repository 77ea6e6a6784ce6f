/*
 * Robolectric tests that drive the main activity's "me" tab against a stub server started once for
 * the class, signing a user in or out through SignedIn before the screen is built. meTab builds
 * the activity, taps the bottom-bar entry, runs queued main-looper work and drops launches
 * recorded so far. As a result, each test's next started activity is the one its own tap caused.
 * me picks the MeFragment's view out of the fragment manager, and text reads a TextView under it.
 * The @After hook signs out so a user set by one test does not carry into the next.
 */
package com.tortera.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qualeria.culturalJD.activity.BannerWebView;
import com.qualeria.culturalJD.activity.MainFragmentActivity;
import com.tortera.MVC.view.Me.activity.MyHistoryActivity;
import com.tortera.MVC.view.Me.fragment.MeFragment;
import com.v4.mvc.view.activity.LoginActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galreren.culture.jiading.R;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 35: the "me" tab shows the signed-in user with the counts the server keeps, and its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MeJobTest {
    /**
     * Static and class-level, so one stub server instance answers every test in this class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    private static MainFragmentActivity meTab() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.bottom_my_ll).performClick();
        // Running the posted work of the tab switch makes sure the fragment and its views exist
        // before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        // Without this, getNextStartedActivity could return something launched while the main
        // activity was set up instead of the screen the test's click opened.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The tab's own views (other tabs use some of the same ids). */
    private static View me(MainFragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first MeFragment found; if none was added it returns null and the caller
            // fails with a NullPointerException at findViewById.
            if (f instanceof MeFragment) return f.getView();
        }
        return null;
    }

    private static String text(View me, int id) {
        // The cast is unchecked, so id must name a TextView inside the given view.
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    @Test
    public void theSignedInUserSeesTheirCountsAndOpensTheHistory() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\",\"userIntegral\":500}");
        MainFragmentActivity main = meTab();
        View me = me(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.islogin_rl).getVisibility());
        assertEquals("张明", text(me, R.id.user_name_tv));
        // u1 has two activity orders of 2 and 1 hours and no room order
        for (int i = 0; i < 100 && !"2".equals(text(me, R.id.event_num_tv)); i++) {
            // Polls up to 100 times with 100 ms pauses, about 10 seconds, because the counts
            // arrive from a server call; the loop ends as soon as the order count reads "2".
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("2", text(me, R.id.event_num_tv));
        // The hours are summed over the orders: 2 + 1 gives "3".
        assertEquals("3", text(me, R.id.event_time_tv));
        assertEquals("0", text(me, R.id.event_venue_tv));

        me.findViewById(R.id.history_rl).performClick();
        assertEquals(MyHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheTabOffersTheLoginAndEntriesAskForIt() {
        MainFragmentActivity main = meTab();
        View me = me(main);
        assertEquals(View.GONE, me.findViewById(R.id.islogin_rl).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.nologin_rl).getVisibility());
        me.findViewById(R.id.history_rl).performClick();
        // Signed out, the same history entry opens the login screen instead of the history screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 46: the footprint and real-name entries open their web pages for the signed-in user. */
    @Test
    public void footprintAndRealNameOpenTheirWebPages() {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        MainFragmentActivity main = meTab();
        View me = me(main);
        me.findViewById(R.id.foot_rl).performClick();
        Intent foot = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebView.class.getName(), foot.getComponent().getClassName());
        // The footprint page URL carries the signed-in user's id, u1, and type=1 in its query.
        assertEquals("https://www.portal.example/bill/index.do?userId=u1&type=1", foot.getStringExtra("url"));
        // Building BannerWebView from the captured intent checks that the web screen starts from
        // these extras without throwing.
        Robolectric.buildActivity(BannerWebView.class, foot).setup();

        me.findViewById(R.id.idcard_rl).performClick();
        Intent auth = shadowOf(main).getNextStartedActivity();
        assertEquals("https://www.portal.example/wechatUser/auth.do?type=app&userId=u1", auth.getStringExtra("url"));
        // Besides its URL, the real-name page's intent carries an "auth" extra whose value is
        // "auth".
        assertEquals("auth", auth.getStringExtra("auth"));
    }
}
