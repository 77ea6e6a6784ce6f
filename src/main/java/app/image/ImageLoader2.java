/*
 * Static helpers that turn an image path into a resized address and load it into an ImageView with
 * Glide. Each load method resolves the path against the application's redirect base, asks
 * OssFileUtil for a resized address, then passes both addresses and one shared option set to
 * loadInto. loadInto keeps the last shown address in a view tag so that a repeat call for the same
 * image does nothing. When resizing changed the address, loadInto shows the unresized image as a
 * thumbnail while the resized one loads.
 */
package app.image;

import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.galreren.culture.jiading.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Utils.OssFileUtil;
import com.v4.util.UrlUtil;

public abstract class ImageLoader2 {
    /**
     * The option sets are built once in the static block and shared by every call:
     * userHeaderOptions crops into a circle, errorOptions gets its transform in loadRounded, and
     * iconOptions has no transform.
     */
    private static RequestOptions userHeaderOptions;
    private static RequestOptions errorOptions;
    private static RequestOptions iconOptions;

    static{
        userHeaderOptions = new RequestOptions()
                .placeholder(R.drawable.sh_user_header_icon)
                .error(R.drawable.sh_user_header_icon)
                .transform(new CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        errorOptions = new RequestOptions()
                .placeholder(R.drawable.sh_icon_error_loading)
                .error(R.drawable.sh_icon_error_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL);


        iconOptions = new RequestOptions()
                .placeholder(0xffffffff)
                .error(R.drawable.sh_icon_error_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static void load(Context context, ImageView imageView, String iconUrl, int width, int height){
        iconUrl = UrlUtil.resolveUrl(SampleApplicationLike.getRedirectUrl(), iconUrl);
        String url = OssFileUtil.INSTANCE.resizeImageUrl(iconUrl, width, height, OssFileUtil.OSSImageMode.None);
        loadInto(context, url, iconUrl, imageView, iconOptions);
    }

    public static void loadComment(Context context, ImageView imageView, String iconUrl, int width, int height) {
        int drawable = R.drawable.sh_icon_comment_icon;
        loadWithPlaceholder(context, imageView, iconUrl, drawable, width, height);
    }

    /**
     * Loads with a circular crop and the caller's drawable as placeholder and error image. The
     * unresized address is kept so loadInto can use it as the thumbnail and in its repeat check.
     */
    public static void loadWithPlaceholder(Context context, ImageView imageView, String iconUrl, int drawable, int width, int height) {
        iconUrl = UrlUtil.resolveUrl(SampleApplicationLike.getRedirectUrl(), iconUrl);
        String url = OssFileUtil.INSTANCE.resizeImageUrl(iconUrl, width, height, OssFileUtil.OSSImageMode.None);
        userHeaderOptions.placeholder(drawable).error(drawable);
        loadInto(context, url, iconUrl, imageView, userHeaderOptions);
    }

    // the view's tag holds the model last loaded into it, so the same url is not loaded again
    private static void loadInto(Context context, String url, String originalUrl, ImageView imageView, RequestOptions requestOptions) {
        // The tag may match either address because the thumbnail and the main request share the
        // listener below, so it holds whichever model finished last.
        Object current = imageView.getTag(R.id.num_container);
        if (current != null && (current.equals(url) || current.equals(originalUrl))) return;
        // Cleared so the tag never names an image that is not yet shown; until a request succeeds,
        // repeat calls load again.
        imageView.setTag(R.id.num_container, null);
        
        RequestListener listener = new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // A failed load forgets the address so the next call retries; returning false lets
                // Glide show the error drawable.
                imageView.setTag(R.id.num_container, null);
                return false;
            }
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return handleDrawable((Drawable) resource, model, target, dataSource, isFirstResource);
            }
            public boolean handleDrawable(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Records the model Glide reports, which is the resized or the unresized address.
                // Returning false lets Glide put the drawable into the view as usual.
                imageView.setTag(R.id.num_container, model);
                return false;
            }
        };

        // When resizing returned a different address, the unresized one is requested as a
        // thumbnail and shown until the resized image arrives; otherwise a single request is
        // enough.
        if (originalUrl != null && !originalUrl.isEmpty() && !url.equals(originalUrl)) {
            RequestBuilder placeholderRequest = Glide.with(context)
                    .load(originalUrl)
                    .listener(listener)
                    .apply(requestOptions);
            
            Glide.with(context)
                    .load(url)
                    .thumbnail(placeholderRequest)
                    .listener(listener)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .listener(listener)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * A new transform is built on each call and set on the shared errorOptions, so the
     * error-loading drawable serves as both placeholder and error image.
     */
    public static void loadRounded(Context context, ImageView imgView, String iconUrl, int radius, int width, int height) {
        iconUrl = UrlUtil.resolveUrl(SampleApplicationLike.getRedirectUrl(), iconUrl);
        String url = OssFileUtil.INSTANCE.resizeImageUrl(iconUrl, width, height, OssFileUtil.OSSImageMode.None);
        
        RoundedCornerTransform transform = new RoundedCornerTransform(context, radius);
        transform.setCorners(false, false, true, true); // bottom corners stay square
        errorOptions.transform(transform);
        
        loadInto(context, url, iconUrl, imgView, errorOptions);
    }

    /**
     * Returns the same resolved and resized address that the load methods request, without
     * starting a load.
     */
    public static String getResizedUrl(String url, int width, int height) {
        url = UrlUtil.resolveUrl(SampleApplicationLike.getRedirectUrl(), url);
        return OssFileUtil.INSTANCE.resizeImageUrl(url, width, height, OssFileUtil.OSSImageMode.None);
    }
}
