/*
 * Walks a room booking from the room's detail screen, through a consent dialog, the booking notes,
 * the form and a confirm dialog, to the booking status screen. It then checks the order the stub
 * server stored. Each step starts the next screen by intent, so nextStarted polls the application
 * for that intent while idling the main looper. Each screen is then built from the intent it
 * received. bookingForm keeps the slot it clicked in picked, so the tests can find the stored
 * order by its bookId. Each test signs a user in first, and the After method signs out.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonObject;
import com.qualeria.culturalJD.dialog.MessageDialog;
import com.qualeria.culturalJD.object.ActivityListRoomInfo;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 30: the signed-in user picks a free slot of a room, agrees to the notes, fills the form and confirms. */
@RunWith(RobolectricTestRunner.class)
public class RoomBookingJobTest {
    /**
     * One stub server for the class, whose store keeps the orders the tests read back.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Started intents are read from the application's shadow, so an intent started by any screen
     * in the chain is seen, not only one activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Clears the sign-in so one test's user does not carry over into the next.
        SignedIn.out();
    }

    /**
     * Polls up to 100 times, 100 ms apart, about ten seconds in all, and returns null if nothing
     * was started by then.
     */
    private Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Runs what is queued on the main looper, so results posted there reach the screens
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            // Sleeps between tries so background work can finish.
            Thread.sleep(100);
        }
        return null;
    }

    /** The first free slot cell the room's week shows. */
    private static View freeSlot(View v) {
        // A free slot is a clickable cell tagged with its ActivityListRoomInfo; cells without both
        // are passed over.
        if (v.getTag() instanceof ActivityListRoomInfo && v.isClickable()) return v;
        // The search is depth-first, so the first match in child order is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = freeSlot(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The slot that bookingForm picked. */
    private ActivityListRoomInfo picked;

    /** From the first free slot of room r2, through the consent and the booking notes, to the booking form. */
    private EventRoomActivity bookingForm() throws Exception {
        // "Id" picks room r2, the room whose week these tests book from.
        ActivityRoomDetailActivity detail = Robolectric.buildActivity(ActivityRoomDetailActivity.class,
                new Intent().putExtra("Id", "r2")).setup().get();
        View slot = null;
        // The week's cells appear only after the room loads, so this polls just as nextStarted
        // does.
        for (int i = 0; i < 100 && slot == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            slot = freeSlot(detail.findViewById(R.id.timeScheme));
            if (slot == null) Thread.sleep(100);
        }
        // Fails here if no free cell appeared within the polling.
        assertNotNull(slot);
        // The tag is read before the click, so picked holds the very slot booked.
        picked = (ActivityListRoomInfo) slot.getTag();
        slot.performClick();
        // The reserve button is clicked only after a slot is selected.
        detail.findViewById(R.id.activityroom_reserve).performClick();

        // the epidemic consent, then the booking notes
        DialogFragment consent = null;
        for (int i = 0; i < 100 && consent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The consent dialog is a DialogFragment, found by the tag
            // "ActivityRoomDetailActivity" in the support fragment manager.
            consent = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ActivityRoomDetailActivity");
            if (consent == null) Thread.sleep(100);
        }
        // Ticks the agreement first, then goes on to the booking notes.
        consent.getView().findViewById(R.id.agree_rl).performClick();
        consent.getView().findViewById(R.id.next_btn).performClick();
        // The notes screen is built from the intent the consent started; agreeing to the notes
        // starts the form.
        Robolectric.buildActivity(ReserveTipActivity.class, nextStarted()).setup().get()
                .findViewById(R.id.agree_tv).performClick();

        // the booking form, with the slot and the user filled in
        Intent form = nextStarted();
        // Makes sure the next screen is the form and not some other one.
        assertEquals(EventRoomActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(EventRoomActivity.class, form).setup().get();
    }

    /** Sends the form with its purpose and confirms; the booking's confirmation opens. */
    private void send(EventRoomActivity booking) throws Exception {
        ((EditText) booking.findViewById(R.id.reserve_user_et)).setText("合唱排练");
        // Sending opens a MessageDialog activity that asks for confirmation.
        booking.findViewById(R.id.event_reserve).performClick();
        // dialog_sure confirms, and the booking is made.
        Robolectric.buildActivity(MessageDialog.class, nextStarted()).setup().get()
                .findViewById(R.id.dialog_sure).performClick();
        // The status screen opening is the sign the booking went through.
        assertEquals(MyRoomStutasActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void freeSlotIsBookedUpToTheConfirmation() throws Exception {
        // The name and mobile number signed in here are what the form fills in.
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\",\"userMobileNo\":\"13800000002\"}");
        send(bookingForm());
        Store db = StubServerRule.server().store;
        // The order is looked up in "roomOrders" by the bookId of the slot that bookingForm
        // picked.
        JsonObject order = db.find("roomOrders", "bookId", picked.getBookId());
        assertEquals("u2", order.get("userId").getAsString());
        assertEquals("合唱排练", order.get("purpose").getAsString());
        assertEquals("李华", order.get("orderName").getAsString());
        // u2 books as the team it is certified for
        assertEquals("t1", order.get("tuserId").getAsString());
        // The team's name is stored on the order along with its id.
        assertEquals("华华舞蹈队", order.get("tuserName").getAsString());
    }

    @Test
    public void aTeamPickedOnTheFormIsTheTeamBookedFor() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\",\"userMobileNo\":\"13800000002\"}");
        EventRoomActivity booking = bookingForm();
        // "select" opens a popup window listing the teams.
        booking.findViewById(R.id.select).performClick();
        ListView teams = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Position 1 is the list's second team.
        teams.performItemClick(null, 1, 1);
        // The form shows the team that was picked.
        assertEquals("夕阳合唱团", ((TextView) booking.findViewById(R.id.reserve_user_person)).getText().toString());
        send(booking);
        JsonObject order = StubServerRule.server().store.find("roomOrders", "bookId", picked.getBookId());
        // The stored order carries the picked team, not the certified team the previous test got.
        assertEquals("t2", order.get("tuserId").getAsString());
        assertEquals("夕阳合唱团", order.get("tuserName").getAsString());
    }

    @Test
    public void aRoomShowsItsCapacityAndEachFacilityAfterItsIcon() throws Exception {
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        // Room r1 is the one with a capacity and two facilities.
        ActivityRoomDetailActivity detail = Robolectric.buildActivity(ActivityRoomDetailActivity.class,
                new Intent().putExtra("Id", "r1")).setup().get();
        TextView capacity = detail.findViewById(R.id.activityroom_pople);
        // The capacity is filled only after the room loads, so the test waits for any text.
        waitUntil(() -> capacity.getText().length() > 0);
        assertEquals("40人", capacity.getText().toString());
        // The capacity's container shows once there is a capacity.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.people_container).getVisibility());
        Spanned facilities = (Spanned) ((TextView) detail.findViewById(R.id.activityroom_device)).getText();
        // Each facility is an object replacement character U+FFFC, where its icon goes, then its
        // name and two no-break spaces U+00A0.
        assertEquals("\uFFFC音响\u00A0\u00A0\uFFFC镜墙\u00A0\u00A0", facilities.toString());
        // Two ImageSpans, one icon for each facility.
        assertEquals(2, facilities.getSpans(0, facilities.length(), ImageSpan.class).length);
    }

}
