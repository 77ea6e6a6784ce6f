/*
 * Finds, detects and stops the process that Tinker's patch service runs in. The process name comes
 * from TinkerPatchService's service entry through PackageManager and is cached in a static field.
 * isInPatchProcess compares it with the current process name inherited from ShareTinkerInternals,
 * and killPatchProcess matches it against running processes. Whether the service is running is
 * delegated to TinkerServiceInternals.
 */
package app.patch;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.util.List;

public abstract class ProcessHelper extends ShareTinkerInternals {

        /**
         * Set only after a successful lookup, so a failed lookup is retried on the next call;
         * shared by all callers in the process.
         */
        private static String cachedProcessName = null;

        /**
         * Any failure of the lookup, such as a missing service entry, yields null instead of an
         * exception.
         */
        private static String queryProcessName(Context context, Class<?> serviceClass) {
            PackageManager pm = context.getPackageManager();
            ComponentName serviceName = new ComponentName(context, serviceClass);
            ServiceInfo serviceInfo;

            try {
                serviceInfo = pm.getServiceInfo(serviceName, 0);
            } catch (Throwable throwable) {
                return null;
            }
            return serviceInfo.processName;
        }

        public static String getPatchProcessName(Context context) {
            if (cachedProcessName != null) {
                return cachedProcessName;
            }
            String processName = queryProcessName(context, TinkerPatchService.class);
            if (processName == null) {
                return null;
            }
            cachedProcessName = processName;
            return cachedProcessName;
        }

        public static boolean isInPatchProcess(Context context) {
            String mainProcessName = getProcessName(context);
            String patchProcessName = getPatchProcessName(context);

            // A missing or empty patch process name means the current process cannot be the patch
            // process.
            if ((patchProcessName == null) || patchProcessName.length() == 0) {
                return false;
            }

            if (mainProcessName.equals(patchProcessName)) {
                return true;
            }
            return false;
        }

        public static boolean isPatchServiceRunning(Context context) {
            return TinkerServiceInternals.isTinkerPatchServiceRunning(context);
        }

        public static void killPatchProcess(Context context) {
            String patchProcessName = getPatchProcessName(context);
            if (patchProcessName == null) {
                return;
            }
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> listOfProcesses = am.getRunningAppProcesses();
            if (listOfProcesses == null) {
                return;
            }
            // Every running process with exactly that name is killed, including the caller when it
            // is itself the patch process.
            for (ActivityManager.RunningAppProcessInfo process : listOfProcesses) {
                if (process.processName.equals(patchProcessName)) {
                    android.os.Process.killProcess(process.pid);
                }
            }
        }
}
