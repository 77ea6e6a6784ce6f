package app.httpcontrol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.col.cache.o0000O0_2;

import java.lang.ref.WeakReference;

/**
 * app.httpcontrol
 * SDK 初始化配置
 */
public abstract class SdkInitializer {

    private static WeakReference contextRef;

    static boolean debugEnabled;
    /**
     * Sizes below are in kilobytes and are multiplied by 1024 when used: 20 gives 20480 bytes, 10
     * gives 10240, and 0 gives 0.
     */
    static int maxSize = 20;
    static int cacheSize = 0;
    static int timeoutMs = 1000;
    private static int retryCount = 10;

    /**
     * Does no work itself; it hands a new InitTask to o0000O0_2.OooO0o0().
     */
    public static void init(Context context) {
        o0000O0_2.OooO0o0().OooO0OO(
                new InitTask(context));
    }

    static final class InitTask extends TaskCallback {

        private Context context;
        private int state;

        /**
         * state always starts at 2, so run takes the second branch.
         */
        InitTask(Context context) {
            this.context = context;
            this.state = 2;
        }

        @Override
        public final void run() {
            int state = this.state;
            if (state == 1) {
                // 初始化配置
                try {
                    synchronized (SdkInitializer.class) {
                        Long.toString(System.currentTimeMillis());
                        CacheConfig config = CacheFileReader.load(contextRef);
                        CacheFileReader.configure(this.context, config, SdkUtils.tagF, timeoutMs, 0x200000, "6");

                        if (config.encryptor == null) {
                            config.encryptor = new ChainedTransform(
                                    new EncodeTransform(new DefaultEncryptor(
                                            new EncodeTransform())));
                        }
                        throw null;
                    }
                } catch (Throwable e) {
                    CrashReporter.reportThrowable(e, "ofm", "aple");
                    return;
                }
            } else if (state == 2) {
                // 初始化配置
                try {
                    CacheConfig config = CacheFileReader.load(contextRef);
                    CacheFileReader.configure(this.context, config, SdkUtils.tagF, timeoutMs, 0x200000, "6");

                    // 14400000 ms is four hours.
                    config.ttlMs = 14400000;
                    // An existing payload is kept. The template and device values are gathered
                    // only when none is set.
                    if (config.payload == null) {
                        ChainedTransform encryptor = new ChainedTransform(new EncodeTransform(new DefaultEncryptor()));

                        // 构建传输信息
                        config.payload = new PayloadWrapper(
                                new PayloadBuilder2(
                                        this.context,
                                        new DefaultRequest(), encryptor,
                                        new String(ReportConstants.getKeyBytes()),
                                        ApiKeyHelper.getApiKey(this.context),
                                        DeviceIds.getCustomId(),
                                        DeviceIds.getExtraId(),
                                        DeviceIds.getSerial(this.context),
                                        DeviceIds.getDeviceId(),
                                        Build.MANUFACTURER,
                                        Build.DEVICE,
                                        DeviceIds.getNullId(),
                                        ApiKeyHelper.getSecret(this.context),
                                        Build.MODEL,
                                        ApiKeyHelper.getPackageName(this.context),
                                        ApiKeyHelper.getAppKey(this.context),
                                        DeviceIds.getOaid(this.context),
                                        DeviceIds.getUtdid(this.context),
                                        String.valueOf(Build.VERSION.SDK_INT),
                                        ImageUrlUtil.of(this.context).getBaseUrl()));
                    }

                    // An empty or null key falls back to a fixed name.
                    if (TextUtils.isEmpty(config.key)) {
                        config.key = "fKey";
                    }

                    Context context = this.context;
                    // With the defaults this gives 10240 and 20480 bytes and a cache size of 0.
                    int retryBytes = retryCount * 1024;
                    int maxBytes = maxSize * 1024;
                    int cacheKb = cacheSize;
                    config.cache = new CacheStore(context, config.ttlMs,
                            config.key, new OfflineLocationStore(context,
                            debugEnabled, retryBytes, maxBytes, "offLocKey", cacheKb * 1024));

                    DiskCacheUtil.uploadCache(config);
                } catch (Throwable e) {
                    CrashReporter.reportThrowable(e, "ofm", "uold");
                }
            }
        }
    }

}
