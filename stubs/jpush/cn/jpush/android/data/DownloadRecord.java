// Stand-in for JPush's DownloadRecord: the record of finished downloads; kept only in the log here.
package cn.jpush.android.data;

import android.content.Context;
import cn.jpush.android.util.Logger;

public class DownloadRecord {
    public static void save(Context context, DownloadInfo info, String packageName, String appName) {
        Logger.d("DownloadRecord", "saved " + info.msgId + " " + packageName + " " + appName);
    }
}
