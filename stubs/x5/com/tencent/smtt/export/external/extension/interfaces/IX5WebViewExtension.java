// Stand-in for X5's core extension; WebView.getX5WebViewExtension() returns none, since no X5 core is loaded.
package com.tencent.smtt.export.external.extension.interfaces;

import android.graphics.Canvas;

public interface IX5WebViewExtension {
    void snapshotWholePage(Canvas canvas, boolean invalidateContent, boolean fullSize, Runnable callback);
}
