// Stand-in for JPush's PushRegistry: the store of shown notifications; nothing is stored, since none are shown.
package cn.jpush.android.data;

import android.content.Context;

public class PushRegistry {
    public static String find(Context context, String notificationId) {
        return null;
    }
}
