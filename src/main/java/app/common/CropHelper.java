package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the system's square crop of source into destination; the result comes back to the
 * activity with request code REQUEST_CROP.
 */
public abstract class CropHelper {
    public static final int REQUEST_CROP = 69;

    public static void startCrop(Activity activity, Uri source, Uri destination) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, destination);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
