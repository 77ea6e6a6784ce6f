// Stand-in for Tinker's TinkerInstaller: install takes the reporters and result service and finds no patch to load.
package com.tencent.tinker.lib.tinker;

import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;

public class TinkerInstaller {
    public static void install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                               DefaultPatchReporter patchReporter, DefaultPatchListener listener,
                               Class<? extends DefaultTinkerResultService> resultServiceClass,
                               UpgradePatch upgradePatch) {
        // Every argument is ignored and nothing is installed, unlike Tinker's install, which
        // builds and installs its Tinker instance.
        Log.i("Tinker.TinkerInstaller", "install: no patch loaded");
    }
}
