/*
 * Shows a three-item list dialog and passes the chosen row to the one registered callback. Rows
 * are counted from 1, so they match the codes above.
 */
package longpress;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * The long-press menu of the picture viewer: 1 share to QQ, 2 share to WeChat, 3 save.
 */
public abstract class LongPressHelper {

    public interface LongPressCallback {
        void onOptionSelected(int position);
    }

    /**
     * Static and single: each register call replaces the previous callback, and when none is
     * registered a choice does nothing.
     */
    private static LongPressCallback callback;

    public static void register(LongPressCallback cb) {
        callback = cb;
    }

    public static void show(Context context, View anchor) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"分享到QQ", "分享到微信", "保存图片"}, (dialog, which) -> {
                    if (callback != null) callback.onOptionSelected(which + 1);
                })
                .show();
    }
}
