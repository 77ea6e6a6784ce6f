/*
 * Sets up a GL surface view with a factory that creates and destroys EGL contexts and a chooser
 * that picks a frame-buffer config. configure must run before the surface starts rendering,
 * because it only installs the two objects and the view calls them later. The chooser first asks
 * EGL for configs with multisampling and, if none exist, asks again without it. It then takes the
 * first config whose depth and stencil sizes are large enough and whose color and alpha sizes
 * match exactly. If no config matches the requested color sizes, it repeats the search with 8 bits
 * per color channel.
 */
package com.amap.api.col.navi;

import com.autonavi.base.amap.api.mapcore.IGLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class GLSurfaceConfigurer {
   public static void configure(IGLSurfaceView surfaceView, int redSize, int greenSize, int blueSize) {
      surfaceView.setEGLContextFactory(new GLSurfaceConfigurer.ContextFactory());
      surfaceView.setEGLConfigChooser(new GLSurfaceConfigurer.ConfigChooser(redSize, greenSize, blueSize));
   }

   /**
    * Pairs the attribute list that matched with the number of configs EGL reported for it, so a
    * later call can allocate an array of exactly that size.
    */
   private static final class ConfigSpec {
      public int[] attribs = null;
      public int[] numConfigs = new int[1];

      private ConfigSpec() {
      }
   }

   public static final class ContextFactory extends GlContextFactoryBase {
      @Override
      public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
         // Any throwable raised while creating the context is printed and turned into a null
         // return.
         try {
            // EGL_CONTEXT_CLIENT_VERSION = 2
            int[] attrib = new int[]{12440, 2, 12344};
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib);
         } catch (Throwable e) {
            e.printStackTrace();
            return null;
         }
      }

      @Override
      public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
         egl.eglDestroyContext(display, context);
      }
   }

   public static final class ConfigChooser extends GLConfigChooserBase {
      protected int blueSize;
      protected int redSize;
      protected int greenSize;
      protected int stencilSize;
      protected int depthSize;
      protected int alphaSize;
      private static int glesBit = 4;
      /**
       * One-element scratch array reused by every attribute query made by this chooser.
       */
      private int[] attribValue = new int[1];

      /**
       * Alpha is fixed at 0, depth at 16 and stencil at 8, while callers set only the color sizes.
       */
      public ConfigChooser(int redSize, int greenSize, int blueSize) {
         this.redSize = redSize;
         this.greenSize = greenSize;
         this.blueSize = blueSize;
         this.alphaSize = 0;
         this.depthSize = 16;
         this.stencilSize = 8;
      }

      private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
         // Returns 0 when the query fails. With alphaSize 0, a failed alpha query therefore still
         // counts as an exact match.
         return egl.eglGetConfigAttrib(display, config, attribute, this.attribValue) ? this.attribValue[0] : 0;
      }

      /**
       * Calling eglChooseConfig with a null array only counts the matching configs. The first try
       * requests sample buffers and the second drops them, and null means that neither list
       * matched anything.
       */
      private GLSurfaceConfigurer.ConfigSpec findConfigSpec(EGL10 egl, EGLDisplay display) {
         GLSurfaceConfigurer.ConfigSpec spec = new GLSurfaceConfigurer.ConfigSpec();
         spec.attribs = this.buildAttribList(true);
         egl.eglChooseConfig(display, spec.attribs, null, 0, spec.numConfigs);
         if (spec.numConfigs[0] <= 0) {
            spec.attribs = this.buildAttribList(false);
            egl.eglChooseConfig(display, spec.attribs, null, 0, spec.numConfigs);
            if (spec.numConfigs[0] <= 0) {
               return null;
            }
         }
         return spec;
      }

      /**
       * EGL treats the requested sizes as minimums, so it can return deeper configs. This filter
       * therefore keeps the first config in EGL's order whose color sizes are exact, for example
       * rejecting 8/8/8 when 5/6/5 was asked for.
       */
      private EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
         for (EGLConfig config : configs) {
            int depth = getConfigAttrib(egl, display, config, 12325);
            int stencil = getConfigAttrib(egl, display, config, 12326);
            if (depth >= depthSize && stencil >= stencilSize) {
               int red = getConfigAttrib(egl, display, config, 12324);
               int green = getConfigAttrib(egl, display, config, 12323);
               int blue = getConfigAttrib(egl, display, config, 12322);
               int alpha = getConfigAttrib(egl, display, config, 12321);
               if (red == redSize && green == greenSize && blue == blueSize && alpha == alphaSize) {
                  return config;
               }
            }
         }
         return null;
      }

      private int[] buildAttribList(boolean multisample) {
         // 12352 is EGL_RENDERABLE_TYPE
         int[] attrib = new int[]{
                 EGL10.EGL_RED_SIZE, redSize,
                 EGL10.EGL_GREEN_SIZE, greenSize,
                 EGL10.EGL_BLUE_SIZE, blueSize,
                 EGL10.EGL_ALPHA_SIZE, alphaSize,
                 EGL10.EGL_DEPTH_SIZE, depthSize,
                 EGL10.EGL_STENCIL_SIZE, stencilSize,
                 EGL10.EGL_SAMPLE_BUFFERS, multisample ? 1 : 0,
                 12352, glesBit,
                 EGL10.EGL_NONE
         };
         return attrib;
      }

      @Override
      public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
         EGLConfig[] configs = null;
         GLSurfaceConfigurer.ConfigSpec configSpec = null;
         EGLConfig config = null;
         configSpec = findConfigSpec(egl, display);
         if (configSpec == null) {
            return null;
         }
         if (configSpec.attribs == null) {
            return null;
         }
         // The array is sized from the count in findConfigSpec, and this second call fills it with
         // the configs themselves.
         configs = new EGLConfig[configSpec.numConfigs[0]];
         egl.eglChooseConfig(display, configSpec.attribs, configs, configs.length, configSpec.numConfigs);
         config = selectConfig(egl, display, configs);
         if (config != null) {
            return config;
         }
         // Fallback pass. The requested color sizes are overwritten and never restored, so any
         // later call on this chooser also searches for 8/8/8.
         redSize = 8;
         greenSize = 8;
         blueSize = 8;
         configSpec = findConfigSpec(egl, display);
         if (configSpec == null) {
            return null;
         }
         if (configSpec.attribs == null) {
            return null;
         }
         configs = new EGLConfig[configSpec.numConfigs[0]];
         egl.eglChooseConfig(display, configSpec.attribs, configs, configs.length, configSpec.numConfigs);
         config = selectConfig(egl, display, configs);
         return config;
      }
   }
}
