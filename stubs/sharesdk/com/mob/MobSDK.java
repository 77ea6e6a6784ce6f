// Stand-in for MobSDK's initialisation: logs the call; no service is contacted.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
        Log.d("MobSDK", "init " + appKey);
    }
}
