/*
 * Turns a local image into a JPEG under the image cache directory and posts it as a file upload,
 * choosing the endpoint from a module code. The bitmap comes from the ImageLoader memory cache
 * when present and is decoded from the path otherwise. The save must succeed before any request is
 * sent.
 */
package app.comment;

import android.graphics.Bitmap;

import com.qualeria.culturalJD.image.ImageLoader;
import com.v4.util.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import app.common.FileConfig;
import app.common.UploadManager;
import app.common.ImageCompressor;
import app.common.StorageUtil;
import app.common.WenhuayunConfig;
import app.util2.TextUtil;

/**
 * 图片上传工具类
 */
public abstract class ImageUploader {
    /**
     * The name is fixed, so every call writes to the same file in the cache directory and replaces
     * the previous one.
     */
    private static String imageFileName = "filesmoresimage.jpg";

    public static String getUploadStatus(String moduleName) {
        // Returns "200" only for module codes "8" and "11", and "0" for any other value, including
        // null.
        return moduleName != null && (moduleName.equals("8") || moduleName.equals("11")) ? "200" : "0";
    }

    /**
     * 上传图片文件
     */
    private static void postImageUpload(String filePath, String moduleName, String moduleSubName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserInfoStore.getUserId());
        params.put("uploadType", "1");
        params.put("modelType", moduleName);

        String url = "https://www.portal.example/appUser/uploadAppFiles.do";
        // A subname of "8" or "11" switches to the club upload endpoint; a null, blank or other
        // subname keeps the default one. modelType always comes from moduleName, not from the
        // subname.
        if (TextUtil.isNotBlank(moduleSubName) && (moduleSubName.equals("8") || moduleSubName.equals("11"))) {
            url = "https://www.portal.example/clubFrontIndex/login/imgFileUpload.do";
        }
        UploadManager.getInstance().uploadFile(filePath, FileConfig.fileType, url, params);
    }

    /**
     * 上传图片
     * @param imagePath 图片路径
     */
    public static void uploadImage(String imagePath,String moduleName) {
        // The subname is null, so this path always posts to the default endpoint.
        saveAndUploadImage(imagePath, moduleName, null);
    }

    /**
     * 保存并上传图片
     * @param imagePath 图片路径
     * @param  moduleName 模块类型
     */
    public static void saveAndUploadImage(String imagePath, String moduleName, String moduleSubName) {
        String cacheDir = StorageUtil.getImageCacheDir();
        String uploadFilePath = cacheDir + "/" + imageFileName;
        // 从缓存获取图片
        if (ImageLoader.getInstance() == null) {
            // Creates the shared loader on first use, before the static cache calls below.
            ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
        }
        // The key is the path plus WenhuayunConfig.localKey, the same pair that
        // preloadBitmapWithKey receives on a miss.
        Bitmap bitmap = ImageLoader.getBitmapFromCache(imagePath + WenhuayunConfig.localKey);
        // 缓存未命中时解码本地图片
        if (bitmap == null) {
            bitmap = ImageCompressor.decodeScaledBitmap(imagePath);
            // 预加载到缓存
            ImageLoader.preloadBitmapWithKey(imagePath, WenhuayunConfig.localKey);
        }

        // If decoding also returned null, nothing is saved or uploaded, and the caller gets no
        // signal.
        if (bitmap != null) {
            // 将 Bitmap 保存为临时文件
            // A failed save skips the upload.
            if (StorageUtil.saveBitmapAsJpeg(bitmap, uploadFilePath)) {
                // 上传文件
                postImageUpload(uploadFilePath, moduleName, moduleSubName);
            }
        }

    }
}
