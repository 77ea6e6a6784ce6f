/*
 * Drives AddChildrenActivity on its own and from ReallyInfoActivity. Tapping a sex, confirming the
 * birthday wheel dialog and committing finishes the screen with result code 297 and the extras sex
 * and birthday. The parent screen, given that result, lists the child with its sex as text. A
 * commit with no birthday is refused with a toast, and a child whose sex was never tapped is
 * handed back as 1.
 */
package com.tortera.MVC.view.Me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util2.DateUtil;
import cn.galreren.culture.jiading.R;

/** Job 37: a child is added to the personal information with its sex and a birthday picked on the date wheel. */
@RunWith(RobolectricTestRunner.class)
public class AddChildrenActivityTest {

    /**
     * Searches the view tree depth first for the first Button whose text equals the given text,
     * and returns null if there is none; the dialog's confirm button is found by its label.
     */
    private static Button button(View root, String text) {
        // contentEquals compares the CharSequence directly, with no call to toString on the button
        // text.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void aBoyWithTheBirthdayPickedIsHandedBack() {
        AddChildrenActivity screen = Robolectric.buildActivity(AddChildrenActivity.class).setup().get();
        screen.findViewById(R.id.zinv_boy_tv).performClick();
        screen.findViewById(R.id.birthday_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the wheel without turning it takes the current date, which is the value the
        // test then expects.
        button(picker.getWindow().getDecorView(), "确定").performClick();
        // Idling runs any work the dialog posted to the main thread before the birthday field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected text is built with the same DateUtil formatter, so the two strings have the
        // same format.
        String today = DateUtil.formatDate(System.currentTimeMillis());
        assertEquals(today, ((TextView) screen.findViewById(R.id.birthday_tv)).getText().toString());
        screen.findViewById(R.id.commit_tv).performClick();

        assertTrue(screen.isFinishing());
        // The result code 297 and the extras below are what ReallyInfoActivity reads when the
        // result comes back.
        assertEquals(297, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(0, result.getIntExtra("sex", -1));
        assertEquals(today, result.getStringExtra("birthday"));
    }

    @Test
    public void aBoyAddedToThePersonalInformationIsListedAsABoy() {
        ReallyInfoActivity info = Robolectric.buildActivity(ReallyInfoActivity.class).setup().get();
        // The "yes" choice comes first; the children row is then tapped and starts the add screen.
        info.findViewById(R.id.zinv_yes_tv).performClick();
        info.findViewById(R.id.zinv_rl).performClick();
        Intent add = shadowOf(info).getNextStartedActivity();
        AddChildrenActivity screen = Robolectric.buildActivity(AddChildrenActivity.class, add).setup().get();
        screen.findViewById(R.id.zinv_boy_tv).performClick();
        ((TextView) screen.findViewById(R.id.birthday_tv)).setText("2018-06-01");
        screen.findViewById(R.id.commit_tv).performClick();
        // The two activities are built apart, so the add screen's result is handed back to the
        // parent by hand.
        shadowOf(info).receiveResult(add, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        ListView children = info.findViewById(R.id.zinv_lv);
        View row = children.getAdapter().getView(0, null, children);
        // Sex 0, from the boy tap, is shown as the boy label in the child row.
        assertEquals("男", ((TextView) row.findViewById(R.id.sex_tv)).getText().toString());
        assertEquals("2018-06-01", ((TextView) row.findViewById(R.id.birthday_tv)).getText().toString());
    }

    @Test
    public void noChildIsHandedBackWithoutABirthdayAndAGirlIsTheDefault() {
        AddChildrenActivity screen = Robolectric.buildActivity(AddChildrenActivity.class).setup().get();
        // With no birthday the screen stays open and shows a toast.
        screen.findViewById(R.id.commit_tv).performClick();
        assertFalse(screen.isFinishing());
        assertEquals("请填写生日", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.birthday_tv)).setText("2018-06-01");
        screen.findViewById(R.id.commit_tv).performClick();
        // No sex was tapped, so the value handed back is 1, the girl default.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("sex", -1));
    }
}
