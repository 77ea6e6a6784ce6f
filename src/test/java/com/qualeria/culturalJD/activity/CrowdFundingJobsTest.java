/*
 * Drives the crowdfunding screens against the StubServerRule server. detail opens a crowdfunding
 * through CTRouter's crowdfunding/detail route and waits for its title. next reads each started
 * intent off the application's shadow and checks its target class, and each following screen is
 * built from that intent. Support goes from the detail to the level list, the order form and the
 * pay screen, and the saved order is checked directly in the Store. rows flattens an info block's
 * texts so single lines can be matched.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pay.paytypelibrary.base.PayUtil;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingDetails;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingLevels;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingPay;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingRandomOrderd;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityOnlineSeatsSales;
import com.qualeria.culturalJD.activity.my.IActivityMyOrder;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.object.ICrowdOrderInfo;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.CTRouter;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Jobs 11 (a crowdfunding's detail), 12 (supporting it: level, order, pay up to the cashier stand-in's unpaid
 * answer) and 40's crowdfunding orders, through the app's screens and the replacement server; then the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdFundingJobsTest {
    /**
     * A ClassRule, so one server answers every test in the class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next(String screen) {
        // Each call takes the next started intent, so several calls check the starts in order.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(screen, open.getComponent().getClassName());
        return open;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The detail as the crowdfunding list opens it (route crowdfunding/detail), once it has come in. */
    private IActivityCrowdFundingDetails detail(String id) throws InterruptedException {
        // A bare Activity is enough to route from; the route starts the detail for the given id.
        CTRouter.INSTANCE.routePage(Robolectric.buildActivity(Activity.class).setup().get(), "crowdfunding/detail", id, null);
        IActivityCrowdFundingDetails screen = Robolectric.buildActivity(IActivityCrowdFundingDetails.class,
                next(IActivityCrowdFundingDetails.class.getName())).setup().get();
        // The title stays empty until the detail reply has been shown.
        waitUntil(() -> !text(screen, R.id.text_title).isEmpty());
        return screen;
    }

    @After
    public void signOut() {
        SignedIn.out();
    }

    /** The texts under group, such as a detail's info rows. */
    static List<String> rows(ViewGroup group) {
        // Walks the tree depth-first and takes each TextView's text in child order; child groups
        // are searched, and any other view is skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
            else if (v instanceof ViewGroup) out.addAll(rows((ViewGroup) v));
        }
        return out;
    }

    @Test
    public void detailShowsTheCrowdfundingItsPublisherAndSupporters() throws Exception {
        IActivityCrowdFundingDetails screen = detail("cf1");
        assertEquals("社区剧场修缮众筹", text(screen, R.id.text_title));
        assertEquals("嘉定区文化馆", text(screen, R.id.text_publish));
        GridView supporters = screen.findViewById(R.id.grid_member_header);
        // The supporters load after the detail, so their grid is polled separately.
        waitUntil(() -> supporters.getAdapter().getCount() > 0);
        // the seed's one paid order of u2
        assertEquals(1, supporters.getAdapter().getCount());
        // shares: 3 supported of the target 300, of 550 that the two levels offer
        assertEquals("300", text(screen, R.id.text_target_num));
        assertEquals("550", text(screen, R.id.text_total_num));
        // 3 supported of the target 300 is 3 / 300 = 1%.
        assertEquals("1%", text(screen, R.id.text_percent));
        List<String> rows = rows(screen.findViewById(R.id.base_details));
        // The time rows are the label, a line break, then the start and end joined by 至.
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.crowd_funding_details_activity_funding_time)
                + "\n2024-01-01 09:00 至 2030-12-31 18:00"));
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.crowd_funding_details_activity_activity_time)
                + "\n2031-01-10 14:00 至 2031-01-10 16:00"));
        // The area row has no line break between the label and the value.
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.crowd_funding_details_activity_activity_area) + "嘉定区"));
        // state 6 before the end of the funding time is open for support
        assertEquals("我要支持", text(screen, R.id.venue_profile));
    }

    @Test
    public void supportPicksALevelOrdersAndPaysUpToTheCashiersUnpaidAnswer() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\",\"userMobileNo\":\"13800000001\"}");
        IActivityCrowdFundingDetails screen = detail("cf1");
        // With a signed-in user, the support button opens the level list.
        screen.findViewById(R.id.venue_profile).performClick();

        IActivityCrowdFundingLevels levels = Robolectric.buildActivity(IActivityCrowdFundingLevels.class,
                next(IActivityCrowdFundingLevels.class.getName())).setup().get();
        ListView list = levels.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second level, which the saved order below shows to be g2.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        levels.findViewById(R.id.text_submit).performClick();

        IActivityCrowdFundingRandomOrderd order = Robolectric.buildActivity(IActivityCrowdFundingRandomOrderd.class,
                next(IActivityCrowdFundingRandomOrderd.class.getName())).setup().get();
        // The phone field is filled in from the signed-in user's userMobileNo.
        assertEquals("13800000001", text(order, R.id.edit_phone));
        // two shares: ＋ stays under the item's per-person limit (maxBookCount 5)
        order.findViewById(R.id.add_num).performClick();
        // One tap of add_num raises the count from 1 to 2.
        assertEquals("2", text(order, R.id.text_order_num));
        ((CheckBox) order.findViewById(R.id.checkd_agreement)).setChecked(true);
        order.findViewById(R.id.text_submit).performClick();
        // The order is created on the server first, so the test waits until the pay screen has
        // been started.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent payIntent = next(IActivityCrowdFundingPay.class.getName());
        // The pay intent's orderId extra finds the saved record in the crowdOrders table.
        JsonObject saved = StubServerRule.server().store.find("crowdOrders", "orderId", payIntent.getStringExtra("orderId"));
        assertEquals("g2", saved.get("crowdfundingGradeId").getAsString());
        assertEquals(2, saved.get("buyCount").getAsInt());
        // 2 shares × 100 per g2 share gives a buyPrice of 200.
        assertEquals(200, saved.get("buyPrice").getAsInt());

        IActivityCrowdFundingPay pay = Robolectric.buildActivity(IActivityCrowdFundingPay.class, payIntent).setup().get();
        pay.findViewById(R.id.text_submit).performClick();
        // Submitting opens the payment dialog, and pay_ok inside it goes on to the cashier.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_ok).performClick();
        waitUntil(() -> PayUtil.NOT_PAID.equals(ClubJobsTest.toast()));
        assertEquals(PayUtil.NOT_PAID, ClubJobsTest.toast());
        // After the unpaid answer, the saved order's state is still 1.
        assertEquals(1, saved.get("state").getAsInt());
    }

    /** A level that is off sale is not listed; the row picked is the level ordered, on sale online or offline. */
    @Test
    public void theLevelPickedIsTheOneOrderedWhenAnEarlierLevelIsOffSale() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\",\"userMobileNo\":\"13800000001\"}");
        detail("cf1").findViewById(R.id.venue_profile).performClick();
        // The intent is taken without building the screen yet, so the data it carries can be
        // changed first.
        Intent open = next(IActivityCrowdFundingLevels.class.getName());
        ICrowdFundingInfo info = (ICrowdFundingInfo) open.getSerializableExtra("data");
        // g1 is taken off sale, so the one row listed is g2 (支持100元)
        info.getInfos()[0].setIsShow(1);

        // salesOnline 1 makes submit open the online seat sale page with the level in its url; 2
        // opens the order form.
        info.setSalesOnline(1);
        IActivityCrowdFundingLevels levels = Robolectric.buildActivity(IActivityCrowdFundingLevels.class, open).setup().get();
        ListView list = levels.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        levels.findViewById(R.id.text_submit).performClick();
        // The url carries the gradeId of the row that was listed, g2, even though g2 is at index 1
        // of the full array.
        assertTrue(next(IActivityOnlineSeatsSales.class.getName()).getStringExtra("url").contains("gradeId=g2&"));

        info.setSalesOnline(2);
        // Submitted again with salesOnline 2 and without picking a row anew.
        levels.findViewById(R.id.text_submit).performClick();
        IActivityCrowdFundingRandomOrderd order = Robolectric.buildActivity(IActivityCrowdFundingRandomOrderd.class,
                next(IActivityCrowdFundingRandomOrderd.class.getName())).setup().get();
        // The order's price text is infos[1]'s price, g2's, put through the level price format
        // string.
        assertEquals(String.format(order.getString(R.string.crowd_funding_levels_activity_price), info.getInfos()[1].getPrice() + ""),
                text(order, R.id.text_price));
    }

    /** Job 40, its crowdfunding tab (Me → 我的众筹, route user/orderList 2): the seeded paid order of u2 with its seats. */
    @Test
    public void myCrowdfundingListsTheOrderWithItsSeats() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route user/orderList with "2" opens IActivityMyOrder on its crowdfunding tab.
        CTRouter.INSTANCE.routePage(from, "user/orderList", "2", null);
        // Here the started intent is read off the origin activity's shadow, not the application's.
        Activity orders = Robolectric.buildActivity(IActivityMyOrder.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.order_lv)).getRefreshableView();
        ListAdapter rows = MessagesJobTest.waitForRows(list, 1);
        // Each row's item is an ICrowdOrderInfo.
        assertEquals("社区剧场修缮众筹", ((ICrowdOrderInfo) rows.getItem(0)).getName());
        View row = rows.getView(0, null, list);
        // the row's activity time is the event's start, as the detail's 时间 row shows it
        assertEquals("2031-01-10 14:00", ((TextView) row.findViewById(R.id.my_order_activity_activity_time)).getText().toString());
        GridView seats = row.findViewById(R.id.seats_view);
        // three shares, the item's first three places; paid and funded, so each shows its code
        assertEquals(3, seats.getAdapter().getCount());
        // Index 2 is the third place, shown as 3 with the code T0001-3.
        View seat = seats.getAdapter().getView(2, null, seats);
        assertEquals("3", ((TextView) seat.findViewById(R.id.seat_view)).getText().toString());
        assertEquals("T0001-3", ((TextView) seat.findViewById(R.id.code_view)).getText().toString());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void anItemInAnotherStateOrPastItsEndIsNotOpenForSupport() throws Exception {
        // cf2: state 1 (众筹中), still being funded
        assertEquals("已结束", text(detail("cf2"), R.id.venue_profile));
    }

    @Test
    public void supportAndCollectNeedASignedInUser() throws Exception {
        // Nobody is signed in, because the previous test's @After signed out.
        IActivityCrowdFundingDetails screen = detail("cf1");
        screen.findViewById(R.id.venue_profile).performClick();
        // Support goes straight to the login screen.
        next(LoginActivity.class.getName());
        // collecting asks through the login dialog (DialogType 32), which hands on to the login screen
        screen.findViewById(R.id.collect).performClick();
        // Setting up UserDialogActivity from its intent is what starts the login screen checked
        // next.
        Robolectric.buildActivity(UserDialogActivity.class, next(UserDialogActivity.class.getName())).setup();
        next(LoginActivity.class.getName());
    }

    @Test
    public void aLevelMustBePickedAndTheTermsAccepted() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\",\"userMobileNo\":\"13800000001\"}");
        detail("cf1").findViewById(R.id.venue_profile).performClick();
        IActivityCrowdFundingLevels levels = Robolectric.buildActivity(IActivityCrowdFundingLevels.class,
                next(IActivityCrowdFundingLevels.class.getName())).setup().get();
        levels.findViewById(R.id.text_submit).performClick();
        // Submitting without a level shows this toast, and the null on the next line shows that
        // nothing was started.
        assertEquals("请选择支持档位", ClubJobsTest.toast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        ListView list = levels.findViewById(R.id.listview);
        // Row 0, the first listed level, is picked this time.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        levels.findViewById(R.id.text_submit).performClick();
        IActivityCrowdFundingRandomOrderd order = Robolectric.buildActivity(IActivityCrowdFundingRandomOrderd.class,
                next(IActivityCrowdFundingRandomOrderd.class.getName())).setup().get();
        // The number of orders before the submit is taken so it can be compared after.
        int orders = StubServerRule.server().store.all("crowdOrders").size();
        order.findViewById(R.id.text_submit).performClick();
        assertEquals("请先阅读并接受订票须知相关条款！", ClubJobsTest.toast());
        // Running the main looper lets any request the submit posted run before the count is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        // The count is unchanged, so without the terms accepted no order was sent.
        assertEquals(orders, StubServerRule.server().store.all("crowdOrders").size());
    }
}
