/*
 * Drives the points-shop screens under Robolectric against a stub server shared by the whole
 * class: the item list, an item's detail and its exchange dialog, placing an exchange and the
 * pickup code it yields, and the user's exchange list with its paging. The tests that sign in each
 * use their own user id, and the exchange records they read or write in the shared store carry
 * that id. Screens are chained by taking the intent the previous screen started and building the
 * next activity from it, so each one gets the extras it was launched with. The @After hook signs
 * out after every test.
 */
package com.v4.mvc.view.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.rows;
import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.v4.util.CTRouter;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.galreren.culture.jiading.R;
import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Jobs 17 (the points shop and an item), 18 (exchanging points for an item) and 19 (my exchanges, the pickup QR code),
 * and the paging that the exchange list rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * A single class rule serves all the tests, so its store is shared. Records added in one test
     * remain for later ones unless removed, as the picture-less item test does in its finally
     * block.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        // The signed-in user is held outside the test instance, so signing out here keeps it from
        // reaching the next test.
        SignedIn.out();
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A pickup exchange of item p1 that the user made at time (ms), with the pickup code 12345678. */
    private static void exchanged(Store db, String userId, String orderId, long time) {
        // Every field is a string except exchangeTime, which is added as a number because the
        // exchange test reads it back with getAsLong to format the row's date.
        JsonObject rec = new JsonObject();
        // Each pair is a property name and its string value. Both id and orderId take orderId, and
        // the order detail screen is later opened by that value (x19).
        for (String[] kv : new String[][]{{"id", orderId}, {"orderId", orderId}, {"userId", userId}, {"exchangeId", "p1"},
                {"exchangeCode", "12345678"}, {"ifSend", "0"}, {"pointId", "pt1"}, {"status", "1"}, {"payStatus", "0"},
                {"logisticStatus", "0"}, {"exchangeCount", "1"}}) {
            rec.addProperty(kv[0], kv[1]);
        }
        rec.addProperty("exchangeTime", time);
        // Stored in the same exchanges collection that the exchange test queries by userId.
        db.add("exchanges", rec);
    }

    @Test
    public void shopJobListsTheItemsAndShowsOne() throws Exception {
        // Signs in with 500 points, the balance the shop header is expected to show below.
        ActivityJobsTest.signIn("h6-shopper", 500);
        Activity shop = Robolectric.buildActivity(SoybeanShopActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.recycleView);
        // The list fills only after the stub server answers, so the count is waited for before any
        // rows are read. The stub data holds two items.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("文化馆帆布袋", "竹刻书签"), rows(list, R.id.tv_soybean_title));
        assertEquals("500", text(shop, R.id.tv_soybean));

        // In Robolectric the router's start is only recorded. That recorded intent builds
        // SoybeanDetailActivity, so the screen gets the extras the router put in.
        CTRouter.INSTANCE.routePage(shop, "soybean/detail", "p2", null);
        Activity item = Robolectric.buildActivity(SoybeanDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        // The title stays empty until the item's data arrives, so a non-empty title marks the
        // detail as loaded.
        waitUntil(() -> text(item, R.id.tv_title).length() > 0);
        assertEquals("竹刻书签", text(item, R.id.tv_title));
        assertEquals("剩余数量：1个", text(item, R.id.residue_num));
        // its exchange dialog asks the points and the cash, as the item shows them
        item.findViewById(R.id.btn_exchange).performClick();
        // getLatestDialog returns the dialog the exchange button has just shown.
        TextView price = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_price);
        // The dialog's price must match the item's own tv_cost text, and for p2 both must read
        // "300 云豆 +¥5".
        assertEquals(text(item, R.id.tv_cost), price.getText().toString());
        assertEquals("300 云豆 +¥5", price.getText().toString());
    }

    @Test
    public void anItemWithoutAPictureShowsItsRules() throws Exception {
        // Adds a temporary item p9 that has no picture field but does have a regulation text. It
        // is removed in finally, so the shop test keeps its two items even when an assertion here
        // fails.
        Store db = StubServerRule.server().store;
        JsonObject item = com.google.gson.JsonParser.parseString("{\"id\":\"p9\",\"name\":\"剪纸书签\",\"integra\":50,\"price\":\"0\","
                + "\"isPay\":\"0\",\"mode\":\"0\",\"exchangeStatus\":\"1\",\"count\":5,\"yuPiao\":5,\"regulation\":\"到服务台领取\"}").getAsJsonObject();
        db.add("shopItems", item);
        try {
            // A bare Activity serves only as the context the router starts from.
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            CTRouter.INSTANCE.routePage(from, "soybean/detail", "p9", null);
            Activity detail = Robolectric.buildActivity(SoybeanDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            waitUntil(() -> text(detail, R.id.tv_title).length() > 0);
            // Only the visibility of the layout holding the rules is checked, not its text.
            assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.wb_content_layout).getVisibility());
        } finally {
            db.remove("shopItems", item);
        }
    }

    @Test
    public void exchangeJobTakesThePointsAndShowsThePickupCode() throws Exception {
        ActivityJobsTest.signIn("h6-exchanger", 500);
        Store db = StubServerRule.server().store;
        // The balance is read before exchanging, so the deduction is checked as a difference
        // rather than against a fixed total.
        int before = db.user("h6-exchanger").get("userIntegral").getAsInt();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CTRouter.INSTANCE.routePage(from, "soybean/detail", "p1", null);
        Activity detail = Robolectric.buildActivity(SoybeanDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(detail, R.id.tv_title).length() > 0);
        detail.findViewById(R.id.btn_exchange).performClick();
        // p1 is picked up (mode 0): the dialog offers pickup only
        android.app.Dialog buy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, buy.findViewById(R.id.rb_pickup).getVisibility());
        assertEquals(android.view.View.GONE, buy.findViewById(R.id.rb_express).getVisibility());
        // Confirming starts the place-order screen, which is built from the intent the detail
        // recorded.
        buy.findViewById(R.id.btn_confirm).performClick();
        Activity order = Robolectric.buildActivity(SoybeanPlaceOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        android.view.ViewGroup points = order.findViewById(R.id.container);
        // The container is expected to end with exactly two child views once the order screen has
        // loaded.
        waitUntil(() -> points.getChildCount() == 2);
        assertEquals(2, points.getChildCount());

        ((CheckBox) order.findViewById(R.id.check_agreement)).setChecked(true);
        // The agreement box is ticked first. Exchanging then leads to the pay screen.
        order.findViewById(R.id.btn_exchange).performClick();
        // A one-element array lets the lambda below keep the intent, because a lambda cannot
        // assign a local variable.
        Intent[] paid = new Intent[1];
        // The lambda fetches and stores in one step, since getNextStartedActivity consumes the
        // intent and a second call would return null.
        waitUntil(() -> (paid[0] = shadowOf(order).getNextStartedActivity()) != null);
        assertEquals(SoybeanOrderPayActivity.class.getName(), paid[0].getComponent().getClassName());
        // The record is found by the signed-in user's id. Index 0 is taken because this user makes
        // only this one exchange.
        JsonObject record = db.where("exchanges", e -> "h6-exchanger".equals(e.get("userId").getAsString())).get(0);
        assertEquals(record.get("exchangeCode").getAsString(), paid[0].getStringExtra("code"));
        // Exchanging p1 deducts 100 points, so a balance of 500 leaves 400.
        assertEquals(before - 100, db.user("h6-exchanger").get("userIntegral").getAsInt());
        Activity result = Robolectric.buildActivity(SoybeanOrderPayActivity.class, paid[0]).setup().get();
        // The pay screen shows the same code the server stored and passed in the code extra.
        assertEquals(record.get("exchangeCode").getAsString(), text(result, R.id.tv_take_code));

        // it waits for pickup among my exchanges, dated when it was made
        Activity mine = Robolectric.buildActivity(SoybeanConsumeActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycleView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The expected date uses the JVM's default zone and locale with the pattern yyyy.MM.dd
        // HH:mm. The check therefore holds in any zone the tests run in, provided the screen
        // formats in the default zone too.
        assertEquals(List.of(new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm").format(new java.util.Date(record.get("exchangeTime").getAsLong()))),
                rows(list, R.id.tv_order_date));
    }

    @Test
    public void myExchangesJobListsThemAndShowsThePickupQrCode() throws Exception {
        ActivityJobsTest.signIn("h6-picker", 0);
        Store db = StubServerRule.server().store;
        // The time is only stored here; this test does not check the date.
        exchanged(db, "h6-picker", "x19", 1796090400000L);

        Activity mine = Robolectric.buildActivity(SoybeanConsumeActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycleView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row shows the item's name even though the record carries only exchangeId p1 and no
        // name field.
        assertEquals(List.of("文化馆帆布袋"), rows(list, R.id.tv_soybean_name));

        // The detail is opened with an explicit intent carrying orderId, matching the value the
        // record's orderId was set to, rather than by tapping a row.
        Intent open = new Intent(mine, SoybeanOrderDetailActivity.class).putExtra("orderId", "x19");
        Activity detail = Robolectric.buildActivity(SoybeanOrderDetailActivity.class, open).setup().get();
        // The wait ends only once the record's own code is shown, not merely any text.
        waitUntil(() -> text(detail, R.id.tv_cdkey).equals("12345678"));
        assertEquals("12345678", text(detail, R.id.tv_cdkey));
        assertEquals("文化馆服务台", text(detail, R.id.tv_venue));
        // A drawable on the QR view shows that a code image was produced; its content is not read.
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_pick_code)).getDrawable());
    }

    @Test
    public void myExchangesComeTwentyAPageAndLoadMoreBringsTheRest() throws Exception {
        ActivityJobsTest.signIn("h6-pager", 0);
        Store db = StubServerRule.server().store;
        // Makes 21 records one day (86,400,000 ms) apart, one more than a page of 20. For example,
        // i = 1 gives the base time plus one day and i = 21 the base time plus 21 days.
        for (int i = 1; i <= 21; i++) exchanged(db, "h6-pager", "pg" + i, 1793440800000L + i * 86_400_000L);
        Activity mine = Robolectric.buildActivity(SoybeanConsumeActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycleView);
        // The first page must stop at 20 of the 21 records.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());

        SmartRefreshLayout refresh = mine.findViewById(R.id.refreshLayout);
        // The load-more listener is taken through reflection from SmartRefreshLayout's private
        // mLoadMoreListener field and called directly instead of dragging the list. If the library
        // renames that field, this line throws NoSuchFieldException.
        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        // The second page adds the one remaining record, making 21.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
