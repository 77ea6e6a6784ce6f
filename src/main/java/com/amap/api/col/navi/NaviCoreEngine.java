/*
 * Process-wide navigation engine, built by the first getInstance. It registers as an AMapNavi
 * listener, copies the bundled horusAssets asset tree into the app files directory, and starts the
 * native Eyrie manager on that copy. It then loads the manager's resource-id to image-name JSON
 * into resourceIdNames. Lane-info callbacks are forwarded to the InnerNaviView that was set last.
 * destroy reverses this setup and clears the singleton, so the next getInstance builds a fresh
 * engine.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.util.SparseArray;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.view.AbstractNaviView;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONObject;

public final class NaviCoreEngine extends SimpleNaviListener {
    /**
     * Maps resource ids to lower-cased image names; the constructor fills it and destroy empties
     * it.
     */
    public static SparseArray<String> resourceIdNames = new SparseArray<>();
    private static volatile NaviCoreEngine instance = null;
    private InnerNaviView naviView;
    private AMapNaviCoreEyrieManager eyrieManager;
    private AMapNavi navi;

    private NaviCoreEngine(Context context) {
        // Any failure, including a non-numeric JSON key, is only printed, which leaves later
        // fields null.
        try {
            navi = AMapNavi.getInstance(context);
            navi.addAMapNaviListener(this);
            copyAssets(context, "horusAssets", "/horusAssets");
            String absolutePath = context.getFilesDir().getAbsolutePath();
            String separator = File.separator;
            // For a files dir of /files this yields /files/horusAssets/, the directory that
            // copyAssets wrote.
            String assetsPath = absolutePath + separator + "horusAssets" + separator;
            eyrieManager = new AMapNaviCoreEyrieManager(assetsPath);
            EyrieManagerRegistry.getInstance().setEyrieManager(eyrieManager);
            JSONObject imageJson = new JSONObject(eyrieManager.getResourceIdImageJson());
            Iterator<String> keys = imageJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                resourceIdNames.put(Integer.parseInt(key), imageJson.getString(key).toLowerCase());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static NaviCoreEngine getInstance(Context context) {
        // Uses the same monitor as destroy, so creating and tearing down the singleton do not
        // interleave.
        synchronized (AMapNavi.class) {
            if (instance == null) {
                instance = new NaviCoreEngine(context);
            }
        }
        return instance;
    }

    /**
     * 递归复制 assets 目录到应用文件目录
     */
    private void copyAssets(Context context, String path, String destPath) {
        // An asset path with a non-empty listing is treated as a directory and recursed into; an
        // empty listing means a file, which is streamed to destPath in 1024-byte chunks.
        try {
            String[] names = context.getAssets().list(path);
            if (names.length > 0) {
                File dir = new File(context.getFilesDir(), destPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                for (String name : names) {
                    // An empty path is the asset root, where child names need no leading
                    // separator.
                    if (!path.equals("")) {
                        String separator = File.separator;
                        copyAssets(context, path + separator + name, destPath + separator + name);
                    } else {
                        copyAssets(context, name, destPath + File.separator + name);
                    }
                }
                return;
            }
            File file = new File(context.getFilesDir(), destPath);
            InputStream input = context.getAssets().open(path);
            FileOutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            input.close();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void release() {
        // Unregistering first stops further lane callbacks from reaching the view being released.
        if (navi != null) {
            navi.removeAMapNaviListener(this);
        }
        InnerNaviView view = naviView;
        if (view != null) {
            view.releaseView();
        }
        AMapNaviCoreEyrieManager manager = eyrieManager;
        if (manager != null) {
            manager.nativeDestroy();
        }
        resourceIdNames.clear();
    }

    public static void destroy() {
        synchronized (AMapNavi.class) {
            if (instance != null) {
                instance.release();
                instance = null;
            }
        }
    }

    /**
     * Drops the view without releasing it, unlike setNaviView.
     */
    public final void clearNaviView() {
        naviView = null;
    }

    public final void setNaviView(InnerNaviView view) {
        // The previous view is released before it is replaced, so only one view is held at a time.
        InnerNaviView oldView = naviView;
        if (oldView != null) {
            oldView.releaseView();
        }
        naviView = view;
    }

    @Override
    public final void hideLaneInfo() {
        super.hideLaneInfo();
        // Reading the field into a local keeps the null check and the call on the same view, even
        // if clearNaviView runs in between.
        AbstractNaviView view = naviView;
        if (view != null) {
            view.hideLaneInfo();
        }
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo info) {
        super.showLaneInfo(info);
        AbstractNaviView view = naviView;
        if (view != null) {
            view.showLaneInfo(info);
        }
    }
}
