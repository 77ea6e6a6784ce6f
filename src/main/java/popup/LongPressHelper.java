package popup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * The long-press menu of the story picture viewer: 1 share to QQ, 2 share to WeChat, 3 save.
 */
public abstract class LongPressHelper {

    public interface LongPressCallback {
        void onSaveOptionSelected(int index);
    }

    private static LongPressCallback callback;

    public static void register(LongPressCallback cb) {
        callback = cb;
    }

    public static void attach(Context context, View anchor) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"分享到QQ", "分享到微信", "保存图片"}, (dialog, which) -> {
                    if (callback != null) callback.onSaveOptionSelected(which + 1);
                })
                .show();
    }
}
