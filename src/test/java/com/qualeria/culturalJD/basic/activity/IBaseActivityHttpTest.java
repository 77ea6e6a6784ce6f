/*
 * Drives IBaseActivity's answer handling through Screen, a subclass that records each hook call in
 * calls and each response in contents. The stub server, shared by the whole class, answers
 * requests sent through IHttpUtils, and await idles the main looper until Screen has logged a
 * response or an error for that action id. The onHttpResponse and onHttpError overrides pass on to
 * the base class. The base class then calls onHttpSuccess or onRequestError, and those overrides
 * only record the call, so the log shows the full chain for each answer.
 */
package com.qualeria.culturalJD.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.IClubBaseInfo;
import com.qualeria.culturalJD.object.httprequest.IRequestClubList;
import com.qualeria.culturalJD.object.httpresponse.IClubListByTypeResponseInfo;
import com.qualeria.culturalJD.object.httpresponse.IHotClubDetailsResponseInfo;
import com.qualeria.culturalJD.object.httpresponse.IMyCommunityListResponseInfo;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * The club and crowdfunding screens send through IHttpUtils and read the answer in IBaseActivity: a body code of
 * 200 reaches the success hooks with the parsed content, 600 (login needed) and HTTP failures reach the error hooks
 * with their code.
 */
@RunWith(RobolectricTestRunner.class)
public class IBaseActivityHttpTest {
    /**
     * One stub server serves every test in the class, so changes one test makes to its data stay
     * visible to the next.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** A screen on the base that writes down which hook got which answer. */
    public static class Screen extends IBaseActivity {
        /**
         * Each entry reads "hook actionId" and, for error hooks, is followed by the code, for
         * example "error 1015 600" or "requestError 1015 600".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the parsed content per action id; a second answer for the same id replaces the
         * first.
         */
        final Map<Integer, IHttpContent> contents = new HashMap<>();

        @Override
        protected void onHttpResponse(int actionId, String obj, IHttpContent response) {
            // Recording before the call to super puts "response" ahead of the "success" entry that
            // the base class adds next.
            calls.add("response " + actionId);
            contents.put(actionId, response);
            super.onHttpResponse(actionId, obj, response);
        }

        @Override
        protected void onHttpSuccess(int actionId, String obj, IHttpContent response) {
            calls.add("success " + actionId);
        }

        @Override
        protected void onHttpError(int actionId, int errorCode, String errorInfo) {
            calls.add("error " + actionId + " " + errorCode);
            // Calling super keeps the base class's error handling, which goes on to
            // onRequestError; the 600 test expects both entries.
            super.onHttpError(actionId, errorCode, errorInfo);
        }

        @Override
        protected void onRequestError(int actionId, int errorCode, String errorInfo) {
            calls.add("requestError " + actionId + " " + errorCode);
        }

        /**
         * The whole entry must match, so for 1003 "response 1003" and "error 1003 404" count,
         * while "error 10030" and "requestError 1003 600" do not, and success entries are never
         * tested here.
         */
        boolean answered(int actionId) {
            for (String c : calls) {
                if (c.matches("(response|error) " + actionId + "( .*)?")) return true;
            }
            return false;
        }
    }

    @After
    public void signOut() {
        SignedIn.out();
    }

    /**
     * Waits at most 100 rounds of idling plus 100 ms of sleep, about ten seconds, and returns
     * quietly on timeout so that the assertions report the recorded calls.
     */
    static void await(Screen screen, int actionId) throws InterruptedException {
        for (int i = 0; i < 100 && !screen.answered(actionId); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void code200ReachesTheSuccessHooksWithTheParsedContent() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        Map<String, String> params = new HashMap<>();
        params.put("clubId", "club2");
        IHttpUtils.request(1003, "/clubFrontIndex/frontQueryClubsDetail.do", params, IHotClubDetailsResponseInfo.class);
        await(screen, 1003);
        // The call log is passed as the failure message, so a failing run shows which hooks
        // actually ran.
        assertTrue(screen.calls.toString(), screen.calls.contains("response 1003"));
        assertTrue(screen.calls.toString(), screen.calls.contains("success 1003"));
        assertEquals("南翔沪剧团", ((IHotClubDetailsResponseInfo) screen.contents.get(1003)).getData().getName());

        // a request object goes out as a form: its page and rows reach the server
        IRequestClubList club = new IRequestClubList();
        club.setPage(1);
        club.setRows(1);
        club.setOrderBy(3);
        // Page 1 with 1 row should bring back exactly one club; that only holds if the form fields
        // reach the server.
        IHttpUtils.sendPostMsg(1005, HttpUrlList.URL_CLUB_LIST, club, IClubListByTypeResponseInfo.class, true);
        await(screen, 1005);
        IClubBaseInfo[] clubs = ((IClubListByTypeResponseInfo) screen.contents.get(1005)).getData();
        assertEquals(1, clubs.length);
    }

    @Test
    public void code600AndHttpFailuresReachTheErrorHooksWithTheirCode() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        // Nobody is signed in and this path needs a login, so the body carries code 600, which
        // goes to the error hooks rather than the success hooks.
        IHttpUtils.sendRequest(1015, "/club/login/queryMyClub.do", new HashMap<String, String>(), IMyCommunityListResponseInfo.class);
        await(screen, 1015);
        assertTrue(screen.calls.toString(), screen.calls.contains("error 1015 600"));
        assertTrue(screen.calls.toString(), screen.calls.contains("requestError 1015 600"));

        // An unknown path gets an HTTP 404, and that status arrives as the error code in
        // onHttpError.
        IHttpUtils.request(1099, "/no/such/path.do", new HashMap<String, String>(), IHttpContent.class);
        await(screen, 1099);
        assertTrue(screen.calls.toString(), screen.calls.contains("error 1099 404"));
    }
}
