// Stand-in for Tinker's TinkerServiceInternals: whether a process of the patch service is running.
package com.tencent.tinker.lib.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;

import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class TinkerServiceInternals extends ShareTinkerInternals {
    public static boolean isTinkerPatchServiceRunning(Context context) {
        String processName;
        try {
            ServiceInfo info = context.getPackageManager()
                    .getServiceInfo(new ComponentName(context, TinkerPatchService.class), 0);
            processName = info.processName;
        } catch (Exception e) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }
}
