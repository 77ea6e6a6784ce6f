/*
 * Drives the evaluation flow, the about screen and the help page under Robolectric, against a stub
 * server that a class rule starts once for the whole class. The evaluation test signs a user in
 * and waits for the order list to fill from the server. It then follows the row's write button
 * into the form, rates and submits it, and checks the toast, the result code and the comment the
 * server stored. After each test the sign-in and the upload manager's listener are cleared, so
 * state on the shared application does not carry over.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.UploadManager;
import cn.galreren.culture.jiading.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hedgehog.ratingbar.RatingBar;
import com.tencent.smtt.sdk.WebView;
import com.v4.mvc.view.activity.AboutUsActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 44 (evaluating an attended activity) and job 49 (about us, help), through their screens and the server. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateAndAboutJobsTest {
    /**
     * One stub server serves every test in the class and its store keeps what earlier tests wrote,
     * which is why the refusal test compares comment counts before and after rather than against a
     * fixed number.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The Robolectric application, used to build intents directly and to read activities started
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Clears the signed-in user so that tests which do not sign in, such as the about and help
        // ones, do not inherit one.
        SignedIn.out();
    }

    /** A screen that a test leaves open would still take the next test's upload answers. */
    @After
    public void stopListeningToTheUploader() {
        // Passing null detaches whichever screen registered itself on the singleton uploader.
        UploadManager.getInstance().setListener(null);
    }

    /** The write button of row n of the evaluation list. */
    private static View writeButton(ListView list, int n) {
        // Builds a fresh view for row n from the unwrapped adapter instead of reading a laid-out
        // child, so it works before the list has drawn its rows; a click on it goes to whatever
        // listener the adapter attached.
        return MessagesJobTest.rowsOf(list).getView(n, null, list).findViewById(R.id.write_comm_tv);
    }

    /** The latest toast's text, whether made with makeText or with the app's toast layout. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A missing toast, or one without a toast_content view, leaves text null and falls back to
        // the text Robolectric records for makeText toasts.
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_content);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps the rating bar's last star. */
    private static void rateFive(RatingBar bar) {
        // Down time and event time are both the current uptime, the time base MotionEvent.obtain
        // expects.
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP at x 10000 is far beyond any star, and the test relies on it selecting the
        // last star, as the rating of 5 checked on the server shows.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10000f, 1f, 0));
    }

    @Test
    public void evaluateAnAttendedActivity() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        // setup() runs create, start and resume, which sends the order request; the rows arrive
        // later, hence the wait.
        MyOrderEvaluateActivity screen = Robolectric.buildActivity(MyOrderEvaluateActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.order_lv)).getRefreshableView();
        // The adapter may not exist yet, so it is checked for null before its count is read.
        waitUntil(() -> MessagesJobTest.rowsOf(list) != null && MessagesJobTest.rowsOf(list).getCount() > 0);
        // of u1's two orders only the attended one (a4, used) is offered, not the one still to come
        ListAdapter rows = MessagesJobTest.rowsOf(list);
        assertEquals(1, rows.getCount());
        // With a null convertView the row is inflated afresh and bound to the first item.
        assertEquals("竹刻艺术展", ((TextView) rows.getView(0, null, list).findViewById(R.id.ticket_name_tv)).getText().toString());
        int row = 0;
        assertEquals("我要评价", ((TextView) writeButton(list, row)).getText().toString());

        writeButton(list, row).performClick();
        // The form is started for a result, so its intent comes from the for-result queue;
        // Robolectric only records it and the form must be built by hand.
        Intent write = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(WriteOrderEvaluationActivity.class.getName(), write.getComponent().getClassName());
        // Building the form from the recorded intent gives it the same extras the list row put
        // there.
        WriteOrderEvaluationActivity form = Robolectric.buildActivity(WriteOrderEvaluationActivity.class, write).setup().get();
        // All three bars are rated; the refusal test below shows that a form without stars is not
        // sent.
        for (int id : new int[]{R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3}) rateFive(form.findViewById(id));
        // The label under the first bar follows its rating, so this text confirms the tap gave it
        // the top score.
        assertEquals("超级赞", ((TextView) form.findViewById(R.id.ratingbar_tv1)).getText().toString());
        // The title bar's right text acts as submit; the form finishes once the server has
        // answered.
        form.findViewById(R.id.right_tv).performClick();
        waitUntil(form::isFinishing);

        assertEquals("添加评价成功", lastToast());
        // 101 is the code the form sets on success for the list screen; here it is only read from
        // the form, not delivered back.
        assertEquals(101, shadowOf(form).getResultCode());
        // The stored comment is found by the order's id a4 in its commentRkId field.
        JsonObject saved = StubServerRule.server().store.find("comments", "commentRkId", "a4");
        assertEquals("u1", saved.get("commentUserId").getAsString());
        // The rating reaches the server as the string 5.
        assertEquals("5", saved.get("activityQuality").getAsString());
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheFilingPage() {
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Only the prefix is checked, so the test holds for whatever version name the build
        // carries.
        assertTrue(((TextView) screen.findViewById(R.id.tvVersion)).getText().toString().startsWith("当前版本 v"));
        screen.findViewById(R.id.tv_icp).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BannerWebView.class.getName(), page.getComponent().getClassName());
        // The web screen takes the address to open from the url extra.
        assertEquals("https://beian.miit.gov.cn/", page.getStringExtra("url"));
    }

    // ---- rules ----

    @Test
    public void helpPageHasNoShareButtonAndLoadsTheHelp() {
        // The wenhua extra set to 1 opens this screen as the help page, which the title and loaded
        // address then confirm.
        Intent open = new Intent(app, AboutInfoActivity.class).putExtra("wenhua", "1");
        AboutInfoActivity screen = Robolectric.buildActivity(AboutInfoActivity.class, open).setup().get();
        View title = screen.findViewById(R.id.aount_info_title);
        assertEquals("使用帮助", ((TextView) title.findViewById(R.id.title_content)).getText().toString());
        // Hiding the title's right view is what leaves the help page without a share action.
        assertEquals(View.GONE, title.findViewById(R.id.title_right).getVisibility());
        WebView web = screen.findViewById(R.id.aount_info_web);
        // getUrl gives the address the screen asked the web view to load.
        assertEquals("https://culture.example/wechat/help.do?type=app", web.getUrl());
    }

    @Test
    public void anEvaluationWithoutStarsIsRefused() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        // The form is opened directly with the extras the list row would pass, so no order is
        // needed.
        Intent write = new Intent(app, WriteOrderEvaluationActivity.class).putExtra("dataId", "a1")
                .putExtra("dataTitle", "江南丝竹音乐会").putExtra("dataType", "activity");
        WriteOrderEvaluationActivity form = Robolectric.buildActivity(WriteOrderEvaluationActivity.class, write).setup().get();
        // The count is taken before the tap because the shared store may already hold comments
        // from other tests.
        int comments = StubServerRule.server().store.all("comments").size();
        form.findViewById(R.id.right_tv).performClick();
        assertEquals("请为本次活动打分", lastToast());
        // An unchanged count shows that no comment reached the server.
        assertEquals(comments, StubServerRule.server().store.all("comments").size());
    }
}
