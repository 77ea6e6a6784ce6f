/*
 * A Glide bitmap transformation that center-crops the source to the target's aspect ratio and
 * draws it with rounded corners, squaring any corner flagged through setCorners. The crop keeps
 * the source's resolution instead of scaling to the target size, so the corner radius is scaled by
 * the same factor. The output bitmap is taken from Glide's bitmap pool and returned wrapped in a
 * BitmapResource tied to that pool. updateDiskCacheKey folds the radius and all four flags into
 * the cache key.
 */
package app.image;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornerTransform implements Transformation<Bitmap> {


    private BitmapPool bitmapPool;
    private float radius;
    /**
     * The corner flags default to false, so every corner is rounded until setCorners marks some of
     * them to be painted square.
     */
    private boolean cornerTopLeft;
    private boolean cornerTopRight;
    private boolean cornerBottomLeft;
    private boolean cornerBottomRight;

    public RoundedCornerTransform(Context context, float radius) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Different radii or corner flags give different cache keys, so a result cached with other
        // settings is not reused.
        messageDigest.update((getClass().getName() + radius + cornerTopLeft + cornerTopRight + cornerBottomLeft + cornerBottomRight).getBytes(CHARSET));
    }

    @Override
    public Resource transform(Context context,
                               Resource resource, int outWidth, int outHeight) {
        Bitmap bitmap = (Bitmap) resource.get();
        int newWidth=0;
        int newHeight=0;
        // crop the source to the aspect ratio of the target size
        if(outWidth>outHeight){
            newWidth=bitmap.getWidth();
            newHeight= (int) (bitmap.getWidth()*(outHeight/(float)outWidth));
            if(newHeight>bitmap.getHeight()){
                newHeight=bitmap.getHeight();
                newWidth= (int) (bitmap.getHeight()*(outWidth/(float)outHeight));
            }
        }else if(outWidth<outHeight){
            newHeight=bitmap.getHeight();
            newWidth= (int) (bitmap.getHeight()*(outWidth/(float)outHeight));
            if(newWidth>bitmap.getWidth()){
                newWidth=bitmap.getWidth();
                newHeight=(int)(bitmap.getWidth()*(outHeight/(float)outWidth));
            }
        } else {
            // For a square target, the side is taken from the shorter source dimension.
            newWidth=Math.min(bitmap.getWidth(), bitmap.getHeight());
            newHeight=newWidth;
        }
        // The radius is given in target pixels, so in a 400-high crop for a 200-high target it
        // doubles.
        float radius=this.radius*(newHeight/(float)outHeight);
        Bitmap outBitmap = bitmapPool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Half of the dropped width and height, which centers the crop; in the 800x300 example
        // offsetX is 100 and offsetY is 0.
        int offsetX = (bitmap.getWidth() - newWidth) / 2;
        int offsetY = (bitmap.getHeight() - newHeight) / 2;
        if(offsetX != 0 || offsetY!=0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-offsetX, -offsetY);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // flagged corners are painted over square
        if(cornerTopLeft){
            canvas.drawRect(0,0, radius, radius, paint);
        }
        if(cornerTopRight){
            canvas.drawRect(canvas.getWidth()-radius, 0, canvas.getWidth(), radius, paint);
        }
        if(cornerBottomLeft){
            canvas.drawRect(0,canvas.getHeight()-radius, radius, canvas.getHeight(), paint);
        }
        if(cornerBottomRight){
            canvas.drawRect(canvas.getWidth()-radius,canvas.getHeight()-radius, canvas.getWidth(), canvas.getHeight(), paint);
        }return BitmapResource.obtain(outBitmap, bitmapPool);
    }

    /**
     * The order is top-left, top-right, bottom-left, bottom-right. Set the flags before the
     * transform is used, since they feed both the drawing and the cache key.
     */
    public void setCorners(boolean cornerTopLeft, boolean cornerTopRight, boolean cornerBottomLeft, boolean cornerBottomRight) {
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerBottomRight = cornerBottomRight;
    }
}
