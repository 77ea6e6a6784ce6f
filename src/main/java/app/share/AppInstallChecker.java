package app.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import app.common.ToastUtils;

/**
 * Whether another app is installed, and binding the account to a sign-in platform. No sign-in
 * service is linked into this build (the ShareSDK stand-in shares and signs in nothing), so a bind
 * only tells the user that it is not available; the handler gets no message.
 */
public abstract class AppInstallChecker {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void bindWeibo(Context context, Handler resultHandler) {
        notAvailable("微博");
    }

    public static void bindWeixin(Context context, Handler resultHandler) {
        notAvailable("微信");
    }

    public static void bindQQ(Context context, Handler resultHandler) {
        notAvailable("QQ");
    }

    private static void notAvailable(String platform) {
        ToastUtils.showMessage("暂不支持" + platform + "账号绑定");
    }
}
