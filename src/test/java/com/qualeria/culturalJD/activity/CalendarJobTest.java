/*
 * Seeds the StubServerRule Store with one booked order and one wanted entry for a user, then opens
 * MyCalendarActivity. It checks the day rows and the item list nested in each day row. Last, it
 * taps the booked item and checks that the activity detail starts with that activity's id. The day
 * rows come from the PullToRefreshListView's inner ListView, and each day row holds a
 * CommonListView of its items.
 */
package com.qualeria.culturalJD.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.widget.CommonListView;
import com.v4.mvc.view.activity.CultureActDetailActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.CalendarDateUtils;
import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 41: the art calendar lists the user's booked and wanted activities by day, from today on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The signed-in user is shared state, so each test signs out to keep its user away from the
     * next one.
     */
    @After
    public void signOut() {
        SignedIn.out();
    }

    @Test
    public void calendarShowsTheDaysAndOpensAnActivity() throws Exception {
        Store db = StubServerRule.server().store;
        // The user id matches the userId of both rows seeded below.
        OrdersJobTest.signIn("h2-calendar");
        // The order's activityEventDateTime date is the label expected on the second day row,
        // which holds activity a1.
        db.add("activityOrders", JsonParser.parseString("{\"activityOrderId\":\"h2-c1\",\"userId\":\"h2-calendar\",\"activityId\":\"a1\","
                + "\"orderNumber\":\"A-h2c1\",\"orderVotes\":1,\"orderStatus\":\"1\",\"validCode\":\"1\",\"activityEventDateTime\":\"2030-06-01 14:00\","
                + "\"orderTime\":1700000000000,\"activitySeats\":\"\",\"costTotalCredit\":0}").getAsJsonObject());
        // The wanted activity a3 is expected on the third day row.
        db.add("wantgo", JsonParser.parseString("{\"activityId\":\"a3\",\"userId\":\"h2-calendar\",\"time\":\"2024-01-01 00:00:00\"}").getAsJsonObject());

        MyCalendarActivity screen = Robolectric.buildActivity(MyCalendarActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.calendar_list)).getRefreshableView();
        // The helper returns the list's adapter once three day rows are there.
        ListAdapter days = MessagesJobTest.waitForRows(list, 3);
        assertEquals(3, days.getCount());

        // today has nothing, so it comes first as an empty day; then the booked and the wanted activity
        assertEquals(CalendarDateUtils.getTodayString(), text(days.getView(0, null, list), R.id.calendar_date_tv));
        View june = days.getView(1, null, list);
        assertEquals("2030-06-01", text(june, R.id.calendar_date_tv));
        // Each day row carries its own adapter, and the item views are built from it with the
        // outer list as their parent.
        ListAdapter items = ((CommonListView) june.findViewById(R.id.calendar_item_lv)).getAdapter();
        View concert = items.getView(0, null, list);
        assertEquals("江南丝竹音乐会", text(concert, R.id.item_title_tv));
        assertEquals("活动", text(concert, R.id.item_type_tv));
        // a booked activity shows its pay status icon
        assertEquals(View.VISIBLE, concert.findViewById(R.id.item_status_iv).getVisibility());
        assertEquals("古镇历史讲座", text(((CommonListView) days.getView(2, null, list).findViewById(R.id.calendar_item_lv))
                .getAdapter().getView(0, null, list), R.id.item_title_tv));

        // The click on the item row starts CultureActDetailActivity, and the activity's shadow
        // hands back that intent with its eventId extra.
        concert.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CultureActDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("eventId"));
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
