/*
 * Process-wide holder for a single ImageLoader2, created lazily by the nested holder class on the
 * first getInstance call. setLoader must run before getLoader, which otherwise throws
 * NullPointerException; the volatile field lets other threads see a loader set on one thread.
 */
package app.media;

import app.media.callback.ImageLoader2;

public class MediaLoader {

    private static class InstanceHolder {
        static MediaLoader INSTANCE = new MediaLoader();
    }

    public static MediaLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MediaLoader(){}

    private volatile ImageLoader2 loader;

    public ImageLoader2 getLoader() {
        if (loader == null) {
            throw new NullPointerException("ZoomMediaLoader loader " + " no init");
        }
        return loader;
    }

    public void setLoader(ImageLoader2 loader) {
        this.loader = loader;
    }
}
