package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortera.Entity.CloudBeanRecordEntity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 20: the signed-in user's points ("云豆") records. */
@RunWith(RobolectricTestRunner.class)
public class PointsRecordsJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    @Test
    public void showsTheUsersRecords() throws Exception {
        SignedIn.as("{\"userId\":\"u1\"}");
        MyMoreCodeActivity screen = Robolectric.buildActivity(MyMoreCodeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.main_list)).getRefreshableView();

        ListAdapter records = MessagesJobTest.waitForRows(list, 1);
        assertEquals(1, records.getCount());
        CloudBeanRecordEntity first = (CloudBeanRecordEntity) records.getItem(0);
        assertEquals("新用户注册", first.getName());
        assertEquals(500, first.getIntegralChange());
        // The registration reward is shown as a gain.
        TextView change = records.getView(0, null, list).findViewById(R.id.mIntegralChange);
        assertEquals("+500", change.getText().toString());
    }

    @Test
    public void aRefreshThatFailsStopsShowingItLoads() throws Exception {
        SignedIn.as("{\"userId\":\"u1\"}");
        MyCodeActivity screen = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        PullToRefreshListView pull = screen.findViewById(R.id.main_list);
        MessagesJobTest.waitForRows(pull.getRefreshableView(), 1);

        // signed out meanwhile, the server refuses the refresh ("请先登录")
        SignedIn.out();
        pullDown(pull);
        TextView header = (TextView) pull.getChildAt(0);
        assertEquals("正在加载…", header.getText().toString());
        waitUntil(() -> "下拉刷新".equals(header.getText().toString()));
        assertEquals("下拉刷新", header.getText().toString());
    }

    @Test
    public void aLoadMoreThatFailsIsAskedForAgainByTheNextOne() throws Exception {
        // a user of this test's own with 25 records: a first page of 20 and 5 more
        Store db = StubServerRule.server().store;
        db.add("users", JsonParser.parseString("{\"userId\":\"h4-points\",\"userIntegral\":25}").getAsJsonObject());
        for (int i = 10; i < 35; i++) {
            db.add("integralRecords", JsonParser.parseString("{\"userId\":\"h4-points\",\"date\":\"2024-02-" + i
                    + "\",\"name\":\"签到\",\"integralChange\":1,\"changeType\":\"0\"}").getAsJsonObject());
        }
        SignedIn.as("{\"userId\":\"h4-points\"}");
        MyCodeActivity screen = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.main_list)).getRefreshableView();
        assertEquals(20, MessagesJobTest.waitForRows(list, 20).getCount());

        // signed out meanwhile, the server refuses the next page (the list's layout sets no pull-up
        // mode, so the page is asked for as its pull-up listener asks); back in, the next one brings it
        SignedIn.out();
        screen.loadMore();
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        SignedIn.as("{\"userId\":\"h4-points\"}");
        screen.loadMore();
        assertEquals(25, MessagesJobTest.waitForRows(list, 25).getCount());
    }

    /** A finger pulls the list down past its header and lets go, as a user asks for a refresh. */
    static void pullDown(PullToRefreshListView pull) {
        float x = pull.getWidth() / 2f, by = 200 * pull.getResources().getDisplayMetrics().density;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 10 + by / 2, 10 + by, 10 + by};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, actions[i], x, ys[i], 0);
            pull.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
