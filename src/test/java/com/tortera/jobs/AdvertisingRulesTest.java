/*
 * Starts the app as on a later run, lets SplashActivity hand on to AdvertisingActivity, and checks
 * the advert's two outcomes against the stub server's start picture. With a picture, the skip ring
 * becomes visible, the stored skin type changes from its default "0" to "1", and no next screen
 * starts yet. With the picture URL blanked out, the advert starts MainFragmentActivity directly
 * and the ring stays hidden. The second test edits the shared server data and restores it in a
 * finally block.
 */
package com.tortera.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.qualeria.culturalJD.activity.MainFragmentActivity;
import com.qualeria.culturalJD.activity.SplashActivity;
import com.tortera.MVC.view.Main.activity.AdvertisingActivity;
import com.v4.util.PersistenceUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.galreren.culture.jiading.R;
import testsupport.StubServerRule;

/**
 * The rules of job 1 (the launch advert; the whole start is StartJobTest's): the server's start picture brings the
 * skip ring and sets the skin type; without a picture the advert goes straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingRulesTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Robolectric's application for this test, used for preferences, the launch intent and the
     * record of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as on a later run; the launcher hands on to the advert. */
    private ActivityController<AdvertisingActivity> advert() {
        // Setting isFirstRun to false before the splash screen is built sends it to the advert
        // rather than the first-run path; commit writes the value at once.
        app.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", false).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The advert is built from the intent that the splash screen actually started, so it gets
        // whatever extras the splash screen passed.
        return Robolectric.buildActivity(AdvertisingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * Polls for up to 40 rounds, about four seconds; it only peeks until an intent exists and then
     * takes it, and returns null on timeout.
     */
    private static Intent waitForStart(Application app) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null) return shadowOf(app).getNextStartedActivity();
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void aPictureBringsTheSkipRingAndTheSkinType() throws Exception {
        ActivityController<AdvertisingActivity> controller = advert();
        AdvertisingActivity ad = controller.get();
        View ring = ad.findViewById(R.id.roundprogressbar_rl);
        // The ring only shows once the start picture has come back from the server, so the main
        // looper is idled until then.
        for (int i = 0; i < 40 && ring.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals("1", PersistenceUtil.INSTANCE.getString("color_type", "0"));
        // Nothing has started yet: the advert stays up while the ring is showing.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        // Destroying the advert keeps its running work from reaching into the next test.
        controller.destroy();
    }

    @Test
    public void withoutAPictureTheAdvertGoesStraightHome() throws Exception {
        // The stub server is shared across the class, so the seed row is changed in place and its
        // original URL is kept for the restore below.
        JsonObject start = StubServerRule.server().store.all("startPictures").get(0);
        String picture = start.get("pictureUrl").getAsString();
        start.addProperty("pictureUrl", "");
        try {
            ActivityController<AdvertisingActivity> controller = advert();
            Intent next = waitForStart(app);
            assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(View.GONE, controller.get().findViewById(R.id.roundprogressbar_rl).getVisibility());
            controller.destroy();
        } finally {
            start.addProperty("pictureUrl", picture);
        }
    }
}
