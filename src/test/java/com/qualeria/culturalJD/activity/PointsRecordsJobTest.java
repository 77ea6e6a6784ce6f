package com.qualeria.culturalJD.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortera.Entity.CloudBeanRecordEntity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
