// Stand-in for Tinker's DefaultTinkerResultService: the service that receives a patch run's result (none is ever
// made here).
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

public class DefaultTinkerResultService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onPatchResult(PatchResult result) {
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.isFile()) {
            rawFile.delete();
        }
    }

    /** No patch is loaded in this process, so a successful patch always needs a restart. */
    public boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess;
    }
}
