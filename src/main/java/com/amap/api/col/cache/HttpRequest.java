/*
 * Base class for one HTTP request that RequestExecutor runs. Subclasses supply the URL,
 * parameters, headers and optional body. This class holds the per-request settings (protocol,
 * timeouts, request mode and degrade strategy), which the executor reads and overwrites between
 * attempts. A helper chain resolves a product name from a custom host, the platform info of a
 * PayloadBuilder, or a platinfo header, and saves that product's sdkversion once.
 */
package com.amap.api.col.cache;

import app.httpcontrol.BaseReporter;
import app.httpcontrol.PayloadBuilder;
import app.httpcontrol.ReportConstants;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.Map;

public abstract class HttpRequest {
    /**
     * 连接超时
     */
    int connectTimeout = 20 * 1000;
    /**
     * 读取超时
     */
    int readTimeout = 20 * 1000;
    /**
     * 代理配置
     */
    Proxy proxy = null;
    /**
     * Defaults to false (plain HTTP) until setProtocol runs; executeWithFallback sets it again on
     * every execution from the value it is given.
     */
    private boolean useHttps;
    private boolean usePlatInfo = false;
    /**
     * Per-attempt timeout: executeOnce overwrites it before each attempt with the value
     * RequestExecutor computed, so a caller's own setting does not survive execution.
     */
    private int soTimeout = 20 * 1000;
    private boolean degradeAllowed = true;
    private RequestMode requestMode = RequestMode.NORMAL;
    private DegradeStrategy degradeStrategy = DegradeStrategy.FIRST_NONDEGRADE;
    private String fixedUrl;
    private boolean useDefaultUrl;

    public abstract String getUrl();

    /**
     * 获取监听器
     */
    public final RequestExecutor.RequestListener getListener() {
        return null;
    }

    /**
     * 自定义设置的host，如果不设置可以返回空""
     */
    public String getCustomHost() {
        return "";
    }

    /**
     * An empty value makes RequestExecutor.needsHttps test the host parsed from the fallback URL
     * instead.
     */
    protected String getFallbackHost() {
        return "";
    }

    /**
     * Defaults to the primary URL. RequestExecutor.shouldRetry returns false when the two are
     * equal, so a failed HTTPS first attempt is retried only if a subclass overrides this.
     */
    public String getFallbackUrl() {
        return this.getUrl();
    }

    /**
     * 获取请求参数
     */
    public abstract Map getParams();

    /**
     * 获取请求头字段
     */
    public abstract Map getHeaders();

    /**
     * 以post方式提交
     */
    public byte[] getRequestBody() {
        return null;
    }

    /**
     * 获取数据返回超时时间
     */
    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    /**
     * 设置数据返回超时时间
     */
    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 获取代理服务器
     */
    public final Proxy getProxy() {
        return this.proxy;
    }

    /**
     * 获得数据降级策略
     */
    protected final DegradeStrategy getDegradeStrategy() {
        return degradeStrategy;
    }

    public final void setDegradeStrategy(DegradeStrategy degradeStrategy) {
        this.degradeStrategy = degradeStrategy;
    }

    /**
     * 默认使用普通请求模式
     */
    protected final RequestMode getRequestMode() {
        return requestMode;
    }

    public final void setRequestMode(RequestMode requestMode) {
        this.requestMode = requestMode;
    }

    /**
     * With a non-empty body, the merged parameters go through o00000OO_2.OooO0oo and are appended
     * after '?'; a null or empty body leaves the bare getUrl value.
     */
    final String getUrlWithParams() {
        String url = "";
        url = getUrl();
        byte[] bytes = getRequestBody();
        //有请求体时才把参数拼装到url上
        if (bytes != null && bytes.length != 0) {
            // 获取请求参数
            Map<String, String> Params = getParams();
            Map<String, String> globalParams = RequestExecutor.globalParams;
            if (globalParams != null) {
                if (Params == null) {
                    Params = globalParams;
                } else {
                    // putAll writes into the map the subclass returned, and a key in both maps
                    // takes the global value: request {k=1} with global {k=2} gives k=2.
                    Params.putAll(globalParams);
                }
            }
            if (Params == null) {
                // 没有请求参数
                return url;
            }
            String paramsText = o00000OO_2.OooO0oo(Params);
            url += "?" + paramsText;
        }
        return url;
    }

