// Stand-in for JPush's CheckHelper: checks on push content.
package cn.jpush.android.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import cn.jpush.android.data.InAppMessage;

public class CheckHelper {
    public static boolean isAppInstalled(String packageName, int version, Context context) {
        if (packageName == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= version;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** No message format can be read without the push service, so none is accepted. */
    public static InAppMessage checkMessage(Context context, String rawData, String appId, String extra, String msgId) {
        return null;
    }

    public static void process(Context context, InAppMessage message) {
    }
}
