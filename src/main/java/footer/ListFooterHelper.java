package footer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * The list end hint ("加载结束"): shown as a short message; an empty text takes the hint away.
 */
public abstract class ListFooterHelper {

    private static Toast toast;

    public static void setFooterText(Context context, View anchor, String text) {
        release();
        if (!TextUtils.isEmpty(text)) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
