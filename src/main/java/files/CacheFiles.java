package files;

import android.content.Context;

import java.io.File;

/**
 * A cache folder by path: made when missing; a relative path lands under the app's cache folder.
 */
public abstract class CacheFiles {

    public static File getOrCreateDir(Context context, String dir) {
        File file = new File(dir);
        if (!file.isAbsolute()) {
            file = new File(context.getCacheDir(), dir);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
