/*
 * Opens AboutInfoActivity and takes the WebSDKService its web view registered as the injs
 * JavaScript interface. It then feeds the service JSON messages as a page would, checking the
 * screen each actionName opens and the id passed on. The interface is read from the web view's
 * first child, cast to the platform WebView whose shadow records registered interfaces.
 */
package com.v4.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.AboutInfoActivity;
import com.qualeria.culturalJD.activity.my.IActivityMyOrder;
import com.tencent.smtt.sdk.WebView;
import com.v4.mvc.view.activity.CrowdListActivity;
import com.v4.mvc.view.activity.CultureActDetailActivity;
import com.v4.mvc.view.activity.CultureActListActivity;
import com.v4.mvc.view.activity.VenueDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galreren.culture.jiading.R;

/** The web pages' bridge ("injs", as a web screen registers it) opens the app's screens through the router. */
@RunWith(RobolectricTestRunner.class)
public class WebSDKServiceTest {
    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theWebBridgeOpensDetailScreens() {
        Intent help = new Intent(RuntimeEnvironment.getApplication(), AboutInfoActivity.class).putExtra("wenhua", "1");
        AboutInfoActivity web = Robolectric.buildActivity(AboutInfoActivity.class, help).setup().get();
        WebView page = web.findViewById(R.id.aount_info_web);
        // The shadow holds the objects passed to addJavascriptInterface, looked up by name.
        WebSDKService bridge = (WebSDKService) shadowOf((android.webkit.WebView) page.getChildAt(0)).getJavascriptInterface("injs");

        // A message is a JSON object with actionName and, optionally, params and callbackID. The
        // id in params becomes the eventId extra.
        bridge.postMessage("{\"actionName\":\"activityDetail\",\"params\":{\"id\":\"a2\"},\"callbackID\":\"c1\"}");
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertOpens(CultureActDetailActivity.class, detail);
        assertEquals("a2", detail.getStringExtra("eventId"));

        bridge.postMessage("{\"actionName\":\"venueDetail\",\"params\":{\"id\":\"v2\"}}");
        assertOpens(VenueDetailActivity.class, shadowOf(web).getNextStartedActivity());
        // Actions sent with no params open list screens.
        bridge.postMessage("{\"actionName\":\"crowdfundingList\"}");
        assertOpens(CrowdListActivity.class, shadowOf(web).getNextStartedActivity());
        bridge.postMessage("{\"actionName\":\"indexActivityList\"}");
        assertOpens(CultureActListActivity.class, shadowOf(web).getNextStartedActivity());
        // roamingDetail is only checked as supported, not opened.
        assertTrue(bridge.isApiSupported("roamingDetail"));

        // the order list on its venue tab (1)
        bridge.postMessage("{\"actionName\":\"orderList\",\"params\":{\"index\":\"1\"}}");
        assertOpens(IActivityMyOrder.class, shadowOf(web).getNextStartedActivity());
        // The index given as the string "1" in params is stored as the int 1.
        assertEquals(1, SampleApplicationLike.patchFlag);
        SampleApplicationLike.patchFlag = 0; // the tab is kept app-wide: the first again for the tests after
    }
}
