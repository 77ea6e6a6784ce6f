/*
 * Centre-crops an image to the target size, then paints the cropped bitmap into an ARGB_8888
 * bitmap whose corners are rounded by a fixed pixel radius. equals, hashCode and
 * updateDiskCacheKey all combine the class ID with the radius. Glide therefore treats instances
 * with the same radius as one transform and keeps cached results for different radii apart.
 */
package com.tortera.TheThird.Glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundTransform extends CenterCrop {
    /**
     * Used as both the x and y corner radius, in pixels of the cropped bitmap.
     */
    private int radius = 0;

    private static final String ID = "com.tortera.TheThird.Glide.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * 圆角大小
     *
     */
    public GlideRoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // For example, with radius 8 this gives 31 * ID.hashCode() + 8, the same value for every
        // instance with radius 8, matching equals.
        return 31 * ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes into the key as 4 big-endian bytes. Radius 10 writes 00 00 00 0A, so
        // changing the radius changes the disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    /**
     * super.transform returns the centre-cropped bitmap at outWidth by outHeight, and the rounding
     * is applied to that size.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //先按中心裁剪，然后对其进行圆角处理
        return roundCrop(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    //圆角裁剪
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null crop result is passed straight through.
        if (source == null) return null;

        // A bitmap of the same size is reused from the pool when one is available. Otherwise a new
        // one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            //创建一个指定宽、高和颜色信息的位图。
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        //获取画布
        Canvas canvas = new Canvas(result);
        //画笔
        Paint paint = new Paint();
        //为绘制设置颜色、笔触、遮罩和着色器对象
        //主要生成图片的渲染器 BitmapShader，然后给画笔设置渲染
        // CLAMP：如果渲染器超出原始边界范围，则会复制边缘颜色对超出范围的区域进行着色。
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Anti-aliasing smooths the curved edges of the corners.
        paint.setAntiAlias(true);
        // The rectangle covers the whole bitmap, and the shader maps the source at 1:1 because
        // both bitmaps have the same size. Only the corner areas are left unpainted.
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        //在指定的矩形周围绘制圆角矩形。
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
