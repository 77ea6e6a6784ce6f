/*
 * Runs the full-screen picture viewer, ImageOriginalActivity, under Robolectric against one stub
 * server that every test in the class shares. Most tests open the viewer from an intent whose
 * "select_imgs" extra holds one URL or a comma-separated list of local paths. They then check the
 * page counter, the title button, what the long-press menu does and the result the viewer finishes
 * with. Two tests reach the viewer from a comment row's avatar instead. The helper uploaded seeds
 * the server's store through reflection so a URL has a picture behind it. The anonymous-comment
 * test adds a comment to that shared store and removes it afterwards.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.object.CommentEntity;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.Store;
import testsupport.StubServerRule;

/** Job 54: pictures full screen (the enlarged avatar of the profile, shared from the long-press menu; local pictures with delete). */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerJobTest {
    /**
     * One server per class, so its store outlives each test; anything a test adds must be taken
     * out again or later tests see it.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The image bytes that every seeded upload serves, decoded with flags 0, which is
     * Base64.DEFAULT.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /** Puts a picture among the server's uploads, as an earlier upload would have. */
    @SuppressWarnings("unchecked")
    private static String uploaded(String name) throws ReflectiveOperationException {
        // Reflection reads the field declared as "uploads" on Store, and setAccessible lets the
        // read pass whatever its access; a renamed field throws NoSuchFieldException, which the
        // throws clause lets through.
        Field uploads = Store.class.getDeclaredField("uploads");
        uploads.setAccessible(true);
        ((Map<String, byte[]>) uploads.get(StubServerRule.server().store)).put(name, PNG);
        // The URL's last segment is the key just put in the map, so "avatar.png" becomes
        // ".../upload/avatar.png".
        return "https://static.example/upload/" + name;
    }

    /**
     * Casts the found view, so an id that is not a TextView throws ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void viewTheAvatarFullScreenAndShareItJob() throws Exception {
        // the intent the profile screen builds when the avatar is tapped
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageOriginalActivity.class)
                .putExtra("select_imgs", uploaded("avatar.png")).putExtra("id", 0);
        // setup() takes the activity through create, start and resume, so its views are filled
        // before they are read.
        ImageOriginalActivity viewer = Robolectric.buildActivity(ImageOriginalActivity.class, open).setup().get();
        assertEquals("图片集", text(viewer, R.id.title_content));
        // A single URL with no comma gives one page, counted "1/1".
        assertEquals("1/1", text(viewer, R.id.tv_show));
        // A remote picture gets no title button; the local-paths test below shows the same button
        // as "删除".
        assertEquals(View.GONE, viewer.findViewById(R.id.title_send).getVisibility());
        // The pager's first child is the page it laid out for the one picture.
        ImageView photo = (ImageView) ((ViewPager) viewer.findViewById(R.id.gallery_page)).getChildAt(0);
        // The picture loads asynchronously, and the rounded drawable is the type it ends as; the
        // assert that follows fails the test if the wait ended without it.
        waitUntil(() -> photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        assertTrue(photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // long press, then "分享到QQ": the ShareSDK stand-in shares nothing
        UserDialogActivity.shareStatus = 0;
        // The long-press handler is called directly, with a null second argument, and opens the
        // menu as an alert dialog.
        viewer.onPhotoLongPress(photo, null);
        // Item 0 is the first entry of the latest alert dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, UserDialogActivity.shareStatus);
    }

    @Test
    public void aCommentersAvatarOpensFullScreenOnItsOnePage() throws Exception {
        // the comments of activity a1, as its "more comments" link opens them
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MoreCommentActivity.class).putExtra("Id", "a1").putExtra("type", "2");
        // "Id" a1 and "type" "2" make the comments screen load activity a1's comments from the
        // stub store.
        Activity comments = Robolectric.buildActivity(MoreCommentActivity.class, open).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.comment_listview)).getRefreshableView();
        // Waits until the list shows one row and returns its adapter.
        ListAdapter rows = MessagesJobTest.waitForRows(list, 1);
        // getView with a null convertView inflates a new row, and clicking its head image starts
        // the viewer.
        rows.getView(0, null, list).findViewById(R.id.comment_head).performClick();
        // getNextStartedActivity takes the intent the comments screen started, so the viewer opens
        // with exactly what that click put in it.
        ImageOriginalActivity viewer = Robolectric.buildActivity(ImageOriginalActivity.class,
                shadowOf(comments).getNextStartedActivity()).setup().get();
        // An avatar is one picture, so the viewer shows a single page.
        assertEquals("1/1", text(viewer, R.id.tv_show));
    }

    @Test
    public void anAnonymousCommentsAvatarOpensNoOnesPicture() throws Exception {
        Store db = StubServerRule.server().store;
        // An anonymous comment, with isAnonymous "1", on the same activity and type as the intent
        // below, so it joins the same list.
        JsonObject anonymous = JsonParser.parseString("{\"commentId\":\"g1-anonymous\",\"commentRkId\":\"a1\",\"commentType\":\"2\","
                + "\"commentUserId\":\"u1\",\"commentRemark\":\"不错\",\"commentStar\":\"4\",\"commentTime\":\"2024-05-02 10:00:00\","
                + "\"commentImgUrl\":\"\",\"isAnonymous\":\"1\"}").getAsJsonObject();
        // Added to the shared store; the finally block removes it even when an assert fails.
        db.add("comments", anonymous);
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), MoreCommentActivity.class).putExtra("Id", "a1").putExtra("type", "2");
            Activity comments = Robolectric.buildActivity(MoreCommentActivity.class, open).setup().get();
            ListView list = ((PullToRefreshListView) comments.findViewById(R.id.comment_listview)).getRefreshableView();
            // Two rows: the store's existing comment plus the anonymous one just added.
            ListAdapter rows = MessagesJobTest.waitForRows(list, 2);
            // Each stays -1 until the loop finds its kind of row.
            int named = -1, anon = -1;
            // anon takes the last anonymous row, and named takes the first other row whose avatar
            // URL is non-empty.
            for (int i = 0; i < rows.getCount(); i++) {
                CommentEntity c = (CommentEntity) rows.getItem(i);
                if ("1".equals(c.getIsAnonymous())) anon = i;
                else if (named < 0 && c.getUserHeadImgUrl() != null && !c.getUserHeadImgUrl().isEmpty()) named = i;
            }
            // the row that showed a commenter's avatar, reused for the anonymous comment as a scrolled list does
            View row = rows.getView(anon, rows.getView(named, null, list), list);
            row.findViewById(R.id.comment_head).performClick();
            // A null next intent means the click started no activity.
            assertNull(shadowOf(comments).getNextStartedActivity());
        } finally {
            // Restores the shared store for the other tests.
            db.remove("comments", anonymous);
        }
    }

    // ---- rules ----

    @Test
    public void localPicturesCanBeDeletedAndTheRestGoBack() {
        // Two local paths separated by a comma give two pages.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageOriginalActivity.class)
                .putExtra("select_imgs", "/sdcard/a.jpg,/sdcard/b.jpg");
        ImageOriginalActivity viewer = Robolectric.buildActivity(ImageOriginalActivity.class, open).setup().get();
        // The viewer opens on the first of the two, counted "1/2".
        assertEquals("1/2", text(viewer, R.id.tv_show));
        // Local pictures get "删除" in the title button, unlike the remote avatar above.
        assertEquals("删除", text(viewer, R.id.title_send));

        // Deletes the current page, a's, leaving one page, so the counter drops from "1/2" to
        // "1/1".
        viewer.findViewById(R.id.title_send).performClick();
        assertEquals("1/1", text(viewer, R.id.tv_show));
        // the page left is b's: a long press and "保存图片" name its path
        viewer.onPhotoLongPress(((ViewPager) viewer.findViewById(R.id.gallery_page)).getChildAt(0), null);
        // Item 2 is the menu's third entry; for a local picture it toasts the path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // lastToast reads toasts made with the app's own layout too.
        assertEquals("本地图片。图片路径：/sdcard/b.jpg", SearchJobTest.lastToast());
        // Leaving through the title's back button finishes the viewer.
        viewer.findViewById(R.id.title_left).performClick();
        assertTrue(viewer.isFinishing());
        // Result code 30 goes back with the paths that survived deletion; here only b's is left,
        // so "select_imgs" is "/sdcard/b.jpg".
        assertEquals(30, shadowOf(viewer).getResultCode());
        assertEquals("/sdcard/b.jpg", shadowOf(viewer).getResultIntent().getStringExtra("select_imgs"));
    }
}
