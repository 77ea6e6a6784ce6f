/*
 * Notices an image load sends: when it starts, and when it fails, with an error drawable.
 */
package app.media.callback;

import android.graphics.drawable.Drawable;

public interface LoadCallback {
    void onLoadStarted();
    void onLoadFailed(Drawable errorDrawable);
}
