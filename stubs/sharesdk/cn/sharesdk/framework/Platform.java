// Stand-in for ShareSDK's Platform: no platform is linked in, so every share ends in onError.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * params is ignored. Without a listener the call only logs.
     */
    public void share(ShareParams params) {
        Log.d("ShareSDK", "share to " + name + ": not available");
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new Throwable(name + " is not available"));
        }
    }

    /** What a share sends; the stand-in only keeps it. */
    public static class ShareParams {
        private String title, text, url, imageUrl, imagePath;
        private int shareType;

        public void setTitle(String title) { this.title = title; }

        public void setText(String text) { this.text = text; }

        public void setTitleUrl(String url) { this.url = url; }

        public void setUrl(String url) { this.url = url; }

        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

        public void setImagePath(String imagePath) { this.imagePath = imagePath; }

        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