    /**
     * Same merge as getUrlWithParams but starting from getFallbackUrl; keep the two builders in
     * step when changing either.
     */
    final String getFallbackUrlWithParams() {
        String url = getFallbackUrl();
        byte[] bytes = getRequestBody();
        //有请求体时才把参数拼装到url上
        if (bytes != null && bytes.length != 0) {
            // 获取请求参数
            Map<String, String> Params = getParams();
            Map<String, String> globalParams = RequestExecutor.globalParams;
            if (globalParams != null) {

                if (Params == null) {
                    Params = globalParams;
                } else {
                    Params.putAll(globalParams);
                }
            }
            if (Params == null) {
                // 没有请求参数
                return url;
            }
            String paramsText = o00000OO_2.OooO0oo(Params);
            url += "?" + paramsText;
        }
        return url;
    }

    protected final boolean isHttps() {
        return useHttps;
    }

    public final void setProtocol(Protocol protocol) {
        // Any value other than HTTPS, including null, selects plain HTTP.
        this.useHttps = protocol == Protocol.HTTPS;
    }

    /**
     * 设置数据读取超时时间
     */
    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    protected boolean isDegradeAllowed() {
        return degradeAllowed;
    }

    /**
     * 关闭降级策略
     */
    public final void disableDegrade() {
        this.degradeAllowed = false;
    }

    protected final int getSoTimeout() {
        return soTimeout;
    }

    /**
     * 设置请求超时时间
     */
    public final void setSoTimeout(int connectTimeout) {
        this.soTimeout = connectTimeout;
    }

    /**
     * 是否启用平台号以及SDKVersion
     */
    protected final boolean isUsePlatInfo() {
        return usePlatInfo;
    }

    /**
     * 设置启用平台号以及SDKVersion
     */
    public final void enableUsePlatInfo() {
        // Once this is set, resolvePlatInfo casts this request to PayloadBuilder, so only enable
        // it on requests of that type.
        this.usePlatInfo = true;
    }

    /**
     * 服务降级时固定请求的域名
     */
    public final void setFixedUrl(String url) {
        this.fixedUrl = url;
    }

    protected final String getFixedUrl() {
        return fixedUrl;
    }

    protected final boolean isUseDefaultUrl() {
        return useDefaultUrl;
    }

    /**
     * 通信协议
     */
    public enum Protocol {
        HTTP(0), // 使用http协议
        HTTPS(1); // 使用https协议
        /**
         * 指代当前协议
         */
        private int code;

        Protocol(int code) {
            this.code = code;
        }
    }

    /**
     * 请求模式
     */
    public enum RequestMode {
        NORMAL(0),
        INTERRUPT_IO(1),
        NEVER(2),
        FIX(3),
        SINGLE(4);

        private int code;

        RequestMode(int code) {
            this.code = code;
        }
    }

    /**
     * 降级策略
     */
    public enum DegradeStrategy {
        FIRST_NONDEGRADE(0), // 第一次不降级
        NEVER_GRADE(1), // 不降级
        DEGRADE_BYERROR(2), // 有报错才降级
        DEGRADE_ONLY(3),
        FIX_NONDEGRADE(4),
        FIX_DEGRADE_BYERROR(5),
        FIX_DEGRADE_ONLY(6);

        private int code;

        DegradeStrategy(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }

