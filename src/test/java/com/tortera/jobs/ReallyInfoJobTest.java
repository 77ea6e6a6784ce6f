/*
 * Robolectric tests that fill in ReallyInfoActivity for a signed-in user, add a child through
 * AddChildrenActivity and check the record the stub server keeps. pick and addChild tap fields and
 * the "确定" button found in the latest dialog. submit taps the title's right-hand action and waits
 * for the screen to finish, after which the tests read the user's record from the store. The
 * children row is expected to be visible after "yes" is tapped, so addChild is called only after
 * that tap.
 */
package com.tortera.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortera.MVC.view.Me.activity.AddChildrenActivity;
import com.tortera.MVC.view.Me.activity.ReallyInfoActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galreren.culture.jiading.R;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 37: the signed-in user completes the personal information, adds a child, and the server keeps both. */
@RunWith(RobolectricTestRunner.class)
public class ReallyInfoJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    /**
     * Depth-first search for a Button whose text equals text, returning the first match in child
     * order. It returns null if none exists, so a missing button surfaces as a
     * NullPointerException at the caller's click.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Opens a picker by tapping the field and confirms its first choice. */
    private static String pick(android.app.Activity screen, int field) {
        screen.findViewById(field).performClick();
        // Confirming without scrolling keeps the picker's first choice, and the field's text after
        // idling is that choice.
        Dialog picker = ShadowDialog.getLatestDialog();
        button(picker.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    /** Adds a boy through the add-child screen, as its "+ 添加子女" row does. */
    private static void addChild(ReallyInfoActivity screen) {
        screen.findViewById(R.id.zinv_rl).performClick();
        // The add-child screen is launched for a result; its intent is captured so the result can
        // be delivered back on the same request.
        Intent toAdd = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddChildrenActivity add = Robolectric.buildActivity(AddChildrenActivity.class, toAdd).setup().get();
        // Tapping the boy option; the saved child is later expected to have sex 0.
        add.findViewById(R.id.zinv_boy_tv).performClick();
        add.findViewById(R.id.birthday_rl).performClick();
        // Confirms the birthday picker with its default date.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        add.findViewById(R.id.commit_tv).performClick();
        // Passes the child screen's result code and intent back to the info screen, as the
        // framework would when that screen finishes.
        shadowOf(screen).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static void submit(ReallyInfoActivity screen) throws InterruptedException {
        screen.findViewById(R.id.right_tv).performClick();
        // Polls up to about 10 seconds because the save goes through the server before the screen
        // closes.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void informationWithAChildIsSaved() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        ReallyInfoActivity screen = Robolectric.buildActivity(ReallyInfoActivity.class).setup().get();

        // The birthday is whatever the picker offers first, so it is kept and compared with the
        // stored value rather than with a fixed date.
        String birthday = pick(screen, R.id.birthday_tv);
        assertEquals("中国大陆", pick(screen, R.id.country_tv));
        assertEquals("汉族", pick(screen, R.id.minzu_tv));
        assertEquals("上海市", pick(screen, R.id.jiguan_tv));
        pick(screen, R.id.xueli_tv);
        pick(screen, R.id.huji_tv);

        screen.findViewById(R.id.zinv_yes_tv).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zinv_rl).getVisibility());
        // a "yes" without any child is refused
        screen.findViewById(R.id.right_tv).performClick();
        // The submit is refused with this toast while "yes" is chosen and no child has been added.
        assertEquals("请填写子女信息", ShadowToast.getTextOfLatestToast());

        addChild(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zinv_tv).getVisibility());

        submit(screen);
        // After a successful save the screen hands its caller result code 297.
        assertEquals(297, shadowOf(screen).getResultCode());

        JsonObject user = StubServerRule.server().store.user("u2");
        // The server marks the user as having filled in the information with "1".
        assertEquals("1", user.get("hasInformation").getAsString());
        JsonObject info = user.getAsJsonObject("information");
        assertEquals(birthday, info.get("birthDay").getAsString());
        assertEquals("汉族", info.get("nation").getAsString());
        assertEquals("1", info.get("hasChildren").getAsString());
        // The first entry of infoChildens is the boy added above, stored with sex 0.
        assertEquals(0, info.getAsJsonArray("infoChildens").get(0).getAsJsonObject().get("sex").getAsInt());
    }

    /** A child added before the user answers "no" is not sent with the "no". */
    @Test
    public void aNoAfterAddingAChildSavesNoChild() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        ReallyInfoActivity screen = Robolectric.buildActivity(ReallyInfoActivity.class).setup().get();
        // Every picker is given its first choice, since this test only checks the children fields.
        for (int field : new int[]{R.id.birthday_tv, R.id.country_tv, R.id.minzu_tv, R.id.jiguan_tv, R.id.xueli_tv, R.id.huji_tv}) {
            pick(screen, field);
        }
        screen.findViewById(R.id.zinv_yes_tv).performClick();
        addChild(screen);

        // Switching to "no" after a child has already been added.
        screen.findViewById(R.id.zinv_no_tv).performClick();
        submit(screen);
        JsonObject info = StubServerRule.server().store.user("u2").getAsJsonObject("information");
        assertEquals("0", info.get("hasChildren").getAsString());
        // The children array is still stored, but empty, so its size is checked rather than its
        // absence.
        assertEquals(0, info.getAsJsonArray("infoChildens").size());
    }
}
