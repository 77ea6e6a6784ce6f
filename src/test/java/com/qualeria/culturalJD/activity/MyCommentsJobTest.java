/*
 * Opens the comment screen for two seeded users and reads comment beans straight from its list's
 * adapter. The first test polls for the adapter and searches its rows for a known comment id, so
 * extra rows from the shared store do not break it. The second waits for the first tab's loading
 * view to hide before tapping the club tab, then waits until the first item is the expected club
 * comment.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.object.MyCommentBean;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 43: the signed-in user's comments on activities and on clubs (社团 tab), listed from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    @Test
    public void listsTheUsersActivityComments() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        MyCommentActivity screen = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.my_comment_listview);
        // This list has no pull-to-refresh header, so getAdapter is read directly; the loop idles
        // the main looper up to 100 times, 100 ms apart.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        ListAdapter rows = list.getAdapter();
        assertNotNull(rows);
        MyCommentBean found = null;
        // Scans every row rather than assuming a position, keeping the last row whose id is c1.
        for (int i = 0; i < rows.getCount(); i++) {
            MyCommentBean row = (MyCommentBean) rows.getItem(i);
            if ("c1".equals(row.getCommentId())) found = row;
        }
        // If no row had that id, found is null and this call fails the test with a
        // NullPointerException.
        assertEquals("演出很精彩！", found.getCommentRemark());
        assertEquals("江南丝竹音乐会", found.getActivityName());
    }

    @Test
    public void theClubTabListsTheUsersClubComments() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        MyCommentActivity screen = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        // the first (activity) tab has loaded
        waitUntil(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
        // The st_ll tap makes the screen load club comments into the same list view.
        screen.findViewById(R.id.st_ll).performClick();
        ListView list = screen.findViewById(R.id.my_comment_listview);
        // Checking the first item's id, not just a non-empty list, tells the club rows apart from
        // activity rows still in the adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && "c6".equals(((MyCommentBean) list.getAdapter().getItem(0)).getCommentId()));
        // The user has exactly one club comment.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("南翔沪剧团", ((MyCommentBean) list.getAdapter().getItem(0)).getActivityName());
    }
}
