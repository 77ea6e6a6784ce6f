// Stand-in for JPush's CacheCleaner: clears push caches; there are none here.
package cn.jpush.android.util;

import android.content.Context;

public class CacheCleaner {
    public static void clean(Context context) {
    }
}
