package app.util2;

import android.content.Context;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.v4.util.PersistenceUtil;

/**
 * The version of the hot patch that is installed, kept in the app's preferences.
 */
public class PatchVersionUtil {

    private static final String KEY = "patchVersion";

    public static void savePatchVersion(int patchVersion) {
        PersistenceUtil.INSTANCE.putInt(KEY, patchVersion);
    }

    /**
     * The app's version name with the saved patch version, e.g. "3.4.23.2".
     */
    public static String getVersionInfo(Context context) {
        return SampleApplicationLike.getVersionName(context) + "." + PersistenceUtil.INSTANCE.getInt(KEY, 0);
    }
}
