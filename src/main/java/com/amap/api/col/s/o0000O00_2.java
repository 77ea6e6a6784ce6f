/*
 * Runs one map service request and turns its response into an object built by a subclass.
 * execute() calls requestWithRetry(), which tries the request up to retryCount times. Each attempt
 * first looks in the OooOO0O_2 cache under the key from createCacheEntry(). On a miss it fetches
 * bytes over HTTP or HTTPS, decodes them as UTF-8 and passes the text to parseText(). Timings and
 * outcomes go to StatsReporter, and any failure reaches the caller as an AMapException after being
 * reported with the request path and info.
 */
package com.amap.api.col.s;

import app.httpcontrol.AbstractRequest;
import app.httpcontrol.LogUtil;
import app.httpcontrol.ResponseData;
import app.httpcontrol.StatsReporter;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;

import java.util.Map;

public abstract class o0000O00_2 extends AbstractRequest {

    /**
     * Picks which fetch path fetchBytes uses: o00000O_2.OooO0O0 when true, o0000_2.OooOOO when
     * false.
     */
    protected   boolean         cacheEnabled = true;
    /**
     * Sets the number of attempts. init sets it back to 1, so a subclass must raise it after
     * construction to get retries.
     */
    protected   int             retryCount   = 1;
    
    protected   String          requestUrl = "";
    /**
     * Only the bv branch sleeps between attempts. The value is multiplied by 1000, so 1 gives a
     * 1000 ms pause. AMapException failures retry at once.
     */
    private     int             retryIntervalSeconds   = 1;
    /**
     * Holds the mimeType of the last response from fetchBytes; execute sends it with error
     * reports.
     */
    protected   String          requestInfo = "";
    protected   Context         context;
    protected   Object          request;

    public o0000O00_2(Context context, Object request) {
        init(context, request);
    }

    private String getRequestInfo() {
        return this.requestInfo;
    }
    
    private Object requestWithRetry() throws AMapException {
        try {
            Object obj = null;
            OooOO0O_2.OooO0O0_2 createCacheEntry = createCacheEntry();
            // The cache check runs once, before the loop, so every attempt uses the same decision.
            boolean containsKey = OooOO0O_2.OooO0O0().OooO0oo(createCacheEntry);
            for (int i = 0; i < this.retryCount; i++) {
                long currentTimeMillis = System.currentTimeMillis();
                boolean z = false;
                try {
                    int protocol = ServiceSettings.getInstance().getProtocol();
                    o000000_2.OooO00o().OooO0OO(this.context);
                    o0000_2 instance = o0000_2.OooOO0o();
                    OooOO0O_2.OooO0OO_2 look;
                    // A cached value counts only if both the lookup and its OooO00o are non-null.
                    // z then stops the finally block from writing it back.
                    if (containsKey && (look = OooOO0O_2.OooO0O0().OooO00o(createCacheEntry)) != null && look.OooO00o != null) {
                        z = true;
                        obj = look.OooO00o;
                        StatsReporter.reportCacheUse(this.context, createCacheEntry.OooO00o, look.OooO0O0);
                    }
                    if (obj == null) {
                        byte[] a = fetchBytes(protocol, instance, this);
                        long currentTimeMillis2 = System.currentTimeMillis();
                        obj = parseResponse(a);
                        // Elapsed time is taken before parsing, so parse time is left out. A start
                        // of 1000 with bytes back at 1250 reports 250 ms.
                        StatsReporter.reportRequest(this.context, getRequestPath(), currentTimeMillis2 - currentTimeMillis, true);
                    }
                    return obj;
                } catch (bv httpException) {
                    StatsReporter.reportRequest(this.context, getRequestPath(), System.currentTimeMillis() - currentTimeMillis, false);
                    // With retryCount 3, a bv failure at i=0 or i=1 sleeps and retries, and a
                    // failure at i=2 falls through to the throws below.
                    if (i + 1 < this.retryCount) {
                        try {
                            Thread.sleep((long) (this.retryIntervalSeconds * 1000));
                        } catch (InterruptedException e) {
                            // An interrupted sleep ends the loop at once with the same error
                            // mapping as a final failure.
                            if ("http连接失败 - ConnectionException".equals(httpException.getMessage()) || "socket 连接异常 - SocketException".equals(httpException.getMessage()) || "服务器连接失败 - UnknownServiceException".equals(httpException.getMessage())) {
                                throw new AMapException("http或socket连接失败 - ConnectionException", 1, httpException.c());
                            }
                            throw new AMapException(httpException.a(), 1, httpException.c());
                        }
                        continue;
                    }
                    // On the last attempt, these connection messages, or an a() text matching the
                    // one listed, become one generic connection AMapException. Any other case
                    // keeps a() as its message. Both use code 1 and c().
                    if ("http连接失败 - ConnectionException".equals(httpException.getMessage()) || "socket 连接异常 - SocketException".equals(httpException.getMessage()) || "未知的错误".equals(httpException.a()) || "服务器连接失败 - UnknownServiceException".equals(httpException.getMessage())) {
                        throw new AMapException("http或socket连接失败 - ConnectionException", 1, httpException.c());
                    }
                    throw new AMapException(httpException.a(), 1, httpException.c());
                } catch (AMapException e3) {
                    // AMapExceptions, for example from parseText, are reported as failures and
                    // retried without a pause.
                    StatsReporter.reportRequest(this.context, getRequestPath(), System.currentTimeMillis() - currentTimeMillis, false);
                    if (i + 1 < this.retryCount) {
                        continue;
                    } else {
                        throw e3;
                    }
                } finally {
                    // every attempt that was not answered from the cache writes its result back
                    if (containsKey && !z) {
                        // The finally block runs before the try returns, so a fresh value is
                        // stored before it is returned. After a failed fetch obj is still null,
                        // and null is what gets stored.
                        OooOO0O_2.OooO0O0().OooO0o0(createCacheEntry, obj);
                    }
                }
            }
            // This line is reached only when retryCount is zero or less, and then it returns null.
            return obj;
        } catch (AMapException e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            throw new AMapException("未知错误");
        }
    }

