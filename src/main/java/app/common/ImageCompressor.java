/*
 * Decodes image files into bitmaps downsampled toward a target size, reading only the bounds first
 * so the full image is never decoded just to measure it. Each decode method gets an inSampleSize
 * from calculateInSampleSize and then decodes. On OutOfMemoryError, decodeScaledBitmap falls back
 * to decodeSmallBitmap, which falls back to a 60x60 decodeBitmap, which returns null. Only
 * decodeScaledBitmap rotates its result by the EXIF orientation.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.util2.ToastUtil;

public abstract class ImageCompressor {
    private static String logTag = "PicImgCompress";

    /**
     * Takes the smaller of the rounded height and width ratios, so the decoded image stays at
     * least as large as the target on one side. For example, width 1000 and height 3000 against
     * 100x600 gives min(5, 10) = 5. A ratio that rounds to 0 yields 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        ToastUtil.logMessage(logTag, "befor-width:" + width);
        ToastUtil.logMessage(logTag, "befor-height:" + height);
        int min = (height <= reqHeight && width <= reqWidth) ? 1 : Math.min(Math.round(((float) height) / ((float) reqHeight)), Math.round(((float) width) / ((float) reqWidth)));
        ToastUtil.logMessage(logTag, "inSampleSize" + min);
        if (min > 0) {
            return min;
        }
        return 1;
    }

    public static Bitmap decodeSmallBitmap(String path) {
        ToastUtil.logMessage(logTag, "path:" + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 100, 600);
        // Must be reset, or the second decodeFile would again return no bitmap.
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return decodeBitmap(path, 60, 60);
        }
    }

    public static Bitmap decodeScaledBitmap(String path) {
        ToastUtil.logMessage(logTag, "path:" + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        try {
            // Rotation applies only on this path. The OutOfMemoryError fallback returns a smaller,
            // unrotated bitmap.
            return rotateBitmap(BitmapFactory.decodeFile(path, options), readExifRotation(path));
        } catch (OutOfMemoryError e) {
            return decodeSmallBitmap(path);
        }
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        ToastUtil.logMessage(logTag, "path:" + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * A null input passes through as null. Filtering is on, so the rotated pixels are smoothed.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static int readExifRotation(String path) {
        try {
            // Flipped or transposed orientations, a missing tag and any read error all map to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                return 0;
            }
            return 270;
        } catch (Exception e) {
            return 0;
        }
    }
}
