/*
 * Covers the order list, an order's detail, ticket returns and the routed order pages, and holds
 * the helpers that OrdersAndCollectionsRulesTest also uses. A test calls signIn for a user id of
 * its own, then order to seed one order in the shared store, then openFirstOrder to reach its
 * detail; returnTickets works on that detail's return dialog. After the app has talked to the stub
 * server, the test reads changed fields such as orderVotes and orderStatus straight from the
 * object it seeded. Routes are started from a bare activity, and each recorded intent is built
 * into its target screen by hand.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.activity.my.IActivityMyOrder;
import com.qualeria.culturalJD.activity.order.OrderDetailActivity;
import com.qualeria.culturalJD.object.IOrderInfo;
import com.qualeria.culturalJD.dialog.MessageDialog;
import com.qualeria.culturalJD.widget.CommonListView;
import com.v4.util.CTRouter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 40: the user's orders, an order's detail, and returning a ticket from it. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    /** Signs in a user of this test's own, made on the server on first use. */
    static void signIn(String userId) {
        // The JSON is built by concatenation, so userId must hold no quotes; the user starts with
        // 100 points.
        String user = "{\"userId\":\"" + userId + "\",\"userName\":\"测试用户\",\"userNickName\":\"测试\",\"userIsDisable\":\"1\",\"userIntegral\":100}";
        Store db = StubServerRule.server().store;
        // The user is added only if absent, so signing in twice with one id keeps a single user
        // and its current points.
        if (db.user(userId) == null) db.add("users", JsonParser.parseString(user).getAsJsonObject());
        SignedIn.as(user);
        // Records the current time in seconds as the last login in the app's preferences; commit
        // writes it synchronously, before the next screens read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("JDCultureCloud", 0).edit()
                .putLong("lastLoginTime", System.currentTimeMillis() / 1000).commit();
    }

    /** An activity order of the user on the server: a1, the given tickets and points, not yet used. */
    static JsonObject order(String id, String userId, int tickets, int points) {
        // orderTime is in ms, the same value ORDER_TIME formats; orderStatus starts at 1, the
        // value a partial or empty return leaves unchanged.
        JsonObject o = JsonParser.parseString("{\"activityOrderId\":\"" + id + "\",\"userId\":\"" + userId + "\",\"activityId\":\"a1\","
                + "\"orderNumber\":\"A-" + id + "\",\"orderVotes\":" + tickets + ",\"orderPrice\":\"0\",\"orderStatus\":\"1\",\"validCode\":\"24681357\","
                + "\"activityEventDateTime\":\"2030-06-01 14:00\",\"orderTime\":1700000000000,\"activitySeats\":\"\",\"costTotalCredit\":" + points + "}")
                .getAsJsonObject();
        // The caller gets back this same object, so later changes made by the server can be read
        // from it.
        StubServerRule.server().store.add("activityOrders", o);
        return o;
    }

    /** The orders' create time, 1700000000000 ms, as the screens show it. */
    static final String ORDER_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(1700000000000L));

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the order list and then the detail of its first order, as a tap on that row does. */
    static OrderDetailActivity openFirstOrder() throws Exception {
        // setup sends the order list's request; its rows arrive through the stub server.
        Activity orders = Robolectric.buildActivity(IActivityMyOrder.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.order_lv)).getRefreshableView();
        // Exactly one row is then required, so each caller must seed one order for a fresh user.
        ListAdapter rows = MessagesJobTest.waitForRows(list, 1);
        assertEquals(1, rows.getCount());
        assertEquals("江南丝竹音乐会", ((IOrderInfo) rows.getItem(0)).getName());
        // the list's loading header is row 0, so the first order is row 1
        list.performItemClick(null, 1, 0);
        // The tap only records the detail intent, and the detail is built from it by hand.
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
    }

    /** Ticks the given rows of the return dialog and confirms. */
    static void returnTickets(OrderDetailActivity detail, int... rows) {
        detail.findViewById(R.id.right_bar_tv).performClick();
        // The latest dialog is the return dialog the tap just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        CommonListView seats = dialog.findViewById(R.id.return_order_lv);
        // Each click ticks the row at that position, passing the index as both position and id.
        for (int row : rows) seats.performItemClick(null, row, row);
        // With no rows given, confirm is pressed with nothing ticked, the case the rules test
        // checks.
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void ordersThenDetailThenReturnATicket() throws Exception {
        signIn("h2-orders");
        // Two tickets and no points.
        JsonObject o = order("h2-o1", "h2-orders", 2, 0);

        OrderDetailActivity detail = openFirstOrder();
        // One line per ticket.
        assertEquals(2, ((CommonListView) detail.findViewById(R.id.detial_ticket_seat_num_lv)).getAdapter().getCount());
        // the order's code and its create time (the list gives it in seconds)
        assertEquals("取票码：24681357", text(detail, R.id.detial_ticket_num_tv));
        assertEquals(ORDER_TIME, text(detail, R.id.detial_ticket_time_tv));

        // Returning one of two tickets leaves one ticket and status 1, and the detail closes once
        // the server answers.
        returnTickets(detail, 0);
        waitUntil(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(1, o.get("orderVotes").getAsInt());
        assertEquals("1", o.get("orderStatus").getAsString());
    }

    /** The routes of the web pages: the order list on its tab (1: venues), and an order's detail that cancels it. */
    @Test
    public void routedOrderListOpensOnItsTabAndARoutedOrderIsCancelled() throws Exception {
        signIn("h2-routed");
        JsonObject o = order("h2-o9", "h2-routed", 2, 0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The argument 1 asks for the venue tab; the router only records an intent on the bare
        // activity.
        CTRouter.INSTANCE.routePage(from, "user/orderList", "1", null);
        Activity orders = Robolectric.buildActivity(IActivityMyOrder.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The tab the list opened on is checked through line2 being visible.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.line2).getVisibility());

        // The order's id is passed as the route's argument.
        CTRouter.INSTANCE.routePage(from, "order/activeDetail", "h2-o9", null);
        // This is the detail screen from the activity package, not the order package one that
        // openFirstOrder opens.
        Activity detail = Robolectric.buildActivity(com.qualeria.culturalJD.activity.OrderDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The code field stays empty until the detail request returns.
        waitUntil(() -> text(detail, R.id.orderValidateCode).length() > 0);
        assertEquals("24681357", text(detail, R.id.orderValidateCode));
        // The same time as ORDER_TIME, after a fixed label and spaces.
        assertEquals("下单时间:   " + ORDER_TIME, text(detail, R.id.orderTime));
        detail.findViewById(R.id.order_cancle).performClick();
        // Cancelling asks first through MessageDialog, an activity started from the detail.
        Intent ask = shadowOf(detail).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(MessageDialog.class, ask).setup().get();
        dialog.findViewById(R.id.dialog_sure).performClick();
        // Robolectric does not hand the dialog's result back by itself, so it is passed into the
        // detail's onActivityResult by hand.
        shadowOf(detail).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        waitUntil(detail::isFinishing);
        // After the cancel the stored order's status is 2.
        assertEquals("2", o.get("orderStatus").getAsString());
    }
}
