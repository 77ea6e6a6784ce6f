/*
 * Receives the X5 whole-page snapshot callback and hands the drawn bitmap to the UI thread for
 * saving.
 */
package com.qualeria.culturalJD.activity;

import android.graphics.Bitmap;

class SnapshotTask implements Runnable {
    final BannerWebView view;
    final Bitmap bitmap;

    SnapshotTask(BannerWebView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.runOnUiThread(new PostBitmapTask(this));
    }
}
