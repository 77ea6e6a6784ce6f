/*
 * Both public share methods pack their input into a Platform.ShareParams and pass it to the
 * private share. That method looks up the ShareSDK platform by name, attaches a new listener and
 * starts the share. The listener reports the outcome only by writing the static
 * UserDialogActivity.shareStatus, so a caller reads that field after a callback has run.
 */
package app.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualeria.culturalJD.activity.UserDialogActivity;
import com.qualeria.culturalJD.object.ShareInfo;

import java.util.HashMap;

import app.util2.ToastUtil;

/**
 * Shares a page (ShareInfo) or a picture file to one of the SharePlatforms through ShareSDK. The
 * outcome goes to UserDialogActivity.shareStatus: 1 done, 2 failed, 3 cancelled.
 */
public abstract class ShareHelper {

    /**
     * The content URL fills both the title link and the page link; title, text and image URL come
     * from the same ShareInfo, and the share is typed SHARE_WEBPAGE.
     */
    public static void share(String platform, Context context, ShareInfo shareInfo) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(shareInfo.getTitle());
        params.setText(shareInfo.getContent());
        params.setTitleUrl(shareInfo.getContentUrl());
        params.setUrl(shareInfo.getContentUrl());
        params.setImageUrl(shareInfo.getImageUrl());
        params.setShareType(Platform.SHARE_WEBPAGE);
        share(platform, params);
    }

    /** Shares the picture at imagePath. */
    public static void share(String platform, Context context, String imagePath) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setImagePath(imagePath);
        params.setShareType(Platform.SHARE_IMAGE);
        share(platform, params);
    }

    private static void share(String platform, Platform.ShareParams params) {
        Platform target = ShareSDK.getPlatform(platform);
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                UserDialogActivity.shareStatus = 1;
            }

            @Override
            public void onError(Platform p, int action, Throwable error) {
                ToastUtil.logMessage("ShareHelper", p.getName() + ": " + error);
                UserDialogActivity.shareStatus = 2;
            }

            @Override
            public void onCancel(Platform p, int action) {
                UserDialogActivity.shareStatus = 3;
            }
        });
        // The listener is attached before share is called, so any callback the share triggers
        // reaches it.
        target.share(params);
    }
}
