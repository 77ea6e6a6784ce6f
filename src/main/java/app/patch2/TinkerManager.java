package app.patch2;

import com.tencent.tinker.entry.ApplicationLike;
import com.tortera.Tinker.service.SampleResultService;

import app.patch.LogHelper;
import app.patch.PatchSettings;
import app.patchinstall.PatchInstaller;
import app.patchlisten.AppPatchListener;
import app.patchprocess.AppUpgradePatch;
import app.patchreport.AppLoadReporter;
import app.patchreport.AppPatchReporter;

/**
 * install is not synchronized. The flag is set only after PatchInstaller.install returns, so if
 * that throws, a later call tries again.
 */
public abstract class TinkerManager {

    private static ApplicationLike tinkerApplicationLike;
    private static boolean installed = false;

    public static void install(ApplicationLike appLike) {

        if (installed) {
            LogHelper.logVerboseThird("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }

        PatchInstaller.install(appLike, new AppLoadReporter(appLike.getApplication()),
            new AppPatchReporter(appLike.getApplication()),
            new AppPatchListener(appLike.getApplication()),
            SampleResultService.class,
            new AppUpgradePatch());

        installed = true;
    }

    /**
     * Must run before setTinkerEnabled, which dereferences this field. install does not set it.
     */
    public static void setApplicationLike(ApplicationLike appLike) {
        tinkerApplicationLike = appLike;
    }

    public static void setTinkerEnabled(boolean enabled) {
        PatchSettings tinkerInstance = PatchSettings.getInstance(tinkerApplicationLike.getApplication());
        tinkerInstance.setEnabled(enabled);
    }
}
