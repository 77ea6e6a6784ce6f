// Stand-in for JPush's ConnectingHelper: tells the app about the push connection; there is no push server here.
package cn.jpush.android.helpers;

import android.content.Context;
import cn.jpush.android.service.ConnectionState;
import cn.jpush.android.util.Logger;

public class ConnectingHelper {
    public static void sendConnectionChanged(Context context, ConnectionState state) {
        Logger.d("ConnectingHelper", "connection " + state);
    }

    public static int getIMLoginFlag() {
        return 0;
    }
}
