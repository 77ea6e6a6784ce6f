package com.qualeria.culturalJD.activity;

import static com.qualeria.culturalJD.activity.SearchJobTest.lastToast;
import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.GridView;
import android.widget.TextView;

import app.common.UploadManager;
import cn.galreren.culture.jiading.R;

import com.v4.mvc.view.activity.VenueDetailActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Job 50: writing a venue comment with pictures, as far as it goes here: typed text passes SecurityUtil.decryptString, whose
 * hidden key is not decoded, so the form takes every text as empty. Then the form's empty check.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteCommentJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        SignedIn.out();
    }

    /** A screen that a test leaves open would still take the next test's upload answers. */
    @After
    public void stopListeningToTheUploader() {
        UploadManager.getInstance().setListener(null);
    }

    /** A small picture file on the phone. */
    private String picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        return file.getPath();
    }

    @Test
    public void pickPicturesForAVenueCommentJob() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        Intent openVenue = new Intent(app, VenueDetailActivity.class).putExtra("venueId", "213855f624774a5d9f844503b07a5316");
        VenueDetailActivity venue = Robolectric.buildActivity(VenueDetailActivity.class, openVenue).setup().get();
        TextView title = venue.findViewById(R.id.tv_content_title);
        waitUntil(() -> "嘉定区图书馆".equals(title.getText().toString()));
        venue.findViewById(R.id.btn_comment).performClick();
        Intent write = shadowOf(venue).getNextStartedActivityForResult().intent;
        WriteCommentActivity form = Robolectric.buildActivity(WriteCommentActivity.class, write).setup().get();

        // the add tile opens the picture chooser, which hands back the picked files
        GridView grid = form.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(CameraChooseActivity.class.getName(), choose.getComponent().getClassName());
        String picked = picture("hall.png") + "," + picture("room.png");
        shadowOf(form).receiveResult(choose, 30, new Intent().putExtra("select_imgs", picked));
        assertEquals(3, grid.getAdapter().getCount());

        // the chooser opens again with the pictures chosen so far; a tile's delete drops its picture
        grid.performItemClick(null, 2, 2);
        assertEquals(picked, shadowOf(form).getNextStartedActivityForResult().intent.getStringExtra("select_imgs"));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
        assertEquals(2, grid.getAdapter().getCount());
    }

    // ---- rules ----

    @Test
    public void anEmptyCommentIsRefused() {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        int before = StubServerRule.server().store.all("comments").size();
        Intent open = new Intent(app, WriteCommentActivity.class).putExtra("Id", "33ac3be459f34d13ae29a4d6f2959b47").putExtra("type", "1");
        WriteCommentActivity form = Robolectric.buildActivity(WriteCommentActivity.class, open).setup().get();
        form.findViewById(R.id.right_tv).performClick();
        assertEquals("请输入留言内容", lastToast());
        assertFalse(form.isFinishing());
        assertEquals(before, StubServerRule.server().store.all("comments").size());
    }
}
