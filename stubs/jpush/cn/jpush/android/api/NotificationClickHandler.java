// Stand-in for JPush's NotificationClickHandler: opens what a tapped notification names; with no push set up there is none.
package cn.jpush.android.api;

import android.content.Context;
import cn.jpush.android.util.Logger;

public class NotificationClickHandler {
    public static void show(Context context, String target) {
        Logger.d("NotificationClickHandler", "show " + target);
    }
}
