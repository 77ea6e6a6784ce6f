/*
 * Runs one request from start to end against the StubServerRule server. LaunchInfoApi().post()
 * gives the observable, RxHelper.createObserver wraps the Screen as a LoadView under the tag
 * "launch", and RxHelper.subscribe starts it with a CompositeDisposable holding the subscription.
 * The test thread keeps running the main looper until the progress is hidden or an error comes in.
 * It then checks the order of the callbacks and a few fields of the parsed LaunchInfoBean.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortera.Base.LoadView;
import com.tortera.Entity.LaunchInfoBean;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.net2.RxHelper;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.internal.tls.OkHostnameVerifier;
import testsupport.StubServerRule;

/**
 * A screen's request through app.api: the service goes out through HttpClient's Retrofit, and
 * RxHelper hands the typed reply to the screen's LoadView on the main thread, between showing and
 * hiding its progress.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchInfoApiJobTest {
    /**
     * A ClassRule, so one server runs for every test in the class and answers the requests the
     * app's HttpClient sends.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * TrustedHostnameVerifier leaves most hosts to the platform's default check; Android's is
     * OkHttp's hostname check, the JVM's refuses every host.
     */
    @BeforeClass
    public static void platformHostnameCheck() {
        // Set in @BeforeClass so the verifier is in place before the first connection is made.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    /**
     * Records each LoadView callback as one string in the order it arrives, so the test can
     * compare the whole sequence at once; reply and error keep the success payload and the
     * failure.
     */
    static class Screen implements LoadView {
        final List<String> calls = new ArrayList<>();
        Object reply;
        Throwable error;

        @Override
        public void showProgress(String tag) {
            calls.add("show " + tag);
        }

        @Override
        public void hideProgress(String tag) {
            calls.add("hide " + tag);
        }

        @Override
        public void parentLoadDataSuccess(Object response, String tag) {
            calls.add("parent " + tag);
        }

        @Override
        public void loadDataSuccess(Object response, String tag) {
            // " on main" is added only when the callback runs on the main looper, so the expected
            // list also proves that RxHelper moved the result to the main thread.
            calls.add("success " + tag + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
            reply = response;
        }

        @Override
        public void loadDataError(Throwable e, String tag) {
            error = e;
        }
    }

    @Test
    public void theStartPictureReachesTheScreen() throws Exception {
        Screen screen = new Screen();
        RxHelper.subscribe(new LaunchInfoApi().post(), RxHelper.createObserver("launch", screen), new CompositeDisposable());
        // Up to 100 rounds of running the main looper and sleeping 100 ms, about ten seconds in
        // all, ending early on the hide call or an error. The reply arrives on another thread, so
        // callbacks posted to the main looper only run when it is idled here.
        for (int i = 0; i < 100 && !screen.calls.contains("hide launch") && screen.error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNull(screen.error);
        // parentLoadDataSuccess comes before loadDataSuccess, and both fall between showing and
        // hiding the progress.
        assertEquals(List.of("show launch", "parent launch", "success launch on main", "hide launch"), screen.calls);
        LaunchInfoBean info = (LaunchInfoBean) screen.reply;
        assertEquals("200", info.getStatus());
        assertEquals("https://static.example/img/start.jpg", info.getData().getPictureUrl());
        assertEquals("1", info.getMap().getData1().getColorType());
    }
}
