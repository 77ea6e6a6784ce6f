package app.common;

import android.content.Context;

/**
 * dp to pixels, as ScreenUtils converts them.
 */
public abstract class DimenHelper {
    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