        /**
         * Every constant satisfies exactly one of isNonDegrade and isDegrade: codes 0, 1 and 4 are
         * non-degrade, and codes 2, 3, 5 and 6 are degrade.
         */
        public final boolean isNonDegrade() {
            return this.code == FIRST_NONDEGRADE.code || this.code == NEVER_GRADE.code || this.code == FIX_NONDEGRADE.code;
        }

        public final boolean isDegrade() {
            return this.code == DEGRADE_BYERROR.code || this.code == DEGRADE_ONLY.code || this.code == FIX_DEGRADE_BYERROR.code || this.code == FIX_DEGRADE_ONLY.code;
        }

        /**
         * A subset of isDegrade holding only the two by-error variants, so DEGRADE_ONLY and
         * FIX_DEGRADE_ONLY give false here.
         */
        public final boolean isDegradeByError() {
            return this.code == DEGRADE_BYERROR.code || this.code == FIX_DEGRADE_BYERROR.code;
        }

        public final boolean isNever() {
            return this.code == NEVER_GRADE.code;
        }
    }

    /**
     * Splits on '&' and scans the segments in order, keeping the last segment that contains
     * sdkversion and stopping at the first that contains product. The sdk version is saved only if
     * it appeared earlier and nothing is saved yet for that product. For example,
     * sdkversion=2.1&product=map returns map and saves 2.1 for map, while
     * product=map&sdkversion=2.1 returns map and saves nothing. A string without '&' returns an
     * empty product.
     */
    private static String parsePlatInfo(String platinfo) {
        String product = "";
        try {
            if (!TextUtils.isEmpty(platinfo)) {
                String[] split = platinfo.split("&");
                if (split.length > 1) {
                    String sVer = "";
                    for (String kv : split) {
                        if (kv.contains("sdkversion")) {
                            sVer = kv;
                        }
                        if (kv.contains("product")) {
                            String platinfo1 = kv;
                            if (!TextUtils.isEmpty(kv)) {
                                // Matching uses contains, so any segment with product anywhere in
                                // it counts; the value taken is the piece after the first '='.
                                String[] p = platinfo1.split("=");
                                if (p.length > 1) {
                                    product = p[1].trim();
                                    if (!TextUtils.isEmpty(sVer) && TextUtils.isEmpty(ReportConstants.getSavedInfo(product))) {
                                        String[] sv = sVer.split("=");
                                        if (sv.length > 1) {
                                            String sdkVersion = sv[1].trim();
                                            //保存sdkVersion的key-value
                                            ReportConstants.saveInfo(product, sdkVersion);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // After reporting, whatever product held at that point is returned.
            BaseReporter.reportError(e, "ht", "pnfp");
        }
        return product;
    }

    /**
     * Returns null when there are no headers or no platinfo key; a non-String value fails the
     * cast, is reported, and also yields null.
     */
    private static String extractPlatInfo(Map Header) {
        try {
            if (Header == null) {
                return null;
            }
            if (Header.containsKey("platinfo")) {
                String platinfo = (String) Header.get("platinfo");
                return parsePlatInfo(platinfo);
            }
        } catch (Throwable e) {
            BaseReporter.reportError(e, "ht", "pnfh");
        }
        return null;
    }

    /**
     * Order: a non-empty getCustomHost value wins; otherwise the PayloadBuilder platform info when
     * usePlatInfo is set, else the platinfo header. On an error, which is reported under pnfr, the
     * custom host value is returned.
     */
    protected final String resolvePlatInfo() {
        String productStr = "";
        try {
            productStr = this.getCustomHost();
            if (TextUtils.isEmpty(productStr)) {
                if (usePlatInfo) {
                    // If this object is not a PayloadBuilder, the cast throws and is caught below.
                    productStr = parsePlatInfo(((PayloadBuilder) this).getPlatformInfo());
                } else {
                    productStr = extractPlatInfo(this.getHeaders());
                }
            }
        } catch (Throwable e) {
            BaseReporter.reportError(e, "ht", "pnfr");
        }
        return productStr;
    }
}
