/*
 * Tests the settings screen's account actions under Robolectric, each with a user signed in
 * through SignedIn.as, which the After method undoes. Each path starts a UserDialogActivity or
 * another screen, reads the started intent from a shadow, builds that screen by hand, and hands
 * its result back where the calling screen needs it. The paths are logging out, picking a region
 * that the server stores on the user record, and taking an avatar photo. The photo's URI goes
 * first to the camera and then to the crop.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import cn.galreren.culture.jiading.R;

import com.v4.util.UserInfoStore;

import app.common.StorageUtil;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Job 37 (settings): the signed-in user logs out from the settings page and the login is gone. The page's own
 * user query is answered encrypted with the hidden key, so it takes the code's failure path and fills nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, so a login from one test never carries into the next.
     */
    @After
    public void signOut() {
        SignedIn.out();
    }

    @Test
    public void logOutClearsTheLogin() {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        UserCenterActivity settings = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        settings.findViewById(R.id.user_return_login).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        // Logging out first asks for confirmation through the dialog screen, opened with this
        // DialogType value.
        assertEquals(333, ask.getIntExtra("DialogType", 0));

        ActivityController<UserDialogActivity> dialog = Robolectric.buildActivity(UserDialogActivity.class, ask).setup();
        dialog.get().findViewById(R.id.user_return).performClick();
        assertTrue(dialog.get().isFinishing());
        // The two screens are built separately, so the dialog's result code is handed to settings
        // by hand. Only after this are the login cleared and settings finishing.
        shadowOf(settings).receiveResult(ask, shadowOf(dialog.get()).getResultCode(), null);

        assertFalse(UserInfoStore.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pickARegionAndItIsSaved() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        UserCenterActivity settings = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        settings.findViewById(R.id.user_region).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        RegionChoiceActivity regions = Robolectric.buildActivity(RegionChoiceActivity.class, open).setup().get();
        ListView list = regions.findViewById(R.id.region_list);
        waitUntil(() -> list.getAdapter() != null);
        // Taps row 1 with its built view; the region list has an adapter only once the regions
        // have loaded.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Waits for the region screen to finish, then reads the user record straight from the
        // server's store.
        waitUntil(regions::isFinishing);
        assertEquals("ce0d71f75de8484bbd74c07ffa400221,马陆镇", StubServerRule.server().store.user("u2").get("userArea").getAsString());
        // the profile gets the name back (storing it there ends the app without the hidden key, see README)
        assertEquals(290, shadowOf(regions).getResultCode());
        // The result carries the display text under the "DialogType" key, not the value stored on
        // the server.
        assertEquals("上海市马陆镇", shadowOf(regions).getResultIntent().getStringExtra("DialogType"));
    }

    @Test
    public void theAvatarPhotoGoesToTheCameraAndTheCropAsAContentUri() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        // Grants camera and storage permissions up front, so the dialog goes straight to the
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserDialogActivity dialog = Robolectric.buildActivity(UserDialogActivity.class,
                new Intent(app, UserDialogActivity.class).putExtra("DialogType", 27)).setup().get();
        dialog.findViewById(R.id.usericon_takepic).performClick();
        // Runs the click's posted work so the camera intent has been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(dialog).getNextStartedActivity();
        // from Android 7 a file URI may not leave the app: the camera writes the photo file through the app's provider
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // Writes one byte through the content URI. The length check of 1 then shows the URI maps
        // to the file under the image cache dir named by the URI's last segment.
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            out.write(1);
        }
        assertEquals(1, new File(StorageUtil.getImageCacheDir(), photo.getLastPathSegment()).length());
        // the crop reads and writes that same file, on a phone whose storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A RESULT_OK from the camera makes the dialog start the crop with the same URI as both
        // its data and its output.
        shadowOf(dialog).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(dialog).getNextStartedActivity();
        assertEquals(photo, crop.getData());
        assertEquals(photo, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
