/*
 * Tests edge rules of ticket returns and collection removal with helpers from OrdersJobTest and
 * CollectionsJobTest. Each order test signs in a user id of its own and seeds one order for it, so
 * the order list holds just that order whatever else the shared store contains. The test keeps the
 * seeded JsonObject and reads the server's changes from it. The collection test deletes the stored
 * record directly before asking the screen to remove it.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonObject;
import com.qualeria.culturalJD.activity.order.OrderDetailActivity;
import com.qualeria.culturalJD.widget.CommonListView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** The rules under jobs 40 and 42: returning an order's tickets, and removing a collection. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndCollectionsRulesTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    @Test
    public void returningEveryTicketCancelsTheOrderAndGivesThePointsBack() throws Exception {
        OrdersJobTest.signIn("h2-all");
        // Two tickets bought with 20 points; the user starts with the 100 points signIn gives.
        JsonObject o = OrdersJobTest.order("h2-o2", "h2-all", 2, 20);

        OrderDetailActivity detail = OrdersJobTest.openFirstOrder();
        // Ticking rows 0 and 1 returns both tickets.
        OrdersJobTest.returnTickets(detail, 0, 1);
        waitUntil(detail::isFinishing);

        // Status 2 is the same value the routed cancel in OrdersJobTest ends with.
        assertEquals("2", o.get("orderStatus").getAsString());
        assertEquals(0, o.get("orderVotes").getAsInt());
        // 100 starting points plus the 20 given back: 120.
        assertEquals(120, StubServerRule.server().store.user("h2-all").get("userIntegral").getAsInt());
    }

    @Test
    public void aReturnedTicketIsNotOfferedAgain() throws Exception {
        OrdersJobTest.signIn("h2-again");
        JsonObject o = OrdersJobTest.order("h2-o3", "h2-again", 1, 0);
        // The stored order gets cancelledLines set to 1 before the screens open.
        o.addProperty("cancelledLines", "1");

        OrderDetailActivity detail = OrdersJobTest.openFirstOrder();
        // The detail still lists two lines, yet the return dialog below offers one, so the line
        // marked by cancelledLines is left out.
        assertEquals(2, ((CommonListView) detail.findViewById(R.id.detial_ticket_seat_num_lv)).getAdapter().getCount());
        detail.findViewById(R.id.right_bar_tv).performClick();
        CommonListView offered = ShadowDialog.getLatestDialog().findViewById(R.id.return_order_lv);
        assertEquals(1, offered.getAdapter().getCount());
    }

    @Test
    public void confirmingWithNoTicketTickedKeepsTheOrder() throws Exception {
        OrdersJobTest.signIn("h2-none");
        JsonObject o = OrdersJobTest.order("h2-o4", "h2-none", 1, 0);

        OrderDetailActivity detail = OrdersJobTest.openFirstOrder();
        OrdersJobTest.returnTickets(detail);
        waitUntil(() -> true);

        // With nothing ticked the screen stays open, the dialog is closed, and the status and
        // ticket count stay as seeded.
        assertFalse(detail.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", o.get("orderStatus").getAsString());
        assertEquals(1, o.get("orderVotes").getAsInt());
    }

    @Test
    public void removingACollectionThatIsGoneKeepsTheRow() throws Exception {
        OrdersJobTest.signIn("h2-gone");
        CollectionsJobTest.collect("h2-gone", "213855f624774a5d9f844503b07a5316");
        // Tab 1 is the venue tab, where the collected row shows.
        ListView list = CollectionsJobTest.openVenueTab(1);

        Store db = StubServerRule.server().store;
        // Deleting the user's collect record directly means the server no longer holds it when the
        // screen asks to remove it.
        db.remove("collects", db.where("collects", c -> "h2-gone".equals(c.get("userId").getAsString())).get(0));
        CollectionsJobTest.delete(list, 0);
        // Waits until the server's answer shows as a toast with the expected text.
        waitUntil(() -> "未收藏".equals(toast()));

        assertEquals("未收藏", toast());
        // The list still holds its one row and the venue is still listed.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(CollectionsJobTest.venues(list).contains("嘉定区图书馆"));
    }

    /** The text of the last toast (the app's toasts are a layout with toast_content). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The toast must use the app's layout, since toast_content is read without a null check;
        // only a missing toast gives null.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_content)).getText().toString();
    }
}
