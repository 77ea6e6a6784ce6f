/*
 * Opens a URL through the common/h5 route, ignoring URLs that StringUtil.isEmpty rejects.
 */
package app.common;

import android.content.Context;

import com.v4.util.CTRouter;

public abstract class H5Router {
    public static void openH5Page(Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        CTRouter.INSTANCE.routePage(context, "common/h5", url, null);
    }
}
