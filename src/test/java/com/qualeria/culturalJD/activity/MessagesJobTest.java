/*
 * Checks the message screen's two lists, the system messages first and then the feedback replies
 * after a tap on the feedback tab, as the stub server serves them for a signed-in user. Its static
 * helpers, waitForRows and rowsOf, are also used by the other job tests in this package to wait
 * for and read a pull-to-refresh list's rows.
 */
package com.qualeria.culturalJD.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.galreren.culture.jiading.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortera.Entity.UserMessageEntity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 47: the signed-in user reads the system messages, then the answers to the feedback sent. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    static ListAdapter waitForRows(ListView list, int rows) throws InterruptedException {
        // Up to 100 rounds about 100 ms apart: each runs the main looper, then stops once the
        // unwrapped adapter has at least the wanted rows; the result, possibly null or short, is
        // returned even on timeout so the caller's assertion reports it.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (rowsOf(list) != null && rowsOf(list).getCount() >= rows) break;
            Thread.sleep(100);
        }
        return rowsOf(list);
    }

    /** The screen's own adapter, without the pull-to-refresh list's header row. */
    static ListAdapter rowsOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with a header wraps its adapter in HeaderViewListAdapter; unwrapping gives counts
        // and positions without the header, so row 0 is the first item.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void systemMessagesThenFeedbackReplies() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        MySuggestionActivity screen = Robolectric.buildActivity(MySuggestionActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();

        // the user's own message and the one sent to everybody
        ListAdapter messages = waitForRows(list, 2);
        // Exactly two rows, so messages meant for other users are left out.
        assertEquals(2, messages.getCount());
        // getItem returns the entity itself, so its text is read without inflating a row.
        assertEquals("您预订的活动即将开始。", ((UserMessageEntity) messages.getItem(0)).getMessageContent());

        // The tap switches the same list view over to the feedback replies.
        screen.findViewById(R.id.feedback_layout).performClick();
        ListAdapter feedback = waitForRows(list, 1);
        assertEquals(1, feedback.getCount());
        // A count of one shows the two message rows were replaced, and the reply text comes from
        // the entity.
        assertEquals("已记录您的建议。", ((UserMessageEntity) feedback.getItem(0)).getReplyContent());
    }
}
