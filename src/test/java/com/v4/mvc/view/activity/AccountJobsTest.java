/*
 * Robolectric tests for changing and finding the password, deleting the account and refusing a
 * wrong SMS code at login, each driven through its screen against the stub server. Tests type into
 * fields, tap buttons and then call waitFor, which idles the main looper until the screen finishes
 * or a given toast appears. lastToast reads the toast text whether the toast is plain or uses the
 * app's custom layout. Users are signed in through SignedIn before a screen is built, and the
 * @After hook signs out.
 */
package com.v4.mvc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.view.VerifyCode;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Jobs 36 (find password), 38 (delete the account) and 39 (change the password), through their
 * screens and the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    /** Idles the main looper until the screen finishes or the latest toast reads text (≤ 10 s). */
    static void waitFor(Activity screen, String toast) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checking isFinishing first lets a success that closes the screen end the wait even
            // when the toast text differs.
            if (screen.isFinishing() || toast.equals(lastToast())) return;
            Thread.sleep(100);
        }
    }

    /** The latest toast's text, whether made with makeText or with the app's toast layout. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast built on the app's layout keeps its text in toast_content; toasts without that
        // view fall through to the shadow's text.
        if (toast.getView() != null && toast.getView().findViewById(R.id.toast_content) != null) {
            return ((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The cast is unchecked, so id must name an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void changePasswordJob() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        Activity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // The stub server accepts 123456 as this user's current password, as the success toast
        // shows.
        type(screen, R.id.et_input_old_pwd, "123456");
        type(screen, R.id.et_input_new_pwd, "abc12345");
        type(screen, R.id.et_input_confirm_pwd, "abc12345");
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(screen, "修改成功！");
        assertTrue(screen.isFinishing());
        assertEquals("修改成功！", lastToast());
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        Activity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(screen, R.id.et_input_old_pwd, "999999");
        type(screen, R.id.et_input_new_pwd, "abc12345");
        type(screen, R.id.et_input_confirm_pwd, "abc12345");
        screen.findViewById(R.id.btn_confirm).performClick();
        // With a wrong old password the screen stays open and shows the refusal toast instead of
        // finishing.
        waitFor(screen, "原密码错误");
        assertEquals("原密码错误", lastToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void deleteAccountJobAsksForTheTickThenConfirms() throws Exception {
        SignedIn.as("{\"userId\":\"u3\",\"userName\":\"王冻\"}");
        Activity screen = Robolectric.buildActivity(AccountLogoutActivity.class).setup().get();

        // without the tick only a toast appears and nothing is sent
        screen.findViewById(R.id.btn_logout).performClick();
        assertEquals("请仔细阅读上述风险告知并勾选", lastToast());
        // No confirmation dialog has been opened, so the deletion was never sent.
        assertEquals(null, ShadowDialog.getLatestDialog());

        ((CheckBox) screen.findViewById(R.id.btn_agree)).setChecked(true);
        screen.findViewById(R.id.btn_logout).performClick();
        // Idling lets the confirmation dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button confirms the deletion and sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(screen, "账号注销成功");
        assertTrue(screen.isFinishing());
        // The screen finishes with result code 404, and the stub store no longer holds the user.
        assertEquals(404, shadowOf(screen).getResultCode());
        assertEquals(null, StubServerRule.server().store.user("u3"));
    }

    @Test
    public void loginOnANewPhoneIsRefusedWithAnotherCodeThanTheOneSent() throws Exception {
        // a user of this test's own (password 123456), whose number is new on this phone: the SMS code row shows
        StubServerRule.server().store.add("users", com.google.gson.JsonParser.parseString("{\"userId\":\"h7-login\","
                + "\"userMobileNo\":\"13900000007\",\"userPwd\":\"e10adc3949ba59abbe56e057f20f883e\",\"userIsDisable\":\"1\"}").getAsJsonObject());
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.ed_name, "13900000007");
        screen.findViewById(R.id.btn_sendCode).performClick();
        // Polls until the stub server has recorded a code for this number, since sending goes
        // through a server call.
        ActivityJobsTest.waitUntil(() -> StubServerRule.server().smsCode("13900000007") != null);
        String sent = StubServerRule.server().smsCode("13900000007");
        type(screen, R.id.ed_password, "123456");
        // The picture check code lives in VerifyCode's private "code" field; reading it by
        // reflection lets the picture check pass, so the SMS code is the only thing wrong.
        java.lang.reflect.Field picture = VerifyCode.class.getDeclaredField("code");
        picture.setAccessible(true);
        type(screen, R.id.ed_verify_code, (String) picture.get(screen.findViewById(R.id.pic_code)));
        // Picks a code that always differs from the one sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        type(screen, R.id.ed_sms_code, "000000".equals(sent) ? "111111" : "000000");
        ((CheckBox) screen.findViewById(R.id.login_check_agreement)).setChecked(true);
        screen.findViewById(R.id.btn_login).performClick();
        ActivityJobsTest.waitUntil(() -> lastToast() != null && lastToast().contains("验证码错误"));
        assertTrue(lastToast(), lastToast().contains("验证码错误"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void findPasswordJobBySmsCode() throws Exception {
        Activity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(screen, R.id.ed_telephone, "13800000001");
        screen.findViewById(R.id.btn_sendCode).performClick();
        waitFor(screen, "短信发送成功！");
        assertEquals("短信发送成功！", lastToast());

        // The code typed is the one the stub server recorded for this number.
        type(screen, R.id.ed_sms_code, StubServerRule.server().smsCode("13800000001"));
        screen.findViewById(R.id.btn_next).performClick();
        // The new password fields are filled on the same activity after btn_next, and the test
        // expects it to finish once the reset is accepted.
        type(screen, R.id.ed_password, "new12345");
        type(screen, R.id.ed_again_password, "new12345");
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(screen, "密码重置成功！");
        assertTrue(screen.isFinishing());
    }
}
