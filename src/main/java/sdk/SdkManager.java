package sdk;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;

/**
 * Sets up, once at start, the SDKs that the app uses: the map's privacy consent.
 */
public class SdkManager {

    private static final SdkManager instance = new SdkManager();

    private boolean initialized;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
    }
}
