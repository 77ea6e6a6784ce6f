/*
 * Robolectric tests for MyHistoryActivity that seed browsing records into the stub server's store,
 * sign in as their owner and read the list. seen writes one "tracks" row per item, and waitForRows
 * idles the main looper until the adapter has the expected count. title inflates a row to read its
 * name. As the assertions show, the first tab lists type "1" rows and the second type "2" rows,
 * while a user with no rows gets the empty note.
 */
package com.tortera.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.tortera.MVC.view.Me.activity.MyHistoryActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galreren.culture.jiading.R;
import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 45: the signed-in user's browsing history, activities on the first tab and venues on the second. */
@RunWith(RobolectricTestRunner.class)
public class MyHistoryJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    /**
     * Every row belongs to user "u-history" and takes a fresh id from the store; the test signs in
     * as that same user so the server returns these rows.
     */
    private static void seen(Store db, String type, String title) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", "u-history");
        row.addProperty("type", type);
        row.addProperty("id", db.newId());
        row.addProperty("ititled", title);
        row.addProperty("createTime", "2026-12-01 10:00:00");
        db.add("tracks", row);
    }

    /**
     * Up to 100 rounds of 100 ms; the adapter is returned whether or not the count was reached,
     * leaving the caller's assert to report a miss.
     */
    private static ListAdapter waitForRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getAdapter().getCount() == rows) break;
            Thread.sleep(100);
        }
        return list.getAdapter();
    }

    private static String title(ListView list, int row) {
        // A null convertView makes the adapter inflate a new row; the throwaway FrameLayout only
        // serves as the parent for layout parameters.
        View item = list.getAdapter().getView(row, null, new FrameLayout(list.getContext()));
        return ((TextView) item.findViewById(R.id.name_tv)).getText().toString();
    }

    @Test
    public void activitiesThenVenuesSeen() throws Exception {
        Store db = StubServerRule.server().store;
        seen(db, "1", "少儿合唱团招新");
        seen(db, "1", "嘉定竹刻展");
        seen(db, "2", "嘉定博物馆");
        SignedIn.as("{\"userId\":\"u-history\",\"userName\":\"看客\"}");

        MyHistoryActivity screen = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // Three rows were seeded, but only the two of type "1" appear on the first tab, and the
        // first one seeded is shown first.
        assertEquals(2, waitForRows(list, 2).getCount());
        assertEquals("少儿合唱团招新", title(list, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.empty_tv).getVisibility());

        TabLayout tabs = screen.findViewById(R.id.top_tablayout);
        // The second tab reuses the same ListView, now filled with the type "2" row.
        tabs.getTabAt(1).select();
        assertEquals(1, waitForRows(list, 1).getCount());
        assertEquals("嘉定博物馆", title(list, 0));
    }

    @Test
    public void nothingSeenShowsTheEmptyNote() throws Exception {
        // This user id has no seeded rows, so the server's answer is empty.
        SignedIn.as("{\"userId\":\"u-nothing-seen\",\"userName\":\"新人\"}");
        MyHistoryActivity screen = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        View empty = screen.findViewById(R.id.empty_tv);
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
