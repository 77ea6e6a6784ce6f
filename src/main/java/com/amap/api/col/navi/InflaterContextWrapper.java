/*
 * Supplies a context whose layout inflater builds views through a given class loader.
 * getSystemService hands out one cached inflater, cloned into this wrapper with a factory that
 * passes each tag name to createView. createView resolves the name to a class, keeps it only if
 * the given loader defined it and it is not ViewStub, and calls its (Context, AttributeSet)
 * constructor. Constructors found and names rejected are memoised in a per-wrapper ViewCache, so
 * each name is resolved only once. A null result lets the inflater fall back to its own view
 * creation, and getResources prefers the resources taken from NaviViews at construction.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Context wrapper whose layout inflater creates views through the given class loader
 * and whose resources come from NaviViews when available.
 */
public final class InflaterContextWrapper extends ContextThemeWrapper {

    /**
     * Prefixes tried in order for short tag names; the first that loads wins, so "TextView" is
     * tried as "android.widget.TextView" first.
     */
    private static final String[] viewPackages = {
            "android.widget",
            "android.webkit",
            "android.app"
    };

    private ViewCache cache;

    private ClassLoader classLoader;

    private LayoutInflater.Factory factory = new LayoutInflater.Factory() {
        @Override
        public final View onCreateView(String name, Context context, AttributeSet attrs) {
            return createView(name, context, attrs);
        }
    };

    private LayoutInflater inflater;

    private Resources resources;

    public InflaterContextWrapper(Context context, int theme, ClassLoader classLoader) {
        super(context, theme);
        this.cache = new ViewCache();
        // Captured once here; getResources falls back to the base context's resources when this is
        // null.
        this.resources = NaviViews.getResources();
        this.classLoader = classLoader;
    }

    private final View createView(String name, Context context, AttributeSet attrs) {
        Class<?> clazz;
        boolean known = true;
        // Names rejected on an earlier call return at once, before any class loading is attempted.
        if (cache.missingViews.contains(name)) {
            return null;
        }
        Constructor<?> constructor = (Constructor) cache.constructors.get(name);
        if (constructor == null) {
            try {
                // Short names such as "Button" get the package prefixes, while any name containing
                // "api.navi" is loaded exactly as written.
                if (!name.contains("api.navi")) {
                    Class<?> loaded = null;
                    for (String viewPackage : viewPackages) {
                        try {
                            loaded = classLoader.loadClass(viewPackage + '.' + name);
                            break;
                        } catch (Throwable e) {
                        }
                    }
                    clazz = loaded;
                } else {
                    clazz = classLoader.loadClass(name);
                }
            } catch (Throwable e) {
                clazz = null;
            }
            // Only views loaded by our own class loader are created here
            if (clazz == null || clazz == ViewStub.class) {
                known = false;
            } else {
                try {
                    // A class that resolves but was defined by a different loader, for example
                    // through parent delegation, is recorded as missing so the default inflater
                    // creates it.
                    if (clazz.getClassLoader() != classLoader) {
                        known = false;
                    }
                } catch (Throwable e) {
                    known = false;
                }
            }
            if (known) {
                try {
                    // If there is no public (Context, AttributeSet) constructor, neither cache
                    // records the name, so it is looked up again on each later call.
                    constructor = clazz.getConstructor(Context.class, AttributeSet.class);
                    cache.constructors.put(name, constructor);
                } catch (Throwable e) {
                }
            } else {
                cache.missingViews.add(name);
                return null;
            }
        }
        if (constructor != null) {
            try {
                // Uses the context supplied by the inflater, which may differ from this wrapper.
                return (View) constructor.newInstance(context, attrs);
            } catch (Throwable e) {
            }
        }
        return null;
    }

    @Override
    public final Resources getResources() {
        Resources resources = this.resources;
        return resources != null ? resources : super.getResources();
    }

    @Override
    public final Object getSystemService(String name) {
        // Same string as Context.LAYOUT_INFLATER_SERVICE; every other service goes to the base
        // context.
        if ("layout_inflater".equals(name)) {
            if (this.inflater == null) {
                LayoutInflater layoutInflater = (LayoutInflater) super.getSystemService(name);
                if (layoutInflater != null) {
                    this.inflater = layoutInflater.cloneInContext(this);
                }
                this.inflater.setFactory(this.factory);
                // Cloning after setFactory gives an inflater that carries the factory over and is
                // bound to this wrapper, and it is kept for all later requests.
                this.inflater = this.inflater.cloneInContext(this);
            }
            return this.inflater;
        }
        return super.getSystemService(name);
    }

    /**
     * Memo that createView shares across calls: constructors maps tag name to constructor, and
     * missingViews holds names to skip.
     */
    public final class ViewCache {
        public HashMap constructors;
        public HashSet missingViews;

        public ViewCache() {
            this.missingViews = new HashSet();
            this.constructors = new HashMap();
        }
    }
}
