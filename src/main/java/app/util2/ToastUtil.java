/*
 * Shows short toasts and keeps the most recently created one in a static field.
 */
package app.util2;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtil {
    private static Toast toast;

    public static void logMessage(String tag, String msg) {
    }

    /**
     * 显示提示
     *
     * @param context
     * @param text
     */
    public static void showToast(Context context, String text) {
        // Each call replaces the stored reference with a new toast without cancelling earlier
        // ones.
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
