// Stand-in for ShareSDK's platform registry: logs the platforms it is given; shares nothing.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class ShareSDK {
    public static void setPlatformDevInfos(List<HashMap<String, Object>> infos) {
        for (HashMap<String, Object> info : infos) {
            Log.d("ShareSDK", "platform " + info.get("platformName"));
        }
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
