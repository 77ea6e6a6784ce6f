/*
 * Opens each browse list screen and the main screen's tabs against the stub server, then follows a
 * row or tap on to its detail screen the way the app does. CTRouter or a click starts an intent,
 * which is read with shadowOf(...).getNextStartedActivity() and built into the next Robolectric
 * activity. Lists are read through HomeJobsTest.shownList and ActivityJobsTest.rows. Tests that
 * add venues or activities to the shared Store remove them in finally, so later tests see the
 * seeded data.
 */
package com.v4.mvc.view.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.rows;
import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualeria.culturalJD.activity.ActivityRoomDetailActivity;
import com.qualeria.culturalJD.activity.ActivityRoomListActivity;
import com.qualeria.culturalJD.activity.MainFragmentActivity;
import com.qualeria.culturalJD.activity.VenueMoreActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tortera.Entity.ActivityItemEntity;
import com.v4.mvc.view.HomeJobsTest;
import com.v4.util.CTRouter;
import com.v4.widget.dialog.ContentViewDialog;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.galreren.culture.jiading.R;
import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Jobs 21 (discover), 22 (explore), 23 (travel notes), 25 (street roaming lists and detail), 26 (scenic spots),
 * 28 and 29 (a featured venue's detail) with 8 (collecting the venue): each list from the server, then its detail
 * screen opened through the router as the list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * A class rule separate from ActivityJobsTest's, with its own Store for this class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        // Runs after every test, so the visitor signed in by the venue test does not carry over to
        // the next test.
        SignedIn.out();
    }

    /**
     * open may be null, in which case Robolectric builds the screen with its default intent.
     */
    private static List<String> listed(Class<? extends Activity> screen, Intent open) throws InterruptedException {
        Activity list = Robolectric.buildActivity(screen, open).setup().get();
        View root = list.findViewById(android.R.id.content);
        // Waits until HomeJobsTest.shownList finds a RecyclerView under the content root.
        waitUntil(() -> HomeJobsTest.shownList(root) != null);
        RecyclerView rows = HomeJobsTest.shownList(root);
        // If the wait timed out without a list, an empty list is returned, so the caller's
        // assertEquals shows the difference instead of a NullPointerException.
        return rows == null ? List.of() : rows(rows, R.id.tv_title);
    }

    /** Opens the "more" list screen of the intent, which must be screen, and scrolls it to its end (rows reused). */
    private static ListView moreRows(Class<? extends Activity> screen, Intent open) throws InterruptedException {
        // Checks that the intent targets screen before building it, so a wrong target fails here
        // with the class names.
        assertEquals(screen.getName(), open.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(screen, open).setup().get().findViewById(R.id.list_view);
        // Waits for the first rows to be laid out; the scroll loop that follows needs a measured
        // height.
        waitUntil(() -> list.getChildCount() > 0);
        while (list.getLastVisiblePosition() < list.getCount() - 1) list.scrollListBy(list.getHeight() / 2);
        // The ListView recycles its children, so after scrolling, getChildAt indexes only the rows
        // now on screen, and the last child is the last item.
        return list;
    }

    /** Opens the detail screen that the router starts for page and id, and waits until view id shows text. */
    private static Activity detail(String page, String id, int textId, String text) throws InterruptedException {
        // A bare Activity serves as the context the router starts from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CTRouter.INSTANCE.routePage(from, page, id, null);
        Intent open = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            // The screen class is taken from the started intent, so the test follows whichever
            // screen the router chooses for page.
            type = Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity shown = Robolectric.buildActivity(type, open).setup().get();
        TextView view = shown.findViewById(textId);
        // The text comes from the server's answer, so the test waits for it before asserting.
        waitUntil(() -> text.contentEquals(view.getText()));
        assertEquals(text, view.getText().toString());
        return shown;
    }

    @Test
    public void discoverJob() throws Exception {
        // listed builds the screen once, and the tags check below builds it a second time with its
        // own wait.
        assertEquals(List.of("嘉定竹刻", "南翔小笼制作技艺"), listed(DiscoveryListActivity.class, null));
        // each row's tags: its rank and its type, by name
        Activity list = Robolectric.buildActivity(DiscoveryListActivity.class).setup().get();
        waitUntil(() -> HomeJobsTest.shownList(list.findViewById(android.R.id.content)) != null);
        RecyclerView rows = HomeJobsTest.shownList(list.findViewById(android.R.id.content));
        // Unlike rows(), this binds with the RecyclerView itself as parent and keeps the holder,
        // so its tag views can be read.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        // The rank and type tags sit under one grandparent of tv_tag_name. Child 1 is the second
        // tag, the type.
        ViewGroup tags = (ViewGroup) row.itemView.findViewById(R.id.tv_tag_name).getParent().getParent();
        assertEquals("传统技艺", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_tag_name)).getText().toString());
        // The discover detail is reached through routePage with page "discover/detail" and id i1,
        // then waits for tv_title.
        Activity item = detail("discover/detail", "i1", R.id.tv_title, "嘉定竹刻");
        assertEquals("国家级", ((TextView) item.findViewById(R.id.tv_rank_name)).getText().toString());
    }

    @Test
    public void exploreJob() throws Exception {
        // The explore detail shows its name in tv_content_title, not tv_title.
        assertEquals(List.of("嘉定孔庙", "南翔双塔"), listed(ExploreListActivity.class, null));
        detail("explore/detail", "101", R.id.tv_content_title, "嘉定孔庙");
    }

    @Test
    public void travelNotesJob() throws Exception {
        // Six travel notes, in the server's order, with the first opened below.
        assertEquals(List.of("州桥老街", "南翔古猗园", "嘉定孔庙", "远香湖", "安亭老街", "华亭人家"), listed(TravelListActivity.class, null));
        Activity note = detail("travel/detail", "1", R.id.tv_title, "州桥老街");
        assertEquals("千年古街漫游。", ((TextView) note.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void streetRoamingAndScenicSpotJobs() throws Exception {
        // The street counts live on the tab that bottom_activity_ll opens.
        Activity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.bottom_activity_ll).performClick();
        // The count view may not exist until the tab is shown, so the wait checks for null before
        // its text.
        waitUntil(() -> main.findViewById(R.id.tv_jd_venue_num) != null
                && "场馆 2".contentEquals(((TextView) main.findViewById(R.id.tv_jd_venue_num)).getText()));
        assertEquals("场馆 2", ((TextView) main.findViewById(R.id.tv_jd_venue_num)).getText().toString());
        // The second street has no venues, which the ic_xuhang tap below relies on.
        assertEquals("场馆 0", ((TextView) main.findViewById(R.id.tv_nx_venue_num)).getText().toString());
        // a street with no venues: its loading goes again
        main.findViewById(R.id.ic_xuhang).performClick();
        // The loading dialog must close even though the street answers with nothing.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the street's venue list holds as many as its count says
        main.findViewById(R.id.ic_jiading).performClick();
        // The instanceof check skips the loading dialog and waits for the venue list dialog
        // itself.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ContentViewDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView venues = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        // Two rows, matching the "场馆 2" count above.
        assertEquals(2, venues.getAdapter().getItemCount());
        // Dismissed so later getLatestDialog checks do not see this dialog still showing.
        ShadowDialog.getLatestDialog().dismiss();

        // view_type 0 with a region id opens the list for one street.
        Intent street = new Intent(RuntimeEnvironment.getApplication(), RoamingListActivity.class)
                .putExtra("view_type", 0).putExtra("region_id", "f2928b4ecc0c444f9cf642a929f60277");
        assertEquals(List.of("州桥老街"), listed(RoamingListActivity.class, street));
        // the distance from the default position, sent in metres
        Activity streetList = Robolectric.buildActivity(RoamingListActivity.class, street).setup().get();
        waitUntil(() -> HomeJobsTest.shownList(streetList.findViewById(android.R.id.content)) != null);
        // The distance row is read with the same rows helper, using tv_distance as the id.
        assertEquals(List.of("21.3km"), rows(HomeJobsTest.shownList(streetList.findViewById(android.R.id.content)), R.id.tv_distance));
        assertEquals(List.of("州桥老街"), listed(ScenicSpotActivity.class, null));
        // routePage with page "roaming/detail" and id rm1 opens the spot's detail, which must show
        // the same street as the list.
        Activity spot = detail("roaming/detail", "rm1", R.id.tv_title, "州桥老街");
        assertEquals("嘉定镇街道州桥", ((TextView) spot.findViewById(R.id.tv_address)).getText().toString());
    }

    /** A street with more venues than a page of 20: a pull-up loads the rest, each venue once. */
    @Test
    public void aStreetsVenuesPageOnAfterAFullPage() throws Exception {
        Store db = StubServerRule.server().store;
        // The copies are made from this existing venue, so they belong where it belongs.
        JsonObject library = db.find("venues", "venueId", "213855f624774a5d9f844503b07a5316");
        List<JsonObject> added = new java.util.ArrayList<>();
        // 19 copies with new ids added to the 2 seeded venues give 21, one more than a page of 20.
        for (int i = 0; i < 19; i++) {
            added.add(library.deepCopy());
            added.get(i).addProperty("venueId", "h5-venue" + i);
            db.add("venues", added.get(i));
        }
        try {
            Activity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
            main.findViewById(R.id.bottom_activity_ll).performClick();
            waitUntil(() -> main.findViewById(R.id.tv_jd_venue_num) != null
                    && "场馆 21".contentEquals(((TextView) main.findViewById(R.id.tv_jd_venue_num)).getText()));
            main.findViewById(R.id.ic_jiading).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ContentViewDialog && ShadowDialog.getLatestDialog().isShowing());
            RecyclerView venues = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
            // The first page holds exactly 20 rows.
            assertEquals(20, venues.getAdapter().getItemCount());
            ((SmartRefreshLayout) ShadowDialog.getLatestDialog().findViewById(R.id.refreshLayout)).autoLoadMore();
            // After the pull-up, 21 rows are expected, not 40, so the seeded and copied venues are
            // each listed once.
            waitUntil(() -> venues.getAdapter().getItemCount() > 20);
            assertEquals(21, venues.getAdapter().getItemCount());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            // Runs even when an assert fails, so the Store keeps only its seeded venues for the
            // other tests.
            for (JsonObject v : added) db.remove("venues", v);
        }
    }

    @Test
    public void featuredVenueJobShowsTheVenueAndCollectsIt() throws Exception {
        // Collecting needs a signed-in user; this one is created for this test.
        ActivityJobsTest.signIn("h6-visitor", 0);
        Activity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.bottom_venue_ll).performClick();
        // iv_museum exists only after the venue tab has been shown.
        waitUntil(() -> main.findViewById(R.id.iv_museum) != null);
        main.findViewById(R.id.iv_museum).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VenueDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity venue = Robolectric.buildActivity(VenueDetailActivity.class, open).setup().get();
        TextView name = venue.findViewById(R.id.tv_content_title);
        waitUntil(() -> "嘉定博物馆".contentEquals(name.getText()));
        assertEquals("嘉定博物馆", name.getText().toString());
        assertEquals("嘉定区博乐路215号", ((TextView) venue.findViewById(R.id.tv_location)).getText().toString());

        View collected = venue.findViewById(R.id.tv_collect);
        // The tap goes to btn_collect, but the selected state is read from tv_collect.
        venue.findViewById(R.id.btn_collect).performClick();
        waitUntil(collected::isSelected);
        assertTrue(collected.isSelected());
        Store db = StubServerRule.server().store;
        // The collects row is matched on relateId against the venueId extra that the tap put on
        // the intent.
        assertEquals(1, db.where("collects", c -> "h6-visitor".equals(c.get("userId").getAsString())
                && open.getStringExtra("venueId").equals(c.get("relateId").getAsString())).size());

        // the culture hall has eleven activities and six rooms: each "more" link opens its list (ten a page)
        main.findViewById(R.id.ic_whg).performClick();
        // The hall's detail is built from the intent that the ic_whg tap just started.
        Activity hall = Robolectric.buildActivity(VenueDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Both "more" links show only once their data has arrived, so both are waited for.
        waitUntil(() -> hall.findViewById(R.id.tv_act_more).getVisibility() == View.VISIBLE && hall.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);
        hall.findViewById(R.id.tv_act_more).performClick();
        // Ten rows, one page, although the hall has eleven activities.
        ListView acts = moreRows(VenueMoreActivity.class, shadowOf(hall).getNextStartedActivity());
        assertEquals(10, acts.getCount());
        // the last one opens its detail
        acts.getChildAt(acts.getChildCount() - 1).findViewById(R.id.content_layout).performClick();
        // Position 9 is the tenth and last row. The started intent is read from the
        // VenueMoreActivity that owns the list.
        assertEquals(((ActivityItemEntity) acts.getItemAtPosition(9)).getActivityId(),
                shadowOf((Activity) acts.getContext()).getNextStartedActivity().getStringExtra("eventId"));
        hall.findViewById(R.id.tv_more).performClick();
        ListView rooms = moreRows(ActivityRoomListActivity.class, shadowOf(hall).getNextStartedActivity());
        // All six rooms fit in one page of ten.
        assertEquals(6, rooms.getCount());
        // a finger's tap on the last room opens its detail, which shows the room
        View row = rooms.getChildAt(rooms.getChildCount() - 1);
        // The middle of the last visible row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down and an up 50 ms apart go through the ListView's own touch handling, rather than a
        // performClick on the row.
        rooms.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rooms.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Activity room = Robolectric.buildActivity(ActivityRoomDetailActivity.class,
                shadowOf((Activity) rooms.getContext()).getNextStartedActivity()).setup().get();
        // The device text is filled from the answer, so the name and device are checked once it is
        // there.
        waitUntil(() -> ((TextView) room.findViewById(R.id.activityroom_device)).length() > 0);
        assertEquals("小剧场", ((TextView) room.findViewById(R.id.activityroom_name)).getText().toString());
        assertEquals("无", ((TextView) room.findViewById(R.id.activityroom_device)).getText().toString());

        // each of the tab's eight venues opens one the server has
        for (int id : new int[]{R.id.ic_poly, R.id.ic_hantianheng, R.id.ic_library, R.id.ic_luyanshao, R.id.ic_whg,
                R.id.ic_library2, R.id.ic_museum, R.id.ic_auto}) {
            // Each venue icon starts a detail intent, and its venueId must be one the Store has.
            // The id is passed as the assert message.
            main.findViewById(id).performClick();
            String venueId = shadowOf(main).getNextStartedActivity().getStringExtra("venueId");
            assertTrue(venueId, db.find("venues", "venueId", venueId) != null);
        }
    }

    @Test
    public void aVenuesActivityWithoutAStartDateIsListed() throws Exception {
        // an activity the server gives no start date (only an end date), the one activity of its venue
        Store db = StubServerRule.server().store;
        // The row has activityEndTime but no start-time key at all.
        JsonObject act = JsonParser.parseString("{\"activityId\":\"g1-nostart\",\"venueId\":\"g1-venue\","
                + "\"activityName\":\"非遗手作体验\",\"activityEndTime\":\"2030-06-30\",\"activityIsFree\":\"1\",\"seats\":10}").getAsJsonObject();
        db.add("activities", act);
        try {
            // VenueMoreActivity reads the venue from the "VenueId" extra.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), VenueMoreActivity.class).putExtra("VenueId", "g1-venue");
            ListView acts = moreRows(VenueMoreActivity.class, open);
            // The activity is listed even though its start date is missing.
            assertEquals(1, acts.getCount());
            assertEquals("非遗手作体验", ((TextView) acts.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        } finally {
            // Removed even on failure, so g1-venue's activity does not reach later tests.
            db.remove("activities", act);
        }
    }
}
