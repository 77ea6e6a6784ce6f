/*
 * Provides the Resources, theme, layout inflation and animation loading for the navigation UI.
 * When NaviSwitch is on, initResources copies a packaged asset into the resource directory as a
 * jar, builds a Resources over it through AssetManager.addAssetPath by reflection and caches it;
 * getResources then returns that instance and otherwise falls back to the context's own resources.
 * selfInflate and loadAnimation read XML through getResources, so ids resolve against whichever
 * set is active. All state is static and shared, and resetResources forces the next initResources
 * to copy and load again.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ResourcesUtil {
    private static String resourceBaseName = "autonavi_Resource";
    private static String resourceVersion = "1_1_0";
    private static String pngSuffix;
    private static String jarSuffix;
    private static String resourceJarName;
    private static String resourcePngName ;
    private static String resourceDir ;
    private static String resourceJarPath ;
    private static Resources resources;
    private static Resources.Theme theme;
    private static InflaterContext customInflater;
    public static int themeResId;
    private static boolean resourceLoaded;

    static {
        pngSuffix = ".png";
        jarSuffix = ".jar";
        // These give "autonavi_Resource1_1_0.jar" as the copy's file name and
        // "autonavi_Resource1_1_0.png" as the asset it is copied from.
        resourceJarName = resourceBaseName + resourceVersion + jarSuffix;
        resourcePngName = resourceBaseName + resourceVersion + pngSuffix;
        // Empty until initResources gets a directory from NaviSdkUtil, after which the jar path
        // becomes that directory plus the jar name.
        resourceDir = "";
        resourceJarPath = resourceDir + resourceJarName;
        resources = null;
        theme = null;
        customInflater = null;
        themeResId = -1;
        resourceLoaded = false;
    }

    public ResourcesUtil() {

    }

    /**
     * Creates the theme once from the cached Resources, applying the platform style found by
     * getInnerRId; errors are reported and the current value is returned.
     */
    public static Resources.Theme getTheme() {
        try {
            if (theme == null) {
                theme = resources.newTheme();
                int themeId = getInnerRId("com.android.internal.R.style.Theme");
                theme.applyStyle(themeId, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "ResourcesUtil", "getTheme()");
        }

        return theme;
    }

    /**
     * Resolves a dotted constant through reflection, e.g. "com.android.internal.R.style.Theme"
     * loads class "com.android.internal.R$style" and reads static field "Theme". Returns -1 when
     * any step fails.
     */
    private static int getInnerRId(String rid) {
        int resId = -1;

        try {
            String msg = rid.substring(0, rid.indexOf(".R.") + 2);
            int innerClasNameIndex = rid.lastIndexOf(".");
            String e = rid.substring(innerClasNameIndex + 1, rid.length());
            String s2 = rid.substring(0, innerClasNameIndex);
            String innerCLassName = s2.substring(s2.lastIndexOf(".") + 1, s2.length());
            Class c = Class.forName(msg + "$" + innerCLassName);
            Field constantName = c.getDeclaredField(e);
            resId = ((Integer) constantName.get((Object) null)).intValue();
        } catch (Throwable e) {
            ErrorReporter.logException(e, "ResourcesUtil", "getInnerRIdValue(String rStrnig)");
        }

        return resId;
    }

    /**
     * Any reflection failure yields the context's own resources; on success the new Resources
     * reuse the context's display metrics and configuration.
     */
    private static Resources createApkResources(Context context, String jarPath) {
        AssetManager assetManager = null;
        Class assetClass= null;
        Method am_addAssetPath = null;

        try {
            assetClass = Class.forName("android.content.res.AssetManager");
            assetManager = (AssetManager) assetClass.newInstance();

            am_addAssetPath = assetClass.getDeclaredMethod("addAssetPath", new Class[]{String.class});
            am_addAssetPath.invoke(assetManager, new Object[]{jarPath});
        }catch (Throwable e){
            e.printStackTrace();
            ErrorReporter.logException(e, "ResourcesUtil", "getAssetManager(String apkPath)");
            return context.getResources();
        }

        Resources resources = new Resources(assetManager, context.getResources().getDisplayMetrics(),
                context.getResources().getConfiguration());

        return resources;

    }

    @SuppressWarnings("static-access")
    public static View selfInflate(Context ctx, int id, ViewGroup root) {
        View view = null;
        XmlResourceParser parser = null;

        try {
            // initResources runs first so getResources returns the archive resources when they are
            // available.
            initResources(ctx);
            Resources res = getResources(ctx);
            parser = res.getXml(id);
            if (NaviSwitch.enabled) {
                if (customInflater == null) {
                    // The inflater context is built once and reused; a theme id of -1 means none
                    // and is passed as 0.
                    int themeId = themeResId == -1 ? 0 : themeResId;
                    customInflater = new InflaterContext(ctx, themeId, ResourcesUtil.class.getClassLoader());
                }

                ctx = customInflater;
            }
            // Inflation errors are reported and leave the result null; the parser is closed either
            // way.
            view = LayoutInflater.from(ctx).inflate(parser, root);
        } catch (Throwable e) {
            ErrorReporter.logException(e, "ResourcesUtil", "selfInflate(Activity context, int resource, ViewGroup root)");
        } finally {
            if (parser != null) {
                parser.close();
            }

        }

        return view;
    }

    /**
     * XML and IO errors are reported and rethrown as Resources.NotFoundException; other exceptions
     * propagate unchanged.
     */
    public static Animation loadAnimation(Context ctx, int id) {
        XmlResourceParser parser = null;

        Animation animation;
        try {
            parser = getResources(ctx).getAnimation(id);
            animation = parseAnimation(ctx, parser);
        } catch (XmlPullParserException e) {
            ErrorReporter.logException(e, "ResourcesUtil", "loadAnimation(Context context, int id)");
            Resources.NotFoundException notFound = new Resources.NotFoundException();
            throw notFound;
        } catch (IOException e) {
            ErrorReporter.logException(e, "ResourcesUtil", "loadAnimation(Context context, int id)");
            Resources.NotFoundException notFound = new Resources.NotFoundException();
            throw notFound;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }

        return animation;
    }

    /**
     * Walks start tags until the END_TAG that closes the starting depth or the end of the
     * document. A "set" recurses with itself as parent, so its children attach to it. Returns the
     * last animation created at this level, and an unknown tag throws.
     */
    private static Animation parseAnimationNode(Context ctx, XmlPullParser parser, AnimationSet parent, AttributeSet attrs) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();

        // visit each start tag until the end of this element or the end of the document
        int type;
        Animation animation = null;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("set".equals(name)) {
                // The shared AttributeSet reflects the parser's current tag, so each animation
                // reads its own attributes.
                AnimationSet descendant = new AnimationSet(ctx, attrs);
                animation = descendant;
                parseAnimationNode(ctx, parser, descendant, attrs);
            } else if ("alpha".equals(name)) {
                animation = new AlphaAnimation(ctx, attrs);
            } else if ("scale".equals(name)) {
                animation = new ScaleAnimation(ctx, attrs);
            } else if ("rotate".equals(name)) {
                animation = new RotateAnimation(ctx, attrs);
            } else {
                if (!"translate".equals(name)) {
                    throw new RuntimeException("Unknown animation name: " + parser.getName());
                }

                animation = new TranslateAnimation(ctx, attrs);
            }

            if (parent != null) {
                parent.addAnimation(animation);
            }
        }

        return animation;
    }

    private static Animation parseAnimation(Context ctx, XmlPullParser parser) throws IOException, XmlPullParserException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // The top level has no parent set, so the single root element is returned directly.
        return parseAnimationNode(ctx, parser, (AnimationSet) null, attrs);
    }

    public static void resetResources() {
        customInflater = null;
        resourceLoaded = false;
    }


    /**
     * Does nothing when NaviSwitch is off or the archive is already loaded. A failed copy returns
     * false and leaves resourceLoaded unset, so the next call tries again.
     */
    public static boolean initResources(Context context) {
        try {
            if (!NaviSwitch.enabled) {
                return true;
            }

            if (resourceLoaded) {
                return true;
            }

            File dir = NaviSdkUtil.getResourceDir(context);
            if (dir != null) {
                resourceDir = dir.getAbsolutePath();
                resourceJarPath = resourceDir + "/" + resourceJarName;
            }

            if (!copyResourceJar(context)) {
                return false;
            }

            resources = createApkResources(context, resourceJarPath);
            resourceLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Falls back to the context's resources until initResources has created the archive instance.
     */
    public static Resources getResources(Context context) {
        Resources result;
        if (resources != null) {
            result = resources;
        } else {
            result = context.getResources();
        }

        return result;
    }

    /**
     * With NaviSwitch on, the id is kept for the custom inflater; otherwise it is applied to the
     * context directly and the stored id is reset to -1.
     */
    public static void setThemeResId(Context context, int resId) {
        if(NaviSwitch.enabled) {
            themeResId = resId;
        } else {
            context.setTheme(resId);
            themeResId = -1;
        }

        // An already-built inflater context is updated in place so later inflations use the new
        // theme.
        if(customInflater != null) {
            int themeId = themeResId == -1?0:themeResId;
            customInflater.updateTheme(themeId);
        }

    }

    /**
     * A 1 by 1 ARGB_8888 bitmap whose single pixel is 0, which is fully transparent.
     */
    public static Bitmap createPlaceholderBitmap() {
        byte width = 1;
        byte height = 1;
        int[] colors = new int[width];
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * Copies the packaged asset to resourceJarPath and returns true when the copy exists; false
     * when the asset cannot be opened or the write fails.
     */
    private static boolean copyResourceJar(Context context) {
        InputStream is = null;
        FileOutputStream fileOutputStream = null;

        try {
            AssetManager assets = context.getResources().getAssets();
            is = assets.open(resourcePngName);
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                ErrorReporter.logException(e, "ResourcesUtil", "copyResourceJarToAppFilesDir(Context ctx)");
                return false;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    ErrorReporter.logException(closeError, "ResourcesUtil", "copyResourceJarToAppFilesDir(Context ctx)");
                }

            }
        }

        try {
            File file = new File(resourceJarPath);
            // An existing file is kept when its length equals the stream's available byte count;
            // otherwise it is deleted and rewritten.
            if (file.exists() && file.length() == is.available()) {
                return true;
            }

            if (file.exists()) {
                file.delete();
            }

            file = new File(resourceDir, resourceJarName);
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];

            int temp;
            // Copies in 1 KB chunks until read returns no more bytes.
            while ((temp = is.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, temp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "ResourcesUtil", "copyResourceJarToAppFilesDir(Context ctx)");
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                ErrorReporter.logException(closeError, "ResourcesUtil", "copyResourceJarToAppFilesDir(Context ctx)");
            }

        }

        return true;
    }

}
