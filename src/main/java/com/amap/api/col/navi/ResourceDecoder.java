/*
 * Turns a map resource request into raw bitmap pixels. The name comes from the URL's last path
 * segment without its extension, with a prefix added for cloudres URLs. Type 1 decodes a drawable
 * found by that name and works out a density scale. Type 2 renders the SVG asset "svg/<name>.svg"
 * into an ARGB_8888 bitmap. Any other type, a missing bitmap or any exception yields null, and the
 * opened stream is always closed.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.autonavi.ae.svg.SVG;
import com.autonavi.base.ae.gmap.AMapAppRequestParam;
import com.autonavi.base.ae.gmap.AMapAppResourceItem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class ResourceDecoder {
   public static AMapAppResourceItem loadResourceItem(Context context, AMapAppRequestParam param) {
      InputStream stream = null;

      try {
         float scale = 1.0F;
         // Example: "a/b/icon.png" gives start 4 and end 8, so the name is "icon". A URL with no
         // dot, or with the dot before the last slash, makes substring throw, and the catch
         // returns null.
         int nameStart = param.getUrl().lastIndexOf("/") + 1;
         int nameEnd = param.getUrl().lastIndexOf(".");
         String name;
         if (param.getUrl().indexOf("horusAssets/cloudres") != -1) {
            name = "horus_" + param.getUrl().substring(nameStart, nameEnd);
         } else {
            name = param.getUrl().substring(nameStart, nameEnd);
         }

         Bitmap bitmap = null;
         if (param.getResourceType() == 1) {
            // The package searched for the drawable depends on NaviSwitch.enabled.
            String packageName = NaviSwitch.enabled ? "com.amap.api.navi" : context.getPackageName();
            int identifier = ResourcesUtil.getResources(context).getIdentifier(name, "drawable", packageName);
            TypedValue value = new TypedValue();
            stream = ResourcesUtil.getResources(context).openRawResource(identifier, value);
            bitmap = BitmapFactory.decodeStream(stream);

            // 0 means the default density (160), 65535 means no density
            int density = value.density;
            if (density == 0) {
               density = 160;
            } else if (density == 65535) {
               density = 0;
            }

            int densityDpi = 0;
            // Screen density is read from the context's own resources, not from ResourcesUtil.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null) {
               densityDpi = metrics.densityDpi;
            }

            if (densityDpi > 0 && density > 0) {
               // Example: a 240 dpi resource on a 480 dpi screen gives scale 2.0. If either value
               // is 0, including the no-density case, the scale stays 1.0.
               scale = (float)densityDpi / density;
            }
         } else if (param.getResourceType() == 2) {
            SVG svg = SVG.getFromAsset(context.getAssets(), "svg/" + name + ".svg");
            if (svg != null) {
               // The SVG is rendered at its document size truncated to whole pixels. A zero width
               // or height makes createBitmap throw, so the result is null.
               Picture picture = svg.renderToPicture((int)svg.getDocumentWidth(), (int)svg.getDocumentHeight());
               Drawable drawable = new PictureDrawable(picture);
               bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
               Canvas canvas = new Canvas(bitmap);
               drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
               drawable.draw(canvas);
            }
         }

         if (bitmap == null) {
            return null;
         }

         // The buffer is sized to the bitmap's byte count, and the pixels are copied in the
         // bitmap's own pixel format.
         ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
         bitmap.copyPixelsToBuffer(buffer);
         AMapAppResourceItem item = new AMapAppResourceItem();
         item.setData(buffer.array());
         item.setImageWidth(bitmap.getWidth());
         item.setImageHeight(bitmap.getHeight());
         item.setSize(bitmap.getRowBytes() * bitmap.getHeight());
         item.setPreAlpha(bitmap.hasAlpha());
         item.setImageScale(scale);
         // The item is marked as type 1 whether it came from a drawable or an SVG.
         item.setResourceType(1);
         // The pixels now live in the byte array, so the bitmap can be recycled before returning.
         bitmap.recycle();
         ((Buffer)buffer).clear();
         return item;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }
   }
}
