package app.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

/**
 * Hands a route to the installed Baidu map app through its public direction URI (coordinates
 * given as gcj02, which the app converts). The options are its modes: 1 driving, 2 transit,
 * 3 walking.
 */
public abstract class BaiduNavigation {
    public static final String OPTION_1 = "driving";
    public static final String OPTION_2 = "transit";
    public static final String OPTION_3 = "walking";

    public static void startNavigation(Context context, LatLng start, String startName, LatLng end, String endName, String mode) {
        String uri = "baidumap://map/direction?origin=" + Uri.encode("name:" + startName + "|latlng:" + start.latitude + "," + start.longitude)
                + "&destination=" + Uri.encode("name:" + endName + "|latlng:" + end.latitude + "," + end.longitude)
                + "&coord_type=gcj02&mode=" + mode + "&src=" + Uri.encode(context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.baidu.BaiduMap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
