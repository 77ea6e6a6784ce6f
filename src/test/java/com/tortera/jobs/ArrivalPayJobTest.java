/*
 * Opens the express delivery form through CTRouter's "soybean/express" route, fills the three text
 * fields and taps commit, then reads the latest toast. The checks run in the order name, phone,
 * detailed address and region, so each case leaves the earlier fields valid. Even with all three
 * fields valid, the region list is empty, the picker's confirm leaves the region blank, and the
 * exchange count and the user's points on the server stay the same.
 */
package com.tortera.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortera.MVC.view.Me.activity.CloudBeansArrivalPayActivity;
import com.v4.util.CTRouter;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.galreren.culture.jiading.R;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Job 18, express delivery of an exchange: the form asks for name, phone, address and region in that order. The
 * region list is the hidden asset city_list.data, which stays undecoded, so no region can be chosen and the
 * exchange is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrivalPayJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        SignedIn.out();
    }

    /** Opens the form as the item detail's "express" choice does. */
    private static Activity form() {
        // A bare activity serves as the starting point of the route, so the intent it would start
        // can be read from its shadow.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("name", "文化馆帆布袋");
        params.put("integra", "100");
        params.put("quantity", 1);
        // The route is given the item id and the name, price and quantity that the detail screen
        // would pass; the intent started from this becomes the form.
        CTRouter.INSTANCE.routePage(detail, "soybean/express", "p1", params);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(CloudBeansArrivalPayActivity.class, intent).setup().get();
        // Idling lets the form's posted start-up work finish before the test touches its fields.
        ShadowLooper.idleMainLooper();
        return form;
    }

    /**
     * Each call overwrites all three fields, so one form can be submitted again and again; the
     * result is the text of the most recent toast.
     */
    private static String submit(Activity form, String name, String tel, String address) {
        ((EditText) form.findViewById(R.id.name_et)).setText(name);
        ((EditText) form.findViewById(R.id.tel_et)).setText(tel);
        ((EditText) form.findViewById(R.id.address_et)).setText(address);
        form.findViewById(R.id.commit_tv).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withoutTheRegionListTheExchangeIsNotSent() {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        // Counts taken before the submit; if they are unchanged afterwards, no exchange was
        // recorded and no points were spent.
        int exchanges = StubServerRule.server().store.all("exchanges").size();
        int points = StubServerRule.server().store.user("u1").get("userIntegral").getAsInt();
        Activity form = form();
        // All three text fields are valid, so the only thing left to complain about is the missing
        // region.
        assertEquals("请选择省市区", submit(form, "张明", "13800000001", "博乐路70号"));
        assertEquals(exchanges, StubServerRule.server().store.all("exchanges").size());
        assertEquals(points, StubServerRule.server().store.user("u1").get("userIntegral").getAsInt());
    }

    /** The region field opens the picker, empty without the region list; its confirm picks nothing. */
    @Test
    public void theRegionFieldShowsAnEmptyPickerAndItsConfirmPicksNothing() {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        Activity form = form();
        form.findViewById(R.id.address_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm button is found by its label, because the picker's view ids are not used
        // here.
        picker.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // With nothing to pick, the region text stays empty.
        assertEquals("", ((TextView) form.findViewById(R.id.address_tv)).getText().toString());
    }

    @Test
    public void theFormAsksForNamePhoneAndAddressFirst() {
        SignedIn.as("{\"userId\":\"u1\",\"userName\":\"张明\"}");
        Activity form = form();
        // The name is checked first: an empty name is refused even though the other two fields are
        // valid.
        assertEquals("请输入收货人姓名", submit(form, "", "13800000001", "博乐路70号"));
        // A 10-digit number is refused while the 11-digit one passes, so the phone check runs
        // before the address check.
        assertEquals("请输入收货人手机号", submit(form, "张明", "1380000000", "博乐路70号"));
        assertEquals("请输入详细地址", submit(form, "张明", "13800000001", ""));
    }
}
