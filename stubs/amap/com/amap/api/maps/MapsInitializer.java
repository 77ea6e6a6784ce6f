// Stand-in for AMap's MapsInitializer: the privacy consent calls that must come before a map is made; there is no
// map service to tell, so they are accepted as they are.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
