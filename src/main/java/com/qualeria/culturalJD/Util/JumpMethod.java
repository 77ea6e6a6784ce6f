package com.qualeria.culturalJD.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens pages outside the app.
 */
public class JumpMethod {

    /**
     * Shows the address in the phone's browser.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
