/*
 * Drives the club screens with Robolectric against the StubServerRule server. Each screen is built
 * from the intent the step before it started, which next reads off the application's shadow after
 * checking its target class. clubDetail reaches the detail through CTRouter's community/detail
 * route and waits until the club name has loaded. Tests sign in with SignedIn.as where needed, and
 * @After signs out. toast is also used by CrowdFundingJobsTest.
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
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galreren.culture.jiading.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.activity.community.IActivityCommunityDetails;
import com.qualeria.culturalJD.activity.community.IActivityCommunityIntroduce;
import com.qualeria.culturalJD.activity.community.IActivityJoinCommunityDetails;
import com.qualeria.culturalJD.activity.community.IActivityMyCommunity;
import com.qualeria.culturalJD.activity.community.JoinCommunityActivity;
import com.v4.mvc.view.activity.ClubPageActivity;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.CTRouter;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Jobs 14 (a club's detail, its introduction and the join form) and 15 (my clubs, the founder's and the manager's flags), through the
 * app's screens and the replacement server; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {
    /**
     * A ClassRule, so one server answers every test in the class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * next reads the intents that were started from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The latest toast's text, whether made with makeText or with the app's toast layout. */
    static String toast() {
        // Returns null when no toast has been shown yet.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast built from the app's layout keeps its text in R.id.toast_content; a plain
        // makeText toast has no such view and falls through to the shadow's text.
        if (toast.getView() != null && toast.getView().findViewById(R.id.toast_content) != null) {
            return ((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent next(String screen) {
        // Each call takes the next started intent, so several calls check the starts in order.
        // When nothing was started, open is null and the line after it throws.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(screen, open.getComponent().getClassName());
        return open;
    }

    /** The club detail as the club list opens it (route community/detail). */
    private IActivityJoinCommunityDetails clubDetail(String clubId) throws InterruptedException {
        // A bare Activity is enough to route from; the route starts the detail for the given club
        // id.
        CTRouter.INSTANCE.routePage(Robolectric.buildActivity(Activity.class).setup().get(), "community/detail", clubId, null);
        IActivityJoinCommunityDetails screen = Robolectric.buildActivity(IActivityJoinCommunityDetails.class,
                next(IActivityJoinCommunityDetails.class.getName())).setup().get();
        // The name stays empty until the detail reply has been shown.
        waitUntil(() -> !text(screen, R.id.text_name).isEmpty());
        return screen;
    }

    @After
    public void signOut() {
        SignedIn.out();
    }

    @Test
    public void clubDetailShowsTheClubAndLeadsToItsIntroductionAndTheJoinForm() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        IActivityJoinCommunityDetails screen = clubDetail("club1");
        assertEquals("嘉定书法社", text(screen, R.id.text_name));
        assertEquals("以书会友，传承书法艺术。", text(screen, R.id.text_intro));
        assertEquals("申请加入", text(screen, R.id.venue_profile));
        // rows flattens the info block's texts; the type row is the string resource followed by
        // the club's type, 书画.
        assertTrue(CrowdFundingJobsTest.rows(screen.findViewById(R.id.base_details)).contains(screen.getString(R.string.community_activity_details_type) + "书画"));

        // The help button opens the club's introduction screen.
        screen.findViewById(R.id.btn_help).performClick();
        next(IActivityCommunityIntroduce.class.getName());

        screen.findViewById(R.id.venue_profile).performClick();
        // The join form gets the club's id and name as extras.
        Intent join = next(JoinCommunityActivity.class.getName());
        assertEquals("club1", join.getStringExtra("club_id"));
        assertEquals("嘉定书法社", join.getStringExtra("club_name"));
        JoinCommunityActivity form = Robolectric.buildActivity(JoinCommunityActivity.class, join).setup().get();
        // Submitting an empty form stops at the avatar check before any other field is checked.
        form.findViewById(R.id.join_submit_tv).performClick();
        assertEquals("请上传头像", toast());

        // with a picture picked and every field typed, the texts pass through SecurityUtil.decryptString, which
        // without the hidden key gives "": the form answers its own message and sends nothing
        form.findViewById(R.id.join_avatar_iv).performClick();
        // The avatar tap starts an activity for a result; passing that intent back with result
        // code 105 and a path extra is how the form receives a picked picture.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 105,
                new Intent().putExtra("path", "/sdcard/avatar.png"));
        ((android.widget.EditText) form.findViewById(R.id.join_name_et)).setText("张明");
        ((android.widget.RadioButton) ((android.view.ViewGroup) form.findViewById(R.id.join_sex_rg)).getChildAt(0)).setChecked(true);
        form.findViewById(R.id.join_submit_tv).performClick();
        assertEquals("姓名不能为空", toast());
    }

    @Test
    public void myClubsListsTheClubsTheUserBelongsToAndOpensOne() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        ClubPageActivity clubs = Robolectric.buildActivity(ClubPageActivity.class).setup().get();
        // The my-club button on ClubPageActivity starts IActivityMyCommunity.
        clubs.findViewById(R.id.iv_my_club).performClick();
        IActivityMyCommunity screen = Robolectric.buildActivity(IActivityMyCommunity.class,
                next(IActivityMyCommunity.class.getName())).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        // A count above one means at least one club row has come in after the pull header.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // the pull header, then one row per club
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the first club, just past the header.
        list.performItemClick(null, 1, 1);
        IActivityCommunityDetails club = Robolectric.buildActivity(IActivityCommunityDetails.class,
                next(IActivityCommunityDetails.class.getName())).setup().get();
        assertEquals("南翔沪剧团", text(club, R.id.text_name));
    }

    @Test
    public void myClubsMarksTheUsersPlaceInEachClub() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        // Opened directly, without going through ClubPageActivity.
        IActivityMyCommunity screen = Robolectric.buildActivity(IActivityMyCommunity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        ListAdapter rows = MessagesJobTest.waitForRows(list, 2);
        // image_flag is a TextView whose text names the user's role in that club.
        TextView flag = rows.getView(0, null, list).findViewById(R.id.image_flag);
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertEquals("创始人", flag.getText().toString());
        assertEquals("管理员", ((TextView) rows.getView(1, null, list).findViewById(R.id.image_flag)).getText().toString());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void myClubsWithoutASignedInUserOpensTheLoginAndLoadsAfterIt() throws Exception {
        // Nobody is signed in, because the previous test's @After signed out.
        IActivityMyCommunity screen = Robolectric.buildActivity(IActivityMyCommunity.class).setup().get();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the screen stays for the login's answer (102 once signed in) and then loads the user's clubs
        assertEquals(false, screen.isFinishing());
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        // receiveResult sends the login intent's answer back to the screen, which then loads the
        // clubs of the user signed in just before.
        shadowOf(screen).receiveResult(login, 102, null);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void joiningNeedsASignedInUser() throws Exception {
        // Not signed in, so the join button leads to the login screen and not to the form.
        IActivityJoinCommunityDetails screen = clubDetail("club2");
        screen.findViewById(R.id.venue_profile).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberSeesTheClubAsJoined() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        // u1 is already a member of club2, so the button reads 已加入 instead of 申请加入.
        IActivityJoinCommunityDetails screen = clubDetail("club2");
        assertEquals("已加入", text(screen, R.id.venue_profile));
        // the manager stands under 负责人, the plain member in the members' grid
        waitUntil(() -> screen.findViewById(R.id.team_layout).getVisibility() == View.VISIBLE);
        assertEquals(List.of("李华"), CrowdFundingJobsTest.rows(screen.findViewById(R.id.image_headers)));
        assertEquals(1, ((GridView) screen.findViewById(R.id.grid_member_header)).getAdapter().getCount());
    }
}
