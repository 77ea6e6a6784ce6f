/*
 * Checks CTRouter.routePage by reading the intents it starts from a plain Activity: which screen
 * each page key opens and with which extras, which calls return false and start nothing, and how
 * out-of-range tab and order-list indexes fall back to 0. It also checks when the login gate sends
 * the user to LoginActivity instead. Signed-in state comes from SignedIn plus a lastLoginTime, in
 * seconds, written to the JDCultureCloud preferences. The last test grants the location permission
 * and follows the map entry through to the map screen showing the address.
 */
package com.v4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.BannerWebView;
import com.qualeria.culturalJD.activity.BigMapViewActivity;
import com.qualeria.culturalJD.activity.MainFragmentActivity;
import com.qualeria.culturalJD.activity.my.IActivityMyOrder;
import com.v4.mvc.view.activity.ClubPageActivity;
import com.v4.mvc.view.activity.CrowdListActivity;
import com.v4.mvc.view.activity.CrowdSearchActivity;
import com.v4.mvc.view.activity.CultureActDetailActivity;
import com.v4.mvc.view.activity.CultureActListActivity;
import com.v4.mvc.view.activity.CultureActSearchActivity;
import com.v4.mvc.view.activity.DiscoveryDetailActivity;
import com.v4.mvc.view.activity.DiscoveryListActivity;
import com.v4.mvc.view.activity.ExploreDetailActivity;
import com.v4.mvc.view.activity.ExploreListActivity;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.mvc.view.activity.RoamingDetailActivity;
import com.v4.mvc.view.activity.ScenicSpotActivity;
import com.v4.mvc.view.activity.SoybeanConsumeActivity;
import com.v4.mvc.view.activity.SoybeanDetailActivity;
import com.v4.mvc.view.activity.SoybeanOrderDetailActivity;
import com.v4.mvc.view.activity.SoybeanOrderPayActivity;
import com.v4.mvc.view.activity.SoybeanPlaceOrderActivity;
import com.v4.mvc.view.activity.SoybeanShopActivity;
import com.v4.mvc.view.activity.TravelDetailActivity;
import com.v4.mvc.view.activity.TravelListActivity;
import com.v4.mvc.view.activity.VenueDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import cn.galreren.culture.jiading.R;
import testsupport.SignedIn;

