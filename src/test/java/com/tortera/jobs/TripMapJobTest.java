/*
 * Robolectric tests that open TripMapActivity the way the home screen's map entry does, then check
 * the markers and the info panel. open routes an advert from a bare FragmentActivity, grants the
 * location permission it asks for and builds the map screen from the intent that follows.
 * waitForMarkers then idles the main looper until the map shows the expected number of markers.
 * Taps are simulated by calling onMarkerClick directly, which fills the info panel the tests read.
 */
package com.tortera.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.tortera.MVC.view.Venue.activity.TripMapActivity;
import com.v4.mvc.entity.HomeAdvertEntity;
import com.v4.mvc.view.activity.VenueDetailActivity;
import com.v4.util.CTRouter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import cn.galreren.culture.jiading.R;
import testsupport.StubServerRule;

/** Job 27: the culture-tourism map puts the venues of the chosen kind on the map; a tapped marker shows its venue. */
@RunWith(RobolectricTestRunner.class)
public class TripMapJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Up to 100 tries of 100 ms; the current markers are returned even if the count was never
     * reached, so the caller's assert reports the miss.
     */
    private static List<Marker> waitForMarkers(AMap map, int count) throws InterruptedException {
        for (int i = 0; i < 100 && map.getMapScreenMarkers().size() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return map.getMapScreenMarkers();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the map as the home screen's 文旅地图 entry does: it asks for location, which is allowed, then routes "tourMap". */
    private static TripMapActivity open() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The advert's title is what selects the map route; the remaining fields are left blank,
        // null or zero.
        CTRouter.INSTANCE.routeAdvert(from, new HomeAdvertEntity("ad3", "文旅地图", null, "", null, 0, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        // The router requests permission before launching, so the last request is read back to
        // answer it with the same code and permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(from).getLastRequestedPermission();
        // Granting in the shadow application and also calling onRequestPermissionsResult with
        // PERMISSION_GRANTED makes the held permission and the callback's result agree.
        shadowOf(from.getApplication()).grantPermissions(asked.requestedPermissions);
        from.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Reusing the intent started after the grant gives the map screen the same extras the
        // router put on it.
        Intent toMap = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(TripMapActivity.class, toMap).setup().get();
    }

    private static AMap map(TripMapActivity screen) {
        // The map object comes from the MapView in the screen's layout, so both tests poll the
        // same instance the screen draws on.
        return ((MapView) screen.findViewById(R.id.activity_amap)).getMap();
    }

    @Test
    public void venuesOnTheMapAndATappedOneOpensItsDetail() throws Exception {
        TripMapActivity screen = open();
        AMap map = map(screen);

        // the first tab's kind: the two venues of map type 1
        List<Marker> markers = waitForMarkers(map, 2);
        assertEquals(2, markers.size());
        // The info panel stays hidden until a marker is tapped.
        assertEquals(View.GONE, screen.findViewById(R.id.info_rl).getVisibility());

        // The listener is called directly instead of through touch handling; marker 1 is expected
        // to be the district library.
        screen.onMarkerClick(markers.get(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.info_rl).getVisibility());
        assertEquals("嘉定区图书馆", text(screen, R.id.name_tv));
        // The phone line shows the number with the "电话：" label in front.
        assertEquals("电话：021-59990002", text(screen, R.id.tel_tv));

        screen.findViewById(R.id.detail_tv).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(VenueDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped venue's id under the "venueId" extra.
        assertEquals("213855f624774a5d9f844503b07a5316", detail.getStringExtra("venueId"));

        // the second tab's kind: one venue
        ((TabLayout) screen.findViewById(R.id.top_tablayout)).getTabAt(1).select();
        // Selecting another tab replaces the markers on the same map, so the count drops from 2 to
        // 1.
        assertEquals(1, waitForMarkers(map, 1).size());
    }

    @Test
    public void theScenicSpotTabShowsTheSpotsWithoutRooms() throws Exception {
        TripMapActivity screen = open();
        // Waiting for the first tab's two markers before switching keeps the later count from
        // being read against the initial load.
        waitForMarkers(map(screen), 2);
        ((TabLayout) screen.findViewById(R.id.top_tablayout)).getTabAt(3).select();
        // of the two roaming places only one is a scenic spot
        List<Marker> spots = waitForMarkers(map(screen), 1);
        assertEquals(1, spots.size());
        screen.onMarkerClick(spots.get(0));
        assertEquals("州桥老街", text(screen, R.id.name_tv));
        // For a spot without rooms, the venue count view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.venue_num).getVisibility());
    }
}
