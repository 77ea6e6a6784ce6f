/*
 * Runs an HttpRequest in up to two attempts. When needsHttps holds for the host, a first attempt
 * runs with a non-degrade strategy and a timeout from computeMaxTimeout. If that attempt throws
 * and a retry is allowed, returns no bytes, or was skipped, a second attempt runs with a degrade
 * strategy and the time left from computeTimeout. Each attempt writes its strategy and timeout
 * into the request and passes it to a new o00000OO_2.
 */
package com.amap.api.col.cache;

import app.httpcontrol.ResponseData;

import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.col.cache.HttpRequest.DegradeStrategy;
import com.amap.api.col.cache.HttpRequest.RequestMode;

import java.net.URL;
import java.util.HashMap;

public class RequestExecutor {
    public static int timeout;
    public static String defaultTag = "";
    public static HashMap sessionHeaders;
    public static HashMap dynamicParams;
    /**
     * Read by the HttpRequest URL builders and merged into every request that has a body; null
     * turns merging off.
     */
    public static HashMap globalParams;
    private static RequestExecutor instance;


    public RequestExecutor() {
        o000OOo_2.Oooo0();
    }

    public static RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    protected static void checkRequest(HttpRequest request) throws bv {
        if (request == null) {
            throw new bv("requeust is null");
        }
        if (request.getUrl() == null || "".equals(request.getUrl())) {
            throw new bv("request url is empty");
        }
    }

    /**
     * elapsedTime is a start time from SystemClock.elapsedRealtime, or 0 for none. FIX and SINGLE
     * get the full connect timeout. Otherwise the remaining time is returned if it is at least
     * 1000 ms, else min(1000, connectTimeout): with 20000 ms, a start 4500 ms ago gives 15500, and
     * one 19500 ms ago gives 1000. Any error, such as a null request, gives 5000.
     */
    protected static int computeTimeout(HttpRequest request, long elapsedTime) {
        try {
            checkRequest(request);
            if (elapsedTime != 0) {
                elapsedTime = SystemClock.elapsedRealtime() - elapsedTime;
            }
            int defaultTimeout = request.getConnectTimeout();
            if (request.getRequestMode() == HttpRequest.RequestMode.FIX
                    || request.getRequestMode() == HttpRequest.RequestMode.SINGLE) {
                return defaultTimeout;
            }
            if (elapsedTime < defaultTimeout) {
                elapsedTime = defaultTimeout - elapsedTime;
                if (elapsedTime >= 1000) {
                    return (int) elapsedTime;
                }
            }
            return Math.min(1000, request.getConnectTimeout());
        } catch (Throwable e) {
            return 5000;
        }
    }

    /**
     * executeWithFallback passes true only when the first attempt threw, which selects a by-error
     * variant.
     */
    protected static DegradeStrategy chooseDegradeStrategy(HttpRequest request, boolean isNeedRetry) {
        if (request.getRequestMode() == RequestMode.FIX) {
            return isNeedRetry ? HttpRequest.DegradeStrategy.FIX_DEGRADE_BYERROR : HttpRequest.DegradeStrategy.FIX_DEGRADE_ONLY;
        } else {
            return isNeedRetry ? HttpRequest.DegradeStrategy.DEGRADE_BYERROR : HttpRequest.DegradeStrategy.DEGRADE_ONLY;
        }
    }

    /**
     * SINGLE and FIX ignore the flag.
     */
    protected static DegradeStrategy chooseNonDegradeStrategy(HttpRequest request, boolean isNeedRetry) {
        if (request.getRequestMode() == RequestMode.FIX) {
            return DegradeStrategy.FIX_NONDEGRADE;
        } else if (request.getRequestMode() == RequestMode.SINGLE) {
            return DegradeStrategy.NEVER_GRADE;
        } else {
            return isNeedRetry ? HttpRequest.DegradeStrategy.FIRST_NONDEGRADE : HttpRequest.DegradeStrategy.NEVER_GRADE;
        }

    }

    /**
     * checkRequest runs outside the try, so an invalid request throws. An empty fallback URL gives
     * false, and any failure while parsing or testing the host gives true.
     */
    protected static boolean needsHttps(HttpRequest request) throws bv {
        checkRequest(request);
        boolean flag = true;
        try {
            String url = request.getFallbackUrl();
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            URL realURL = new URL(url);
            //当前host
            String host = realURL.getHost();
            host = TextUtils.isEmpty(request.getFallbackHost()) ? host : request.getFallbackHost();
            return o000OOo_2.OoooO0(host);
        } catch (Throwable ignored) {

        }
        return flag;
    }

