/*
 * Contract for the image loading backend held by MediaLoader; each display call takes the owning
 * Fragment, a URL, the target ImageView and a LoadCallback.
 */
package app.media.callback;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface ImageLoader2 {
    void onStop(Fragment fragment);
    void clearMemory(Context context);
    void displayImage(Fragment fragment, String url, ImageView target, LoadCallback callback);
    void displayGifImage(Fragment fragment, String url, ImageView target, LoadCallback callback);
}
