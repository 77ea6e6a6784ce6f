/*
 * Sends a dz request in up to two attempts and returns the ResponseData; it also keeps one lazily
 * created shared instance whose Handler is bound to the calling thread's Looper or to the main
 * Looper. request chooses HTTP or HTTPS from the request's own OooOoO() flag. executeWithFallback
 * makes a first attempt only when OooO0oO allows it. Each attempt goes through executeOnce, which
 * applies a strategy and timeout to the same request object before handing it to a new o00000OO_2.
 */
package com.amap.api.col.cache;

import app.httpcontrol.ResponseData;
import httpcontrol.StoryListAdapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class HttpRequester extends o00000O_2 {
    private static HttpRequester instance2;
    private Handler handler;

    private HttpRequester() {
        try {
            // A thread without a prepared Looper cannot back a Handler made with the no-argument
            // constructor, so the main Looper is used in that case.
            if (Looper.myLooper() == null) {
                this.handler = new MessageHandler(Looper.getMainLooper());
            } else {
                this.handler = new MessageHandler();
            }
        } catch (Throwable th) {
            StoryListAdapter.reportThrowable(th, "NetManger", "NetManger1");
            th.printStackTrace();
        }
    }

    static final class MessageHandler extends Handler {
        private MessageHandler(Looper looper) {
            super(looper);
        }

        public MessageHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                // The switch has no cases, so every message is ignored.
                switch (msg.what) {
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public static HttpRequester getInstance2() {
        return createInstance();
    }

    /**
     * The method and the inner block both lock HttpRequester.class, so the null check and the
     * assignment happen under one lock and concurrent callers get the same instance; if
     * construction throws, whatever instance2 holds is returned, which may be null.
     */
    private static synchronized HttpRequester createInstance() {
        HttpRequester httpRequester;
        synchronized (HttpRequester.class) {
            try {
                if (instance2 == null) {
                    instance2 = new HttpRequester();
                }
                httpRequester = instance2;
            } catch (Throwable th) {
                th.printStackTrace();
                httpRequester = instance2;
            }
        }
        return httpRequester;
    }

    public static ResponseData request(dz httpRequest) throws bv {
        return executeWithFallback(httpRequest, httpRequest.OooOoO());
    }

    private static ResponseData executeWithFallback(dz request, boolean useHttps) throws bv {
        OooOO0O(request);
        request.OooO0oO(useHttps ? dz.c.HTTPS : dz.c.HTTP);
        ResponseData response = null;
        long startTime = 0;
        boolean degraded = false;
        if (OooO0oO(request)) {
            boolean shouldRetry = OooO(request);
            try {
                startTime = SystemClock.elapsedRealtime();
                response = executeOnce(request, OooO0o0(request, shouldRetry), OooO0oo(request, shouldRetry));
            } catch (bv e) {
                // An error whose f() is 21 on a request whose OooOo0o() is INTERRUPT_IO is
                // rethrown even when shouldRetry is true, so no second attempt is made.
                if (e.f() == 21 && request.OooOo0o() == dz.a.INTERRUPT_IO) {
                    throw e;
                }
                if (!shouldRetry) {
                    throw e;
                }
                // degraded and startTime choose the second attempt's strategy and timeout;
                // startTime stays 0 when the first attempt was skipped.
                degraded = true;
            }
        }
        if (response != null && response.bytes != null && response.bytes.length > 0) {
            return response;
        }
        // first attempt skipped, failed or returned no data: send the request again
        return executeOnce(request, OooO0o(request, degraded), OooO00o(request, startTime));
    }

    /**
     * Any throwable other than bv is printed and replaced by a new bv, so callers of request only
     * ever see bv.
     */
    private static ResponseData executeOnce(dz request, dz.b strategy, int timeout) throws bv {
        try {
            OooOO0O(request);
            request.OooO0o(strategy);
            request.OooOO0o(timeout);
            return new o00000OO_2().OooO0OO(request);
        } catch (bv e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            throw new bv("未知的错误");
        }
    }
}
