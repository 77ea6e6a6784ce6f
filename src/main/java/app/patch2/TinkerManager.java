/*
 * Installs Tinker once per process with these parts: the default load and patch reporters, the
 * default patch listener, SampleResultService for results, and UpgradePatch. It also keeps an
 * ApplicationLike for later retry settings.
 */
package app.patch2;

import com.tencent.tinker.entry.ApplicationLike;
import com.tortera.Tinker.service.SampleResultService;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import app.patch.LogHelper;

/**
 * install is not synchronized. The flag is set only after TinkerInstaller.install returns, so if
 * that throws, a later call tries again.
 */
public abstract class TinkerManager {

    private static ApplicationLike tinkerApplicationLike;
    /**
     * Static, so it guards install across every caller in this process.
     */
    private static boolean installed = false;

    public static void install(ApplicationLike appLike) {

        if (installed) {
            LogHelper.logVerboseThird("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }

        TinkerInstaller.install(appLike, new DefaultLoadReporter(appLike.getApplication()),
            new DefaultPatchReporter(appLike.getApplication()),
            new DefaultPatchListener(appLike.getApplication()),
            SampleResultService.class,
            new UpgradePatch());

        installed = true;
    }

    public static void setApplicationLike(ApplicationLike appLike) {
        tinkerApplicationLike = appLike;
    }

    public static void setTinkerEnabled(boolean enabled) {
        // Needs setApplicationLike first; while tinkerApplicationLike is null this call throws a
        // NullPointerException. The flag only switches UpgradePatchRetry's retry on or off.
        UpgradePatchRetry tinkerInstance = UpgradePatchRetry.getInstance(tinkerApplicationLike.getApplication());
        tinkerInstance.setRetryEnable(enabled);
    }
}
