package sdk;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;

import app.util2.ShareSdkConfig;

/**
 * Sets up, once at start, the SDKs that the app uses: the map's privacy consent and the share platforms.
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
        // Its keys come from the hidden config; without them no platform is set up.
        ShareSdkConfig.initShareSdk(context);
    }
}
