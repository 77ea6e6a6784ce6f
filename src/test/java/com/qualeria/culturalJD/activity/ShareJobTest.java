/*
 * Drives a venue's share action under Robolectric. The venue detail screen loads its title from
 * the class rule's server. Its right-hand button starts the share dialog with a ShareInfo carrying
 * that title. Tapping a share target closes the dialog and leaves a code in the dialog's static
 * shareStatus field. A second test sets that static field before building a dialog, to check what
 * a dialog shown afterwards does with each earlier outcome.
 */
package com.qualeria.culturalJD.activity;

import static com.qualeria.culturalJD.activity.SearchJobTest.lastToast;
import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.object.ShareInfo;
import com.v4.mvc.view.activity.VenueDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.StubServerRule;

/** Job 51: sharing a venue through the share dialog; ShareSDK's stand-in shares nothing, so the share fails. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Builds the dialog intent directly, with a titled ShareInfo and the same DialogType value the
     * venue screen uses, for tests that need a dialog without going through a venue.
     */
    private static Intent shareDialog(String title) {
        ShareInfo info = new ShareInfo();
        info.setTitle(title);
        return new Intent(RuntimeEnvironment.getApplication(), UserDialogActivity.class)
                .putExtra("shareInfo", info).putExtra("DialogType", 30);
    }

    @Test
    public void shareAVenueJob() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VenueDetailActivity.class).putExtra("venueId", "213855f624774a5d9f844503b07a5316");
        VenueDetailActivity venue = Robolectric.buildActivity(VenueDetailActivity.class, open).setup().get();
        TextView title = venue.findViewById(R.id.tv_content_title);
        // The title arrives asynchronously from the server's venue record. Until it is in, the
        // share intent checked below could be started without it.
        waitUntil(() -> "嘉定区图书馆".equals(title.getText().toString()));

        venue.findViewById(R.id.iv_right).performClick();
        // The dialog is only recorded as started, not run, so the test builds it by hand from that
        // intent.
        Intent share = shadowOf(venue).getNextStartedActivity();
        assertEquals(UserDialogActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("嘉定区图书馆", ((ShareInfo) share.getSerializableExtra("shareInfo")).getTitle());

        // The field is static and the rules test sets it to 1 or 2, so it is reset first;
        // otherwise a leftover value could decide the assertion instead of the click.
        UserDialogActivity.shareStatus = 0;
        UserDialogActivity dialog = Robolectric.buildActivity(UserDialogActivity.class, share).setup().get();
        dialog.findViewById(R.id.third_share_weixin).performClick();
        assertTrue(dialog.isFinishing());
        // The failed share is recorded as 2, the value the rules test feeds back in to get the
        // failure toast.
        assertEquals(2, UserDialogActivity.shareStatus);
    }

    // ---- rules ----

    @Test
    public void theDialogTellsTheShareOutcomeWhenShownAgain() {
        // With 2 recorded, a newly built dialog shows the failure toast and stays open; with 1 it
        // shows the success toast and finishes.
        UserDialogActivity.shareStatus = 2;
        ActivityController<UserDialogActivity> failed = Robolectric.buildActivity(UserDialogActivity.class, shareDialog("a")).setup();
        assertEquals("分享失败", lastToast());
        assertFalse(failed.get().isFinishing());

        UserDialogActivity.shareStatus = 1;
        ActivityController<UserDialogActivity> done = Robolectric.buildActivity(UserDialogActivity.class, shareDialog("a")).setup();
        assertEquals("分享成功", lastToast());
        assertTrue(done.get().isFinishing());
    }
}
