/*
 * Wraps runtime permission handling for one Context. hasPermissions and hasPermission check the
 * current grants, requestPermissions asks only for the permissions not yet granted, and
 * showPermissionDialog offers a route to the app's system settings page. requestPermissions casts
 * the context to Activity, so that call needs a helper built with an Activity. The result then
 * arrives in that Activity's permission callback with the given requestCode.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
        /**
         * Held for the helper's lifetime and used for checks, the Activity cast and the dialog.
         */
        private Context context;

        public PermissionHelper(Context context) {
            this.context = context;
        }

        /**
         * 跳转到 应用程序设置
         */
        public static void openAppSettings(Context context) {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI with this app's package name opens the app's own details screen.
            settings.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(settings);
        }

        /**
         * 是否有指定的权限
         */
        public boolean hasPermissions(String... permissions) {
            // Stops at the first denied permission, and an empty argument list returns true.
            for (String permission : permissions) {
                if (!hasPermission(permission)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * 检测指定的权限是否已经授权
         */
        public boolean hasPermission(String permission) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * 请求权限
         */
        public void requestPermissions(String[] permissions, int requestCode) {
            // Collects only the permissions not yet granted, so the array passed on is empty when
            // every permission is already granted.
            List<String> allow = new ArrayList<>();
            for (String per : permissions) {
                if (!hasPermission(per)) {
                    allow.add(per);
                }
            }

            String[] per = new String[allow.size()];
            per = allow.toArray(per);

            ActivityCompat.requestPermissions((Activity) context, per, requestCode);
        }

        /**
         * 显示提示信息
         */
        public void showPermissionDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final AlertDialog dialog = builder.create();
            String msg = "当前应用缺少必要权限。" + "\n\n" + "请点击\"设置\"-\"权限\"-打开所需权限。";

            builder.setMessage(msg);

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Only opens settings. Nothing here checks the permissions again when the user
                    // comes back.
                    openAppSettings(context);
                }
            });

            // With cancelling turned off, the back key and outside touches cannot close the
            // dialog, so the user must press one of the two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }
