// Stand-in for PictureSelector's permission lists: the read permission that picking images needs on this Android version.
package com.luck.picture.lib.permissions;

import android.Manifest;
import android.content.Context;
import android.os.Build;

public class PermissionConfig {
    public static String[] getReadPermissionArray(Context context, int chooseMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