/** The router's keys reach their screens; the login gate and its 15 days; the index clamps. */
@RunWith(RobolectricTestRunner.class)
public class CTRouterTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh bare Activity. It is
     * only the router's starting context and the place where started intents are recorded.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void signOut() {
        SignedIn.out();
    }

    private Intent route(String page, String id) {
        // The router is called with no fourth argument here.
        CTRouter.INSTANCE.routePage(from, page, id, null);
        // getNextStartedActivity removes the intent it returns, so each call sees only its own
        // start, or null when the router started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Stores the last login as epoch seconds, not milliseconds. For example, 60 seconds ago is
     * currentTimeMillis / 1000 - 60.
     */
    private static void lastLogin(long secondsAgo) {
        // commit writes synchronously, so the router reads the new value on its very next call.
        RuntimeEnvironment.getApplication().getSharedPreferences("JDCultureCloud", 0).edit()
                .putLong("lastLoginTime", System.currentTimeMillis() / 1000 - secondsAgo).commit();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachKeyOpensItsScreen() {
        // A user who signed in a minute ago passes the login gate, so gated keys open their own
        // screens rather than the login screen.
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        lastLogin(60);
        // Each row holds a page key, an id (null where the page takes none) and the expected
        // screen. Some keys share a screen, for example activity/list and index/activityList.
        Object[][] keys = {
                {"activity/list", null, CultureActListActivity.class},
                {"index/activityList", null, CultureActListActivity.class},
                {"activity/searchList", "音乐", CultureActSearchActivity.class},
                {"crowdfunding/searchList", "非遗", CrowdSearchActivity.class},
                {"crowdfunding/list", null, CrowdListActivity.class},
                {"community/list", null, ClubPageActivity.class},
                {"scenicSpot/list", null, ScenicSpotActivity.class},
                {"travel/list", null, TravelListActivity.class},
                {"travel/detail", "1", TravelDetailActivity.class},
                {"discover/list", null, DiscoveryListActivity.class},
                {"discover/detail", "ich1", DiscoveryDetailActivity.class},
                {"explore/list", null, ExploreListActivity.class},
                {"explore/detail", "h1", ExploreDetailActivity.class},
                {"roaming/detail", "r1", RoamingDetailActivity.class},
                {"soybean/shop", null, SoybeanShopActivity.class},
                {"soybean/home", null, SoybeanShopActivity.class},
                {"soybean/detail", "s1", SoybeanDetailActivity.class},
                {"soybean/place", "s1", SoybeanPlaceOrderActivity.class},
                {"soybean/pay", "s1", SoybeanOrderPayActivity.class},
                {"soybean/consume", null, SoybeanConsumeActivity.class},
                {"soybean/order/detail", "o1", SoybeanOrderDetailActivity.class},
                {"common/h5", "https://www.portal.example/match/matchIndex.do", BannerWebView.class},
        };
        for (Object[] k : keys) assertOpens((Class<?>) k[2], route((String) k[0], (String) k[1]));

        // These two detail keys are also checked for the extra that carries the id: eventId for
        // activities, venueId for venues.
        Intent detail = route("activity/detail", "a1");
        assertOpens(CultureActDetailActivity.class, detail);
        assertEquals("a1", detail.getStringExtra("eventId"));
        Intent venue = route("venue/detail", "v1");
        assertOpens(VenueDetailActivity.class, venue);
        assertEquals("v1", venue.getStringExtra("venueId"));

        CTRouter.INSTANCE.routePage(from, "user/login", null, null);
        // Login is started for a result, so its intent is read with
        // getNextStartedActivityForResult. Request code 102 is what the router uses for it.
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(from).getNextStartedActivityForResult();
        assertOpens(LoginActivity.class, login.intent);
        assertEquals(102, login.requestCode);
    }

    @Test
    public void detailsNeedAnIdAndWebPagesAWebAddress() {
        for (String page : new String[]{"activity/detail", "venue/detail", "soybean/detail", "roaming/detail", "explore/detail"}) {
            // An empty id makes each of these detail keys return false.
            assertFalse(page, CTRouter.INSTANCE.routePage(from, page, "", null));
        }
        // A javascript: address is refused as a web page for common/h5.
        assertFalse(CTRouter.INSTANCE.routePage(from, "common/h5", "javascript:alert(1)", null));
        assertFalse("a key with no branch", CTRouter.INSTANCE.routePage(from, "venue/list", "x", null));
        // Started intents queue until they are read, so one null check proves none of the calls
        // above started a screen.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void indexesOutsideTheirRangeFallBackToTheFirst() {
        // Tab index 3 is kept in the static SampleApplicationLike.currentTab.
        assertOpens(MainFragmentActivity.class, route("common/rootPage", "3"));
        assertEquals(3, SampleApplicationLike.currentTab);
        // Index 9 is outside the tab range, so the tab falls back to 0.
        route("common/rootPage", "9");
        assertEquals(0, SampleApplicationLike.currentTab);
        // Order-list index 2 is stored in patchFlag.
        assertOpens(IActivityMyOrder.class, route("user/orderList", "2"));
        assertEquals(2, SampleApplicationLike.patchFlag);
        // A non-numeric index such as x falls back to 0, which also leaves patchFlag at 0 for
        // later tests.
        route("user/orderList", "x");
        assertEquals(0, SampleApplicationLike.patchFlag);
    }

    @Test
    public void theLoginGateSendsToLoginWhenSignedOutOrAfter15Days() {
        // When signed out, the gated key returns false and LoginActivity is started in its place.
        assertFalse(CTRouter.INSTANCE.routePage(from, "soybean/shop", null, null));
        assertOpens(LoginActivity.class, shadowOf(from).getNextStartedActivity());

        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        // 14 days since login lies inside the 15-day window and 16 days lies outside it. The
        // boundary itself is not tested.
        lastLogin(14 * 24 * 3600);
        assertOpens(SoybeanShopActivity.class, route("soybean/shop", null));
        lastLogin(16 * 24 * 3600);
        assertFalse(CTRouter.INSTANCE.routePage(from, "soybean/consume", null, null));
        assertOpens(LoginActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /** Job 27: a detail page's map entry opens the in-app map at the place once location is allowed. */
    @Test
    public void mapLocationOpensTheMapAtThePlace() {
        // Location is granted up front so the router can go to the map without asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, Object> place = new HashMap<>();
        place.put("type", "2");
        place.put("address", "博乐路215号");
        // The activity and venue details give the place's coordinates as numbers.
        place.put("lat", 31.38);
        place.put("lon", 121.25);
        CTRouter.INSTANCE.routePage(detail, "common/mapLocation", place);
        // The main looper is idled before the started intent is read, so any work the router
        // posted runs first.
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertOpens(BigMapViewActivity.class, map);
        BigMapViewActivity screen = Robolectric.buildActivity(BigMapViewActivity.class, map).setup().get();
        // The map screen shows the address from the place map after a label.
        assertEquals("地址：博乐路215号", ((TextView) screen.findViewById(R.id.map_labeladdress)).getText().toString());
    }
}
