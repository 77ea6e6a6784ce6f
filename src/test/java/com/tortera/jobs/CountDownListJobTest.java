/*
 * Opens CountDownEventListActivity against the stub server and checks the list of activities whose
 * ticket sale times lie in the future. Each card shows its title, start time and countdown block,
 * and its submit button is hidden. The tests change the server's ticketPutTime values in place, so
 * every change is undone in a finally block. One change moves every sale into the past, which
 * brings up the empty view. The other makes the server answer 500, and the pull-to-refresh spinner
 * must still return to RefreshState.None.
 */
package com.tortera.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tortera.MVC.view.Event.activity.CountDownEventListActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.galreren.culture.jiading.R;
import testsupport.StubServerRule;

/** Job 5: the "grab ticket" list shows the activities whose tickets go on sale later, each counting down. */
@RunWith(RobolectricTestRunner.class)
public class CountDownListJobTest {
    /**
     * A single server for the class; the tests below change its activity rows in place and restore
     * them.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** Opens the list and waits until its first page has arrived. */
    private static CountDownEventListActivity openLoaded() throws InterruptedException {
        // Polls for up to 100 rounds of 100 ms until the adapter has items, and returns the screen
        // even if the list is still empty.
        CountDownEventListActivity screen = Robolectric.buildActivity(CountDownEventListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return screen;
    }

    @Test
    public void upcomingSalesShowWithACountdown() throws Exception {
        CountDownEventListActivity screen = openLoaded();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        assertEquals("倒计时抢票", ((TextView) screen.findViewById(R.id.middle_tv)).getText().toString());
        // the seed has six activities whose tickets are put on sale in the future, the soonest first
        assertEquals(6, list.getAdapter().getItemCount());
        // The view holder is created and bound by hand, so the test reads card contents without
        // depending on the RecyclerView's layout pass.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(card, 0);
        assertEquals("江南丝竹音乐会", ((TextView) card.itemView.findViewById(R.id.title_tv)).getText().toString());
        // its date and the hour it begins
        assertEquals("2030-06-01 14:00", ((TextView) card.itemView.findViewById(R.id.time_tv)).getText().toString());
        // The countdown block is shown and the submit button is hidden, because the sale has not
        // opened yet.
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.time_rl).getVisibility());
        assertEquals(View.GONE, card.itemView.findViewById(R.id.submit_tv).getVisibility());
    }

    @Test
    public void withNoUpcomingSaleTheEmptyNoteShows() throws Exception {
        // Every activity with a sale time is moved into the past, so no activity counts as
        // upcoming; the old values are kept in the same order so they can be restored by index.
        java.util.List<JsonObject> upcoming = StubServerRule.server().store.where("activities", a -> a.has("ticketPutTime"));
        java.util.List<String> put = new java.util.ArrayList<>();
        for (JsonObject a : upcoming) {
            put.add(a.get("ticketPutTime").getAsString());
            a.addProperty("ticketPutTime", "2020-01-01 10:00");
        }
        try {
            CountDownEventListActivity screen = Robolectric.buildActivity(CountDownEventListActivity.class).setup().get();
            View empty = screen.findViewById(R.id.empty_view);
            for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertEquals(View.VISIBLE, empty.getVisibility());
        } finally {
            // Restores each row by the same index, so the next test sees the original data.
            for (int i = 0; i < upcoming.size(); i++) upcoming.get(i).addProperty("ticketPutTime", put.get(i));
        }
    }

    /** A pull-to-refresh that the server fails ends its spinner, so the list can be pulled again. */
    @Test
    public void aFailedRefreshEndsItsSpinner() throws Exception {
        CountDownEventListActivity screen = openLoaded();
        // Advancing the clock by a second lets the first load's delayed work finish before the
        // refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the first upcoming row is broken; its value is kept so the finally block can put it
        // back.
        JsonObject upcoming = StubServerRule.server().store.where("activities", a -> a.has("ticketPutTime")).get(0);
        String put = upcoming.get("ticketPutTime").getAsString();
        upcoming.addProperty("ticketPutTime", "待定"); // the server cannot read it and answers 500
        try {
            SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
            // autoRefresh returns true only when it has started a refresh; otherwise the wait
            // below would check a spinner that never ran.
            assertTrue(refresh.autoRefresh());
            // Each round moves the looper clock on by 100 ms and sleeps, for up to about five
            // seconds, until the spinner is back in the None state.
            for (int i = 0; i < 50 && refresh.getState() != RefreshState.None; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            assertEquals(RefreshState.None, refresh.getState());
        } finally {
            upcoming.addProperty("ticketPutTime", put);
        }
    }
}