    private void init(Context context, Object request) {
        this.context = context;
        this.request = request;
        this.retryCount = 1;
        // The timeouts are copied from ServiceSettings here, so later settings changes don't
        // affect this instance.
        setReadTimeout(ServiceSettings.getInstance().getSoTimeOut());
        setConnectTimeout(ServiceSettings.getInstance().getConnectionTimeOut());
    }

    private Object parseResponse(byte[] bytes) throws AMapException{
        Object decodeResponse = decodeResponse(bytes);
        return decodeResponse;
    }

    private byte[] fetchBytes(int i, o0000_2 instance, AbstractRequest request) throws bv {
        ResponseData request2;
        // A protocol value of 1 selects HTTP and any other value selects HTTPS.
        setProtocol(i == 1 ? dz.c.HTTP : dz.c.HTTPS);
        if (this.cacheEnabled) {
            request2 = o00000O_2.OooO0O0(request);
        } else {
            request2 = o0000_2.OooOOO(request);
        }
        byte[] bArr = null;
        // A null response leaves requestInfo unchanged and returns null. new String(null, ...)
        // then throws, so decodeResponse returns null.
        if (request2 != null) {
            this.requestInfo = request2.mimeType;
            bArr = request2.bytes;
        }
        return bArr;
    }

 
    private String getRequestPath() {
        String fallbackUrl = getFallbackUrl();
        String str = null;
        if (fallbackUrl != null) {
            try {
                int indexOf = fallbackUrl.indexOf(".com/") + 5;
                int indexOf2 = fallbackUrl.indexOf("?");
                if (indexOf2 == -1) {
                    str = fallbackUrl.substring(indexOf);
                } else {
                    str = fallbackUrl.substring(indexOf, indexOf2);
                }
            } catch (Throwable unused) {
            }
        }
        return str;
    }

    @Override
    public final String getServiceType() {
        return "sea";
    }


    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    /**
     * Returns null without calling parseText when the bytes can't be decoded or decode to empty
     * text.
     */
    protected Object decodeResponse(byte[] bArr) throws AMapException {
        String str;
        try {
            str = new String(bArr, "utf-8");
        } catch (Exception e) {
            LogUtil.logException(e,"ProtocalHandler", "loadData");
            str = null;
        }
        if (str == null || str.equals("")) {
            return null;
        }
        LogUtil.logResponse(str);
        return parseText(str);
    }


    /**
     * A null request returns null without any network work. An AMapException is reported and then
     * rethrown.
     */
    public final Object execute() throws AMapException {
        try {
            if (this.request != null) {
                return requestWithRetry();
            }
            return null;
        } catch (AMapException e) {
            StatsReporter.reportError(getRequestPath(), getRequestInfo(), e);
            throw e;
        }
    }

 
    protected OooOO0O_2.OooO0O0_2 createCacheEntry() {
        return null;
    }
    
    


	/**
	 * Receives the non-empty UTF-8 text of the response. Its result is returned and possibly
	 * cached.
	 */
	protected abstract Object parseText(String text) throws AMapException;

}
