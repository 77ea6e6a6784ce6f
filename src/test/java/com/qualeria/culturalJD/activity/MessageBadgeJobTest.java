/*
 * Checks the main screen's message dot against a feedback record that the test adds to the shared
 * stub store and later marks read. The record is kept as a field so the test can change it in
 * place while the screen is open, and the after-method takes that same object out of the store
 * before signing out.
 */
package com.qualeria.culturalJD.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonObject;
import com.qualeria.culturalJD.SampleApplicationLike;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/** Job 55: the main screen's dot shows while the signed-in user has an unread reply to feedback, and goes once it is read. */
@RunWith(RobolectricTestRunner.class)
public class MessageBadgeJobTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The store is shared with every test class that uses the stub server, so the record added
     * here has to be removed again.
     */
    private final Store db = StubServerRule.server().store;
    private final JsonObject message = new JsonObject();

    @After
    public void signOut() {
        db.remove("feedback", message);
        SignedIn.out();
    }

    private static int waitForDot(View dot, int visibility) throws InterruptedException {
        // Polls up to 100 rounds, 100 ms apart, running the main looper each round so callbacks
        // posted by the network answer run; it returns the visibility as it stands, letting the
        // assertion show the real value on timeout.
        for (int i = 0; i < 100 && dot.getVisibility() != visibility; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return dot.getVisibility();
    }

    @Test
    public void dotShowsForAnUnreadMessageOnly() throws Exception {
        message.addProperty("userMessageId", "f-badge");
        message.addProperty("userId", "u2");
        message.addProperty("messageContent", "希望延长开放时间。");
        message.addProperty("replyContent", "已转交场馆。");
        db.add("feedback", message);
        SignedIn.as("{\"userId\":\"u2\",\"userName\":\"李华\"}");
        // currentTab is static, so it is reset here in case an earlier test left another value.
        SampleApplicationLike.currentTab = 0;
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        View dot = main.get().findViewById(R.id.flag_msg);
        assertEquals(View.VISIBLE, waitForDot(dot, View.VISIBLE));

        // The server answers from the stored object, so marking it read here changes what the next
        // request returns.
        message.addProperty("read", "1");
        // Pausing and resuming makes the screen ask again; the dot should hide after that answer.
        main.pause().resume();
        assertEquals(View.GONE, waitForDot(dot, View.GONE));
    }
}