    /**
     * Hosts needing no HTTPS return true. Then an unchanged fallback URL, SINGLE mode or a false
     * o000OOo_2.OooOo0o each return false; anything else, including an error, returns true.
     */
    protected static boolean shouldRetry(HttpRequest request) throws bv {
        checkRequest(request);
        try {
            if (!needsHttps(request)) {
                //只http没有降级
                return true;
            }
            String fallbackUrl = request.getFallbackUrl();
            if (request.getUrl().equals(fallbackUrl)) {
                //降级的url和现在的url相同，则不需要重试
                return false;
            }
            if (request.getRequestMode() == RequestMode.SINGLE) {
                //单次请求模式
                return false;
            }
            if (!o000OOo_2.OooOo0o) {
                return false;
            }
        } catch (Throwable e) {

        }
        return true;
    }

    protected static int computeMaxTimeout(final HttpRequest request, boolean isNeedRetry) {
        try {
            checkRequest(request);
            int defaultTimeout = request.getConnectTimeout();
            int fallbackTimeout = o000OOo_2.OooOOoo;
            if (request.getRequestMode() == RequestMode.FIX
                    || request.getRequestMode() == RequestMode.SINGLE) {
                return defaultTimeout;
            } else {
                // Outside FIX and SINGLE, the smaller value is used only with a retry: connect
                // 20000 and OooOOoo 10000 give 10000 with a retry, and 20000 without.
                return defaultTimeout < fallbackTimeout ? defaultTimeout : isNeedRetry ? fallbackTimeout : defaultTimeout;
            }

        } catch (Throwable e) {
            return 5000;
        }
    }

    /**
     * 判断http还是https逻辑
     * <p>
     * 先按不降级策略请求，失败或没有返回数据时再按降级策略请求
     */
    private static ResponseData executeWithFallback(HttpRequest request, boolean isHttps) throws bv {
        checkRequest(request);
        request.setProtocol(isHttps ? HttpRequest.Protocol.HTTPS : HttpRequest.Protocol.HTTP);
        ResponseData responseData = null;
        long timeStart = 0;
        boolean needsResponse = false;

        if (needsHttps(request)) {
            boolean isNeedRetry = shouldRetry(request);
            try {
                timeStart = SystemClock.elapsedRealtime();
                responseData = executeOnce(request,
                        chooseNonDegradeStrategy(request, isNeedRetry),
                        computeMaxTimeout(request, isNeedRetry));
            } catch (bv m) {
                // Rethrown even when a retry is allowed, so no second attempt runs.
                if (m.f() == 21 && request.getRequestMode() == HttpRequest.RequestMode.INTERRUPT_IO) {
                    throw m;
                }
                needsResponse = true;
                if (!isNeedRetry) {
                    throw m;
                }
            }
        }

        // Also reached with no first attempt; timeStart is then 0, so computeTimeout grants the
        // full connect timeout.
        if (responseData == null || responseData.bytes == null || responseData.bytes.length <= 0) {
            return executeOnce(request, chooseDegradeStrategy(request, needsResponse), computeTimeout(request, timeStart));
        }
        return responseData;
    }

    private static ResponseData executeOnce(HttpRequest request, DegradeStrategy strategy, int maxTimeout) throws bv {
        ResponseData responseData;
        try {
            checkRequest(request);
            request.setDegradeStrategy(strategy);
            request.setSoTimeout(maxTimeout);
            o00000OO_2 httpExecutor = new o00000OO_2();
            responseData = httpExecutor.OooOOO(request);

        } catch (bv x) {
            throw x;
        } catch (Throwable e) {
            e.printStackTrace();
            // Anything not already a bv is wrapped in a new bv, so callers only see bv.
            throw new bv("未知的错误");
        }
        return responseData;
    }

    public static ResponseData execute(HttpRequest request) throws bv {
        // Passes the request's own protocol back in, so executing does not change it.
        return executeWithFallback(request, request.isHttps());
    }

    public interface RequestListener {
    }
}
