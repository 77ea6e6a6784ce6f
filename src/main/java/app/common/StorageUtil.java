/*
 * Resolves and creates the app's storage directories and writes bitmaps as JPEG files into the
 * image cache. The root is the app-specific external files directory on Android Q and later,
 * otherwise public external storage when it is mounted, otherwise null. getAppDir puts a
 * CulturalSh folder under that root, and the other getters put cache, image_cache and user folders
 * under CulturalSh, creating any that are missing on each call.
 */
package app.common;

import android.graphics.Bitmap;
import android.os.Environment;

import com.qualeria.culturalJD.SampleApplicationLike;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util2.ToastUtil;

public abstract class StorageUtil {

    public static String getCacheDir() {
        File cacheDir = new File(getAppDir(), "cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir.toString();
    }

    /**
     * When the root is null, the log call throws and is caught, and java.io.File treats the null
     * parent as absent, so the relative path CulturalSh is returned.
     */
    public static String getAppDir() {

        File appDir = new File(getExternalStorageRoot(), "CulturalSh");
        try {
            ToastUtil.logMessage("ceshi", "path:" + getExternalStorageRoot().toString());
            if (appDir.exists() == false) {
                if (appDir.mkdirs() == false) {
                    ToastUtil.logMessage("", "====目录创建失败");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtil.logMessage("ceshi", e.toString());
        }
        return appDir.toString();
    }

    public static String getImageCacheDir() {
        File imageCacheDir = new File(getAppDir(), "image_cache");
        if (imageCacheDir.exists() == false) {
            if (imageCacheDir.mkdirs() == false) {
                ToastUtil.logMessage("", "=====目录创建失败");
            }
        }
        return imageCacheDir.toString();
    }

    public static String getUserDir() {
        File userDir = new File(getAppDir(), "user");
        if (!userDir.exists()) {
            userDir.mkdirs();
        }

        return userDir.toString();
    }

    public static boolean isExternalStorageMounted() {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            result = true;
        }

        return result;
    }

    /**
     * May return null: before Q when external storage is not mounted, or when getExternalFilesDir
     * returns null.
     */
    public static File getExternalStorageRoot() {
        File externalStorageRoot = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            externalStorageRoot = SampleApplicationLike.getAppContext().getExternalFilesDir(null);
        }
        else if (isExternalStorageMounted()) {
            externalStorageRoot = Environment.getExternalStorageDirectory();
        }

        return externalStorageRoot;
    }

    /**
     * Writes JPEG at quality 80. True means the file opened, even if compress returned false. The
     * stream is always closed before returning.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bm, String filePath) {
        if (bm == null) {
            return false;
        }

        boolean result = false;

        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            // Opening the stream replaces any existing file at filePath.
            fos = new FileOutputStream(file);
            if (bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                fos.flush();
                fos.close();
            }
            result = true;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Names the file after the current time in milliseconds with no extension, so two saves in the
     * same millisecond share a path and the later one replaces the earlier; the path is returned
     * whether or not the write succeeded.
     */
    public static String saveBitmapToImageCache(Bitmap bitmap) {

        long time = System.currentTimeMillis();
        String fileName = "" + time;
        String filePath = getImageCacheDir() + File.separator + fileName;
        saveBitmapAsJpeg(bitmap, filePath);

        return filePath;
    }

}
