/*
 * Keeps one process-wide crash and log reporter in BaseReporter.instance, created by getInstance
 * the first time an SDK registers with a new ApiInfo. The constructor makes it the default
 * uncaught exception handler unless another SDK's handler is already set. uncaughtException saves
 * the crash and then hands it to the handler it replaced. The static report methods write through
 * the instance, and they do nothing when no instance exists or when the write throws.
 */
package app.httpcontrol;

import android.content.Context;
import android.os.Looper;

import com.amap.api.col.cache.bv;
import com.amap.api.col.cache.o0000O0_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CrashReporter extends BaseReporter implements Thread.UncaughtExceptionHandler {
    /**
     * When it holds a live context, uploadLogs runs the scheduled tasks with it instead of going
     * through the instance.
     */
    private static WeakReference contextRef;
    /**
     * Holds the hash code of each ApiInfo passed to getInstance; a repeated hash skips
     * registration.
     */
    private static Set reportedHashes = Collections.synchronizedSet(new HashSet());
    /**
     * Names threads pama#1, pama#2 and so on. Any Throwable escaping a task's run is caught and
     * dropped, so it never reaches an uncaught exception handler.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public final Thread newThread(final Runnable runnable) {
            return new Thread(runnable, "pama#" + this.counter.getAndIncrement()) {
                @Override
                public final void run() {
                    try {
                        super.run();
                    } catch (Throwable th) {
                    }
                }
            };
        }
    };
    private Context context;

    private CrashReporter(Context context2) {
        this.context = context2;
        try {
            // A null previous handler means nothing else is installed, so this reporter takes over
            // and previousHandler stays null.
            this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (this.previousHandler == null) {
                Thread.setDefaultUncaughtExceptionHandler(this);
                this.installed = true;
                return;
            }
            String UncaughtException = this.previousHandler.toString();
            // Leave another SDK handler in place unless it is the dynamic core one
            if (!UncaughtException.startsWith("com.amap.apis.utils.core.dynamiccore") && (UncaughtException.indexOf("com.amap.api") != -1 || UncaughtException.indexOf("com.loc") != -1)) {
                this.installed = false;
            } else {
                Thread.setDefaultUncaughtExceptionHandler(this);
                this.installed = true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void reportError(ApiInfo ApiInfo, String path, String type, String subCode, String code) {
        reportNetworkError(ApiInfo, path, type, subCode, "", code);
    }

    public static synchronized CrashReporter getInstance(Context context2, ApiInfo ApiInfo) throws bv {
        if (ApiInfo == null) {
            throw new bv("sdk info is null");
        } else if (ApiInfo.getSdkName() == null || "".equals(ApiInfo.getSdkName())) {
            throw new bv("sdk name is invalid");
        } else {
            try {
                // Set.add returns false for a hash already present, so a repeated registration
                // returns the existing instance without sending another report.
                if (!reportedHashes.add(ApiInfo.hashCode())) {
                    return (CrashReporter) BaseReporter.instance;
                }
                if (BaseReporter.instance == null) {
                    BaseReporter.instance = new CrashReporter(context2);
                } else {
                    // Each later new ApiInfo clears installed, so sendReport gets false. Pending
                    // data is therefore processed only in the registration that created the
                    // instance, and only if that instance installed itself.
                    BaseReporter.instance.installed = false;
                }
                BaseReporter.instance.sendReport(ApiInfo, BaseReporter.instance.installed);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return (CrashReporter) BaseReporter.instance;
        }
    }

    public static void reportException(ApiInfo ApiInfo, String path, bv exception) {
        reportNetworkError(ApiInfo, path, exception.c(), exception.d(), exception.e(), exception.b());
    }

    public static void reportNetworkError(ApiInfo ApiInfo, String path, String type, String subCode, String csid, String code) {
        try {
            if (BaseReporter.instance != null) {
                // Example: reportError with path /a, type t, subCode g and code 1 writes
                // path:/a,type:t,gsid:g,csid:,code:1 with networkError.
                BaseReporter.instance.writeLog(ApiInfo, "path:" + path + ",type:" + type + ",gsid:" + subCode + ",csid:" + csid + ",code:" + code, "networkError");
            }
        } catch (Throwable th) {
        }
    }

    public static void uploadLogs() {
        Reference reference = contextRef;
        // If the context is cleared or was never set, the call falls back to the instance's
        // upload; with neither, nothing runs.
        if (reference != null && reference.get() != null) {
            SdkUtils.runScheduledTasks((Context) contextRef.get());
        } else if (BaseReporter.instance != null) {
            BaseReporter.instance.upload();
        }
    }

    public static void reportLog(ApiInfo ApiInfo, String tag, String msg) {
        try {
            if (BaseReporter.instance != null) {
                BaseReporter.instance.writeLog(ApiInfo, tag, msg);
            }
        } catch (Throwable th) {
        }
    }

    public static synchronized CrashReporter currentInstance() {
        return (CrashReporter) BaseReporter.instance;
    }

    public static void reportThrowable(Throwable th, String tag, String msg) {
        try {
            if (BaseReporter.instance != null) {
                BaseReporter.instance.saveException(th, 1, tag, msg);
            }
        } catch (Throwable th2) {
        }
    }

    @Override
    protected final void upload() {
        SdkUtils.runScheduledTasks(this.context);
    }

    @Override
    protected final void writeLog(ApiInfo ApiInfo, String tag, String msg) {
        DataCollector.saveLog(ApiInfo, this.context, msg, tag);
    }

    @Override
    protected final void sendReport(final ApiInfo ApiInfo, final boolean isFirst) {
        try {
            // The callback is queued through o0000O0_2 rather than run here; a
            // RejectedExecutionException from queuing is ignored without a stack trace.
            o0000O0_2.OooO0o0().OooO0OO(new TaskCallback() {
                @Override
                public final void runTask() {
                    try {
                        synchronized (Looper.getMainLooper()) {
                            SdkUtils.addCallback(ApiInfo);
                        }
                        if (isFirst) {
                            DataCollector.processPending(CrashReporter.this.context);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    protected final void saveException(Throwable e, int i, String tag, String msg) {
        DataCollector.saveException(this.context, e, i, tag, msg);
    }

    public final void reportCaught(Throwable th, String tag, String msg) {
        // A null throwable is ignored. Otherwise it is saved with 1 as the second argument, as in
        // reportThrowable, and a failure while saving is printed rather than thrown.
        if (th != null) {
            try {
                saveException(th, 1, tag, msg);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        if (e != null) {
            // Uncaught crashes are saved with 0 instead of 1 as the second argument, and this
            // happens before delegation.
            saveException(e, 0, null, null);
            if (this.previousHandler != null) {
                try {
                    // The previous default is restored first, so later uncaught exceptions go
                    // straight to it; a failure to restore is ignored so that delegation still
                    // happens.
                    Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
                } catch (Throwable th) {
                }
                this.previousHandler.uncaughtException(t, e);
            }
        }
    }
}
