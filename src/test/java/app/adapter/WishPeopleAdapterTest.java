/*
 * Checks that WishPeopleAdapter, built with a null list, shows a row once setList supplies the
 * users, with each user's name in the row's R.id.tv.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.object.ActivityWishPeopleInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wish list's rows (WishPeopleListActivity, which nothing starts). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WishPeopleAdapterTest {

    @Test
    public void rowsShowWhenTheListComesAfterAnEmptyStart() {
        Context context = RuntimeEnvironment.getApplication();
        // The adapter starts with no list, so getView can only work if setList makes it hold the
        // new list.
        WishPeopleAdapter adapter = new WishPeopleAdapter(context, null);
        ActivityWishPeopleInfo.UserInfo user = new ActivityWishPeopleInfo.UserInfo();
        user.setUserName("小王");
        ArrayList users = new ArrayList();
        users.add(user);
        adapter.setList(users);

        // A null convertView makes getView inflate a new row, which is then read by its text id.
        View row = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("小王", ((TextView) row.findViewById(R.id.tv)).getText().toString());
    }
}
