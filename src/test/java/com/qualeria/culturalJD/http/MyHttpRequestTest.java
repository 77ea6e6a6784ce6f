/*
 * Sends one request by each of MyHttpRequest's three ways (form post, JSON post and GET) to the
 * stub server and catches the answer in an Answer listener. The listener's await spins the main
 * looper until onPostExecute has run. A successful answer arrives as code 1 with the body text,
 * and the tests check that each body holds only the rows matching the parameters sent. A 404 keeps
 * its own status and text, and a malformed URL gives a code other than 1.
 */
package com.qualeria.culturalJD.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.net.PostExecuteListener;
import testsupport.StubServerRule;

/** The three ways MyHttpRequest sends a request, and the (code, body) answer on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class MyHttpRequestTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** Collects one answer and the thread it came on. */
    static class Answer implements PostExecuteListener {
        /**
         * Stays null until an answer arrives; await uses that as its stop condition.
         */
        Integer code;
        String body;
        Thread thread;

        @Override
        public void onPostExecute(int resultCode, String resultJson) {
            code = resultCode;
            body = resultJson;
            // Recording the thread lets the test check that the answer is delivered on the main
            // looper.
            thread = Thread.currentThread();
        }

        /**
         * Polls for up to 100 rounds of 100 ms and returns this, so a call can chain on it; on
         * timeout code is still null and the assertions fail.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 100 && code == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            return this;
        }
    }

    @Test
    public void formJsonAndGetRequestsCarryTheirParameters() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("clubName", "书法");
        Answer byForm = new Answer();
        // The body must hold the club that matches the form parameter and leave out another club,
        // which shows the server filtered on it.
        MyHttpRequest.postForm("https://www.culture-portal.example/clubFrontIndex/queryClubList.do", form, byForm);
        byForm.await();
        assertEquals(Integer.valueOf(1), byForm.code);
        assertSame(Looper.getMainLooper().getThread(), byForm.thread);
        assertTrue(byForm.body, byForm.body.contains("嘉定书法社"));
        assertTrue(byForm.body, !byForm.body.contains("南翔沪剧团"));

        Map<String, Object> json = new HashMap<>();
        json.put("keyword", "丝竹");
        Answer byJson = new Answer();
        // The map goes out as a JSON body; the keyword must select one activity and exclude a
        // similar one.
        MyHttpRequest.postJson("https://api.example/activity/searchActivity", json, byJson);
        byJson.await();
        assertEquals(Integer.valueOf(1), byJson.code);
        assertTrue(byJson.body, byJson.body.contains("江南丝竹音乐会"));
        assertTrue(byJson.body, !byJson.body.contains("竹刻艺术展"));

        Map<String, String> query = new HashMap<>();
        query.put("dictCode", "CLUB_TYPE");
        Answer byGet = new Answer();
        // The query map goes onto the URL; the answer must list both dictionary children.
        MyHttpRequest.get("https://www.mainportal.example/sysdict/queryChildSysDictByDictCode.do", query, byGet);
        byGet.await();
        assertEquals(Integer.valueOf(1), byGet.code);
        assertTrue(byGet.body, byGet.body.contains("书画") && byGet.body.contains("戏曲"));
    }

    @Test
    public void anAnswerOtherThanSuccessComesWithItsCodeAndText() throws Exception {
        Answer missing = new Answer();
        // Null parameters are allowed, and a 404 comes back with that status and the server's text
        // in place of code 1.
        MyHttpRequest.postForm("https://www.culture-portal.example/no/such/path.do", null, missing);
        missing.await();
        assertEquals(Integer.valueOf(404), missing.code);
        assertTrue(missing.body, missing.body.contains("no such path"));

        Answer badUrl = new Answer();
        // Only a code other than 1 is required; the exact failure code for a bad URL is not
        // pinned.
        MyHttpRequest.get("not a url", null, badUrl);
        badUrl.await();
        assertNotEquals(Integer.valueOf(1), badUrl.code);
    }
}
