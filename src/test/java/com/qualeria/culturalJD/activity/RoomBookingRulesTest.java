/*
 * Tests the booking notes screen, ReserveTipActivity, alone, with no server. openTip registers a
 * callback in the static ReserveCallbackHolder that appends each answer to answers, then opens the
 * notes for a venue and district. The tests check which notes text shows, that agreeing answers 1
 * just once and clears the callback, and that leaving without agreeing answers nothing. The After
 * method clears the holder's callback, since it is static and would otherwise outlive the test.
 */
package com.qualeria.culturalJD.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import reserve.ReserveCallbackHolder;

/** The rules of booking a room: the booking notes must be agreed to before the room detail books the slot. */
@RunWith(RobolectricTestRunner.class)
public class RoomBookingRulesTest {

    /**
     * Every value the callback receives, in order.
     */
    private final List<Integer> answers = new ArrayList<>();

    @After
    public void clear() {
        // The holder is static, so it is cleared here to keep this test's callback from reaching
        // the next test.
        ReserveCallbackHolder.setCallback(null);
    }

    private ActivityController<ReserveTipActivity> openTip(String venue, String district) {
        // The method reference records each answer the screen gives.
        ReserveCallbackHolder.setCallback(answers::add);
        Intent intent = new Intent().putExtra("venueName", venue).putExtra("dictName", district);
        return Robolectric.buildActivity(ReserveTipActivity.class, intent).setup();
    }

    @Test
    public void agreeingToTheNotesAnswersOnceAndCloses() {
        // The venue is the culture centre, so its notes should show rather than the district's.
        ActivityController<ReserveTipActivity> tip = openTip("嘉定区文化馆", "安亭镇");
        ReserveTipActivity activity = tip.get();
        // the culture centre's notes win over the district's
        assertEquals(activity.getString(R.string.wenhuaguan_reserve_tip),
                ((TextView) activity.findViewById(R.id.tip_tv)).getText().toString());

        activity.findViewById(R.id.agree_tv).performClick();
        // A second click checks that agreeing again gives no second answer.
        activity.findViewById(R.id.agree_tv).performClick();

        // Exactly one answer, and its value is 1.
        assertEquals(List.of(1), answers);
        assertNull(ReserveCallbackHolder.getCallback());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithoutAgreeingNeverBooks() {
        // A venue other than the culture centre, so the district's notes show.
        ActivityController<ReserveTipActivity> tip = openTip("某社区文化中心", "安亭镇");
        assertEquals(tip.get().getString(R.string.anting_reserve_tip),
                ((TextView) tip.get().findViewById(R.id.tip_tv)).getText().toString());

        tip.get().findViewById(R.id.un_agree_tv).performClick();
        tip.get().findViewById(R.id.left_iv).performClick();
        // The full teardown checks that destroying the screen does not answer either.
        tip.pause().stop().destroy();

        assertTrue(answers.isEmpty());
        assertNull(ReserveCallbackHolder.getCallback());
    }
}
