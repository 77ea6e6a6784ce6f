/*
 * Static helpers driven by the given context's display metrics and system services: screen size in
 * pixels, dp to pixels with rounding, the navigation bar height, a short vibration, a screen-wide
 * view at a fixed aspect ratio, and a translucent black status bar.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes, dp conversion and small window helpers.
 */
public abstract class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 1.5, 10 dp gives 15.0
        // and becomes 15, and 3 dp gives 4.5 and becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // The system dimension is looked up by name. When the platform has none, id is 0 and the
        // height reported is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    /** Makes the view as wide as the screen and width * heightPart / widthPart high. */
    public static void setViewRatio(Context context, View view, int widthPart, int heightPart) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = getScreenWidth(context);
        if (params == null) {
            // This uses integer arithmetic. A width of 1080 px with widthPart 16 and heightPart 9
            // gives 1080*9/16 = 607 px high, and widthPart 0 throws ArithmeticException.
            params = new ViewGroup.LayoutParams(width, width * heightPart / widthPart);
        } else {
            params.width = width;
            params.height = width * heightPart / widthPart;
        }
        view.setLayoutParams(params);
    }

    /** A black status bar with the given alpha (0-255). */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }
}
