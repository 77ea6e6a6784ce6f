/*
 * Shows centered short toasts built from a custom layout with a single text view. showMessage
 * filters out empty messages and messages containing a fixed phrase before showing them.
 */
package app.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;

public abstract class ToastUtils {
    private static Toast toast;
    private static TextView toastText;

    public static void showToast(Context context, String message) {
        // A new Toast on each call.
        toast = new Toast(SampleApplicationLike.getAppContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The layout is inflated with the caller's context, while the Toast itself uses the
        // application context.
        View view = View.inflate(context, R.layout.layout_toast, null);
        toastText = (TextView) view.findViewById(R.id.toast_content);
        toast.setView(view);
        toastText.setText(message);
        toast.show();
    }

    public static void showMessage(String message) {
        // Always uses the application context, so it can be called without an activity.
        if (message != null && message.length() > 0 && !message.contains("连接响应超时")) {
            showToast(SampleApplicationLike.getAppContext(), message);
        }
    }
}
