package app.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import app.common.ImageCompressor;
import app.common.StorageUtil;

/**
 * Intents for taking a photo and for picking one from the gallery, and the shrinking of the
 * picture afterwards (about 480x800, upright, JPEG).
 */
public class CameraHelper {

    /** The camera writes its photo to photoFile. */
    public Intent getCameraIntent(File photoFile, Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri(context, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** The photo file as a content URI of the app's FileProvider: from Android 7 a file URI may not leave the app. */
    public static Uri getPhotoUri(Context context, File photoFile) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
    }

    public Intent getGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** Shrinks the photo in place; false when it could not be read or written. */
    public boolean processPhoto(File photoFile) {
        return compressImage(photoFile.getPath(), photoFile);
    }

    /** Writes the shrunk picture at imagePath to target. */
    public boolean compressImage(String imagePath, File target) {
        return StorageUtil.saveBitmapAsJpeg(ImageCompressor.decodeScaledBitmap(imagePath), target.getPath());
    }
}
