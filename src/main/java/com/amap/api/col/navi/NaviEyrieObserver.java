/*
 * Answers the native map engine's requests for assets, textures and camera changes on behalf of a
 * navigation view. Resource and XML requests read files under the "eyrie" asset folder. Texture
 * requests resolve an id to a drawable name, falling back to rendering an SVG asset. setMapStatus
 * turns an engine camera state into an AMap camera move or animation. Cross-image and
 * speed-segment events are forwarded to the listener set through setEyrieViewChangeListener.
 * Failures are caught and turned into null results or printed traces.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.view.AbstractNaviView;
import com.autonavi.ae.eyrie.ResourceWrapper;
import com.autonavi.ae.eyrie.TextureWrapper;
import com.autonavi.ae.maps.CoreMapOperatorStatus;
import com.autonavi.ae.svg.SVG;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieObserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NaviEyrieObserver implements AMapNaviCoreEyrieObserver {
   private Context context;
   private NaviViewImpl naviView;
   private AbstractNaviView.OnViewChangeListener viewChangeListener;
   /**
    * Last cross-image visibility passed on; starts false, so a first "hide" request is not
    * forwarded.
    */
   private boolean crossImageShown = false;

   public NaviEyrieObserver(Context ctx, NaviViewImpl view) {
      this.context = ctx;
      this.naviView = view;
   }

   /**
    * Reads "eyrie/cloudres/<path>.xml" from assets; any read error returns null instead of a
    * wrapper.
    */
   public ResourceWrapper loadAssetXmlData(String path) {
      try {
         ResourceWrapper wrapper = new ResourceWrapper();
         wrapper.data = ResourceReader.readAsset(this.context, "eyrie/cloudres" + File.separator + path + ".xml");
         return wrapper;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public ResourceWrapper loadResourceData(int type, int resourceId) {
      try {
         String path;
         ResourceWrapper wrapper = new ResourceWrapper();
         // Three fixed ids map to zip assets; every other id is looked up by name and read as
         // "eyrie/<name>.dat".
         if (220001 == resourceId) {
            path = "eyrie/lottie_overspeed_pulse.zip";
         } else if (220002 == resourceId) {
            path = "eyrie/navi_speed_view.zip";
         } else if (220005 == resourceId) {
            path = "eyrie/lottie_traffic_light.zip";
         } else {
            path = "eyrie" + File.separator + (String) NaviCoreEngine.resourceIdNames.get(resourceId) + ".dat";
         }

         wrapper.data = ResourceReader.readAsset(this.context, path);
         return wrapper;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Returns either raw ARGB_8888 pixels (type 4, scale 1) rendered from an SVG, or PNG bytes of a
    * drawable (type 0) with a density scale. Null means no name, no resource and no SVG, or any
    * failure.
    */
   public TextureWrapper loadTextureData(int type, int resourceId) {
      ByteArrayOutputStream out = null;
      InputStream input = null;

      TextureWrapper result;
      try {
         String resName;
         // With NaviSwitch on, the drawable is looked up under the "com.amap.api.navi" package
         // name, otherwise under the host app's package.
         if(NaviSwitch.enabled) {
            resName = "com.amap.api.navi";
         } else {
            resName = this.context.getPackageName();
         }

         String identifier = (String) NaviCoreEngine.resourceIdNames.get(resourceId);
         if(TextUtils.isEmpty(identifier)) {
            return null;
         }

         int resId = ResourcesUtil.getResources(context).getIdentifier(identifier, "drawable", resName);
         if(resId <= 0) {
            // no drawable resource: render the SVG asset of the same name instead
            Bitmap svgBitmap = null;
            SVG svg = SVG.getFromAsset(this.context.getAssets(), "svg/" + identifier + ".svg");
            if(svg != null) {
               Picture pic = svg.renderToPicture(null);
               PictureDrawable drawable = new PictureDrawable(pic);
               svgBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
               Canvas canvas = new Canvas(svgBitmap);
               drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
               drawable.draw(canvas);
            }

            if(svgBitmap == null) {
               return null;
            }

            // The buffer is sized to the bitmap's byte count, width times height times 4 for
            // ARGB_8888, so copyPixelsToBuffer fills it exactly.
            ByteBuffer pixelBuffer = ByteBuffer.allocate(svgBitmap.getByteCount());
            svgBitmap.copyPixelsToBuffer(pixelBuffer);
            byte[] pixels = pixelBuffer.array();
            TextureWrapper svgTexture = new TextureWrapper();
            svgTexture.width = svgBitmap.getWidth();
            svgTexture.height = svgBitmap.getHeight();
            svgTexture.data = pixels;
            svgTexture.scale = 1.0F;
            svgTexture.type = 4;
            // Pixels are already copied into the byte array, so the bitmap can be recycled before
            // returning.
            svgBitmap.recycle();
            pixelBuffer.clear();
            return svgTexture;
         }
         TypedValue value = new TypedValue();
         input = ResourcesUtil.getResources(this.context).openRawResource(resId, value);
         Bitmap bm = BitmapFactory.decodeStream(input);
         out = new ByteArrayOutputStream();
         // The decoded drawable is re-encoded as lossless PNG, so data holds PNG bytes rather than
         // raw pixels.
         bm.compress(Bitmap.CompressFormat.PNG, 100, out);
         byte[] buf = out.toByteArray();
         // a density of 0 means the default density, 0xffff means no density
         int density = 160;
         if(value.density == 0) {
            density = 160;
         } else if(value.density == '\uffff') {
            density = 0;
         } else {
            density = value.density;
         }

         DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
         int systemDensity = 0;
         if(dm != null) {
            systemDensity = dm.densityDpi;
         }

         float scale = 1.0F;
         // Scale converts resource density to screen density, e.g. a 160 dpi drawable on a 480 dpi
         // screen gives 3.0; a no-density resource keeps 1.0.
         if(systemDensity > 0 && density > 0) {
            scale = (float) systemDensity / (float) density;
         }

         TextureWrapper wrapper = new TextureWrapper();
         wrapper.width = bm.getWidth();
         wrapper.height = bm.getHeight();
         wrapper.data = buf;
         wrapper.scale = scale;
         wrapper.type = 0;
         bm.recycle();
         result = wrapper;
      } catch (Throwable e) {
         return null;
      } finally {
         if(input != null) {
            try {
               input.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if(out != null) {
            try {
               out.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

      return result;
   }

   public boolean isInAnimation() {
      return false;
   }

   public int getAnimCount() {
      return 0;
   }

   public void removeAllAnimations(boolean immed) {
   }

   /**
    * The interval value is passed straight through as the map's render frame rate.
    */
   public void requireMapRefresh(int interval) {
      if(this.naviView != null && this.naviView.getMap() != null) {
         this.naviView.getMap().setRenderFps(interval);
      }

   }

   public void setEyrieViewChangeListener(AbstractNaviView.OnViewChangeListener listener) {
      this.viewChangeListener = listener;
   }

   /**
    * Builds a camera from the engine state, using each part only where its valid flag is set and
    * otherwise keeping the current bearing and tilt; when the center is not valid no target is set
    * on the builder. Nothing happens without a view or while the show mode is 3.
    */
   public void setMapStatus(CoreMapOperatorStatus status) {
      try {
         double mapCenterLon = status.mapCenterLon;
         if(this.naviView == null) {
            return;
         } else if(3 == this.naviView.getMapShowMode()) {
            return;
         } else {
            AMap map = this.naviView.getMap();
            float scale = 0.0F;
            if(status.isMapProjectValid) {
               // Anchors are fractions of the view size, e.g. 0.5 and 0.7 on a 1080 by 1920 view
               // put the center point at (540, 1344).
               map.setPointToCenter((int)(this.naviView.getWidth() * status.screenAnchorX), (int)(this.naviView.getHeight() * status.screenAnchorY));
            }

            CameraPosition current = map.getCameraPosition();
            CameraPosition.Builder build = CameraPosition.builder();
            if(status.isMapCenterValid) {
               build.target(new LatLng(status.mapCenterLat, status.mapCenterLon));
            }

            if(status.isMapAngleValid) {
               build.bearing(status.mapAngle);
            } else {
               build.bearing(current.bearing);
            }

            if(status.isCameraDegreeValid) {
               build.tilt(status.cameraDegree);
            } else {
               build.tilt(current.tilt);
            }

            // Zoom priority: the view's lock zoom when automatic zoom is off in mode 1, otherwise
            // the engine level if valid, otherwise the current zoom.
            scale = current.zoom;
            AMapNaviViewOptions options = this.naviView.getViewOptions();
            if(options != null && !options.isAutoChangeZoom() && this.naviView.getMapShowMode() == 1) {
               scale = this.naviView.getLockZoom();
            } else if(status.isMapLevelValid) {
               scale = status.mapLevel;
            }

            build.zoom(scale);
            if(status.duration > 0) {
               // Both finish and cancel report animation end, so each start notice is matched by
               // one end notice.
               this.naviView.onCameraAnimationStart();
               map.animateCamera(CameraUpdateFactory.newCameraPosition(build.build()), status.duration, new AMap.CancelableCallback() {
                  public void onFinish() {
                     NaviEyrieObserver.this.naviView.onCameraAnimationEnd();
                  }

                  public void onCancel() {
                     NaviEyrieObserver.this.naviView.onCameraAnimationEnd();
                  }
               });
            } else {
               map.moveCamera(CameraUpdateFactory.newCameraPosition(build.build()));
            }

            return;
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   public void showOrHideCrossImage(boolean show) {
      try {
         // Only changes of state reach the listener; repeated identical requests are dropped.
         if(this.crossImageShown == show) {
            return;
         }

         this.crossImageShown = show;
         if(this.viewChangeListener != null) {
            this.viewChangeListener.showOrHideCrossImage(show);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   public void speedViewShowOrHideIntervalSegment(boolean show, float value) {
      try {
         if(this.viewChangeListener != null) {
            this.viewChangeListener.speedViewShowOrHideIntervalSegment(show, value);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }
}
