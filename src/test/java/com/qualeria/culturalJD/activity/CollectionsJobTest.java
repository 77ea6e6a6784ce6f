/*
 * Seeds venue collections in the StubServerRule Store, opens MyCollectActivity, switches tab and
 * reads the rows back as MyCollectInfo items. delete clicks the delete button in the swipe row's
 * hidden menu directly. The test then checks both the list and the Store.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonParser;
import com.qualeria.culturalJD.object.MyCollectInfo;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 42: the user's collections by tab (venues, 社团); the swiped row's delete button removes the collection. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsJobTest {
    /**
     * A ClassRule, so one server answers every test in the class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    /**
     * Adds a collection record of type venue for the user, with the venue id as relateId and a
     * fixed time.
     */
    static void collect(String userId, String venueId) {
        StubServerRule.server().store.add("collects", JsonParser.parseString("{\"userId\":\"" + userId + "\",\"type\":\"venue\",\"relateId\":\""
                + venueId + "\",\"time\":\"2024-01-01 00:00:00\"}").getAsJsonObject());
    }

    /** Opens the collections on the venue tab, once the first (activity) tab has loaded. */
    static ListView openVenueTab(int rows) throws Exception {
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // Waiting for collection_null means the first tab's empty load has finished before the tab
        // is changed.
        waitUntil(() -> screen.findViewById(R.id.collection_null).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.venue_ll).performClick();
        ListView list = screen.findViewById(R.id.listView);
        // Waits for at least rows items, not an exact count.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return list;
    }

    static List<String> venues(ListView list) {
        List<String> names = new ArrayList<>();
        // Each item is a MyCollectInfo, and the venue tab's name is read through getVenueName.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((MyCollectInfo) list.getAdapter().getItem(i)).getVenueName());
        return names;
    }

    /** Taps the delete button that swiping the row reveals. */
    static void delete(ListView list, int row) {
        ViewGroup swipeRow = (ViewGroup) list.getAdapter().getView(row, null, list);
        // Child 1 of the swipe row is the menu that swiping reveals, and its child 0 is the delete
        // button; the click is sent without any swipe gesture.
        ViewGroup menu = (ViewGroup) swipeRow.getChildAt(1);
        menu.getChildAt(0).performClick();
    }

    @Test
    public void venueCollectionsThenSwipeToRemove() throws Exception {
        OrdersJobTest.signIn("h2-collector");
        collect("h2-collector", "33ac3be459f34d13ae29a4d6f2959b47");
        collect("h2-collector", "v3");

        ListView list = openVenueTab(2);
        // The names come back in the same order the two venues were collected.
        assertEquals(List.of("嘉定区文化馆", "南翔文化中心"), venues(list));

        delete(list, 0);
        // The row only goes once the server has answered, so the count is polled.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("南翔文化中心"), venues(list));
        Store db = StubServerRule.server().store;
        // Store.where filters the collects table by userId; only v3 is left, which shows that the
        // delete reached the server and not just the list.
        assertEquals(List.of("v3"), new ArrayList<>(db.where("collects", c -> "h2-collector".equals(c.get("userId").getAsString()))
                .stream().map(c -> c.get("relateId").getAsString()).toList()));
    }

    @Test
    public void theClubTabListsTheCollectedClub() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        waitUntil(() -> screen.findViewById(R.id.collection_null).getVisibility() == View.VISIBLE);
        // st_ll is the club (社团) tab.
        screen.findViewById(R.id.st_ll).performClick();
        ListView list = screen.findViewById(R.id.listView);
        // Checking item 0's id waits past any rows left from the first tab, until the club tab's
        // reply has replaced them.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && "club2".equals(((MyCollectInfo) list.getAdapter().getItem(0)).getActivityId()));
        assertEquals(1, list.getAdapter().getCount());
        // On the club tab, the club's name is read through getActivityName.
        assertEquals("南翔沪剧团", ((MyCollectInfo) list.getAdapter().getItem(0)).getActivityName());
    }
}
