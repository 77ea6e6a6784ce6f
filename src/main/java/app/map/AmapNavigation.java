package app.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

/**
 * Hands a route to the installed Amap app through its public route URI. The options are its
 * travel modes: 1 driving, 2 public transport, 3 walking.
 */
public abstract class AmapNavigation {
    public static final String OPTION_1 = "0";
    public static final String OPTION_2 = "1";
    public static final String OPTION_3 = "2";

    public static void startNavigation(Context context, LatLng start, String startName, LatLng end, String endName, String mode) {
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&slat=" + start.latitude + "&slon=" + start.longitude + "&sname=" + Uri.encode(startName)
                + "&dlat=" + end.latitude + "&dlon=" + end.longitude + "&dname=" + Uri.encode(endName)
                + "&dev=0&t=" + mode;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
