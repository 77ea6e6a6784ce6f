/*
 * Wraps a context so that resources and theme come from ResourcesUtil, and hands out a layout
 * inflater whose factory builds views only from a given class loader. A request for the
 * "layout_inflater" service lazily builds and caches that inflater. During inflation, the factory
 * passes each tag to createView, which resolves the name against the class loader and caches both
 * constructors and names that failed. A null result lets the inflater fall back to its default
 * view creation. setThemeResource reapplies a theme only when the id changes.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

public final class InflaterContext extends ContextThemeWrapper {
   /**
    * Prefixes tried in this order for tag names not containing "api.navi"; the first one that
    * loads wins.
    */
   private static final String[] VIEW_PACKAGES = new String[]{"android.widget", "android.webkit", "android.app"};
   /**
    * Per-instance cache shared by every inflation through this context, so each tag name is
    * resolved at most once when lookup succeeds or fails cleanly.
    */
   private InflaterContext.InflaterCache cache = new InflaterContext.InflaterCache();
   private ClassLoader classLoader;
   private Resources resources;
   private Resources.Theme theme;
   private int themeResId;
   private LayoutInflater inflater;
   private LayoutInflater.Factory factory = new LayoutInflater.Factory() {
      @Override
      public final View onCreateView(String name, Context context, AttributeSet attrs) {
         return InflaterContext.this.createView(name, context, attrs);
      }
   };

   public InflaterContext(Context context, int themeResId, ClassLoader classLoader) {
      super(context, themeResId);
      this.resources = ResourcesUtil.getResources(context);
      this.classLoader = classLoader;
      this.theme = ResourcesUtil.getTheme2();
      this.themeResId = themeResId;
      // The theme comes from ResourcesUtil rather than the base context, so the resource id is
      // applied to it explicitly here.
      super.onApplyThemeResource(this.theme, themeResId, true);
      Objects.toString(this.classLoader);
   }

   // Only views whose classes come from this context's class loader are created here;
   // names that cannot be resolved that way are remembered and left to the default inflater.
   private View createView(String name, Context context, AttributeSet attrs) {
      // A name that failed before is skipped at once, and the default inflater handles it.
      if (this.cache.missingNames.contains(name)) {
         return null;
      } else {
         Constructor constructor = (Constructor)this.cache.constructors.get(name);
         if (constructor == null) {
            Class viewClass = null;
            boolean resolved = false;

            try {
               // For example, "TextView" is tried as "android.widget.TextView", then
               // "android.webkit.TextView", then "android.app.TextView"; a name containing
               // "api.navi" is loaded exactly as written.
               if (!name.contains("api.navi")) {
                  for(String viewPackage : VIEW_PACKAGES) {
                     try {
                        viewClass = this.classLoader.loadClass(viewPackage + "." + name);
                        break;
                     } catch (Throwable ignored) {
                     }
                  }
               } else {
                  viewClass = this.classLoader.loadClass(name);
               }
            } catch (Throwable e) {
               Log.getStackTraceString(e);
            }

            // The class must be defined by this exact loader, not inherited from a parent loader,
            // and ViewStub is excluded, so those views are left to the default inflater.
            if (viewClass != null && viewClass != ViewStub.class && viewClass.getClassLoader() == this.classLoader) {
               resolved = true;
            }

            if (!resolved) {
               this.cache.missingNames.add(name);
               return null;
            }

            try {
               // If the two-argument constructor lookup throws, nothing is cached and the name is
               // not marked missing, so the lookup repeats on the next inflation and null is
               // returned.
               constructor = viewClass.getConstructor(Context.class, AttributeSet.class);
               this.cache.constructors.put(name, constructor);
            } catch (Throwable e) {
               Log.getStackTraceString(e);
            }
         }

         View view = null;
         if (constructor != null) {
            try {
               // A failure while constructing the view is logged and yields null, which again
               // defers to the default inflater.
               view = (View)constructor.newInstance(context, attrs);
            } catch (Throwable e) {
               Log.getStackTraceString(e);
            }
         }

         return view;
      }
   }

   public final void setThemeResource(int themeResId) {
      // Skips reapplying when the id is unchanged.
      if (themeResId == this.themeResId) {
         return;
      }

      this.themeResId = themeResId;
      super.onApplyThemeResource(this.theme, themeResId, true);
   }

   @Override
   public final Resources getResources() {
      // Falls back to the wrapper's own resources only when ResourcesUtil returned null.
      Resources resources = this.resources;
      if (resources != null) {
         return resources;
      }

      return super.getResources();
   }

   @Override
   public final Object getSystemService(String name) {
      if ("layout_inflater".equals(name)) {
         if (this.inflater == null) {
            // The factory is set on the first clone, and the second clone carries it over. The
            // cached result is returned to every later request.
            this.inflater = ((LayoutInflater)super.getSystemService(name)).cloneInContext(this);
            this.inflater.setFactory(this.factory);
            this.inflater = this.inflater.cloneInContext(this);
         }

         return this.inflater;
      } else {
         return super.getSystemService(name);
      }
   }

   @Override
   public final Resources.Theme getTheme() {
      Resources.Theme theme = this.theme;
      if (theme != null) {
         return theme;
      }

      return super.getTheme();
   }

   /**
    * Holds tag names that could not be resolved and the view constructors found so far, keyed by
    * tag name.
    */
   public static final class InflaterCache {
      public HashSet missingNames = new HashSet();
      public HashMap constructors = new HashMap();
   }
}
