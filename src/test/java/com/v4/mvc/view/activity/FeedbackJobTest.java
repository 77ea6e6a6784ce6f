/*
 * Submits feedback through FeedbackActivity against the stub server and checks the stored feedback
 * row: its content, the department id and the uploaded image path. The picture comes from a faked
 * chooser result carrying a real PNG file, and submitting uploads it before the feedback is sent.
 * The department picker dialog is driven by child positions: its bar's third child confirms, and
 * its first wheel column sets the row. Departments a test adds to the shared Store are removed in
 * finally.
 */
package com.v4.mvc.view.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualeria.culturalJD.activity.CameraChooseActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.common.UploadManager;
import cn.galreren.culture.jiading.R;
import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 48: feedback with a picture goes to the chosen department; the picture is uploaded first. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    /**
     * One stub server serves the whole class, with one Store shared by its three tests.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    /** A screen that a test leaves open would still take the next test's upload answers. */
    @After
    public void stopListeningToTheUploader() {
        // UploadManager is a single shared instance, so the listener is cleared after every test,
        // pass or fail.
        UploadManager.getInstance().setListener(null);
    }

    @Test
    public void feedbackJobWithAPicture() throws Exception {
        ActivityJobsTest.signIn("h6-feedback", 0);
        Activity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView dept = screen.findViewById(R.id.tv_parent);
        // The default department name arrives from the server, so the picture and content steps
        // wait for it.
        waitUntil(() -> "嘉定区文化馆".contentEquals(dept.getText()));
        assertEquals("嘉定区文化馆", dept.getText().toString());

        // the picture chooser answers with the chosen files' paths
        File picture = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 8×8 PNG is written, so the file that gets uploaded is an image that can be
            // decoded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.btn_picture).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraChooseActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser's answer is faked with request code 30 and the file's path in "select_imgs".
        shadowOf(screen).receiveResult(chooser, 30, new Intent().putExtra("select_imgs", picture.getAbsolutePath()));

        ((EditText) screen.findViewById(R.id.feedback_content)).setText("希望周末延长开放时间");
        screen.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the upload and the feedback request have both been
        // answered.
        waitUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        List<JsonObject> sent = StubServerRule.server().store.where("feedback",
                f -> "希望周末延长开放时间".equals(f.get("messageContent").getAsString()));
        assertEquals(1, sent.size());
        // d1 is the department shown by default, since no other was picked.
        assertEquals("d1", sent.get(0).get("deptId").getAsString());
        // messageImage holds the uploaded file's server path, so the upload ran before the
        // feedback was sent.
        assertTrue(sent.get(0).get("messageImage").getAsString().contains("/upload/"));
    }

    @Test
    public void feedbackGoesToThePickedDepartmentPastOneWithoutAName() throws Exception {
        ActivityJobsTest.signIn("h6-feedback-dept", 0);
        // the picker leaves out a department without a name; the picked one, after it, has a sub-department
        Store db = StubServerRule.server().store;
        // d8 has an empty name, d9 is a named top-level department, and d10 is a sub-department of
        // d9.
        List<JsonObject> depts = new java.util.ArrayList<>();
        for (String d : new String[]{"{\"deptId\":\"d8\",\"deptName\":\"\",\"deptParentId\":\"\"}",
                "{\"deptId\":\"d9\",\"deptName\":\"嘉定博物馆\",\"deptParentId\":\"\"}",
                "{\"deptId\":\"d10\",\"deptName\":\"博物馆讲解部\",\"deptParentId\":\"d9\"}"}) {
            depts.add(com.google.gson.JsonParser.parseString(d).getAsJsonObject());
            db.add("depts", depts.get(depts.size() - 1));
        }
        try {
            Activity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            TextView parent = screen.findViewById(R.id.tv_parent);
            // Waits for the default department, so the picker opens with the full list.
            waitUntil(() -> "嘉定区文化馆".contentEquals(parent.getText()));
            parent.performClick();
            // the picker dialog: a bar (cancel, title, confirm) over its wheel columns
            ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(2);
            ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
            // With d8 left out, the wheel rows are 嘉定区文化馆, 嘉定区图书馆 and 嘉定博物馆, so setValue(2) picks
            // d9. The second row shows because d9 has d10 under it.
            waitUntil(() -> screen.findViewById(R.id.layout_second).getVisibility() == View.VISIBLE);

            ((EditText) screen.findViewById(R.id.feedback_content)).setText("博物馆讲解很好");
            screen.findViewById(R.id.btn_submit).performClick();
            waitUntil(screen::isFinishing);
            List<JsonObject> sent = db.where("feedback", f -> "博物馆讲解很好".equals(f.get("messageContent").getAsString()));
            assertEquals(1, sent.size());
            // The feedback goes to the picked parent d9, not to its sub-department d10.
            assertEquals("d9", sent.get(0).get("deptId").getAsString());
        } finally {
            // The added departments are removed even on failure, so the next test's picker holds
            // only the seeded two.
            for (JsonObject d : depts) db.remove("depts", d);
        }
    }

    /** A picked department with sub-departments is offered as 总馆 among them, and keeps its name in the department picker. */
    @Test
    public void aPickedDepartmentKeepsItsNameInThePicker() throws Exception {
        ActivityJobsTest.signIn("h5-feedback-name", 0);
        Activity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView parent = screen.findViewById(R.id.tv_parent);
        // the start's second answer, the first department's sub-departments (none), ends its loading
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The picker is opened only after the start's loading has ended.
        parent.performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // setValue(1) picks 嘉定区图书馆, which has sub-departments, so the second row appears with 总馆
        // among them.
        TextView second = screen.findViewById(R.id.tv_second);
        waitUntil(() -> "总馆".contentEquals(second.getText()));
        assertEquals("总馆", second.getText().toString());

        // Reopening the picker after that pick checks that its rows still carry their own names.
        parent.performClick();
        picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The picked department still reads 嘉定区图书馆 on the wheel, not 总馆.
        assertEquals(List.of("嘉定区文化馆", "嘉定区图书馆"),
                List.of(((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).getDisplayedValues()));
    }
}
