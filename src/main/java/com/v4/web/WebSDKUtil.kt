/*
 * Stateless helper object that turns incoming data into maps and builds the response maps sent
 * back to callers, each with a numeric code, a fixed version string and a data payload. It also
 * gathers login, location and device details into maps, edits URL query fields, reads asset files,
 * saves images to storage and the gallery, and opens the share dialog activity. It keeps no state
 * of its own; user and location data come from UserInfoStore and SampleApplicationLike at call
 * time. Only shareByApp reports through a callback; the others return their result directly.
 */
package com.v4.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64

import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.qualeria.culturalJD.SampleApplicationLike
import com.qualeria.culturalJD.activity.UserDialogActivity
import com.qualeria.culturalJD.`object`.ShareInfo
import com.qualeria.culturalJD.view.FastBlurHelper
import com.v4.util.UserInfoStore

import app.common.HttpRequester
import app.util2.ToastUtil

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLDecoder
import java.util.HashMap

object WebSDKUtil {

    /// flag: 登录默认重定向地址, 重新加载页面
    const val LOGIN_DEFAULT_REDIRECT_URL = "DefaultRedirectUrl_ReloadPage"

    /**
     * Tries the raw text as JSON first; if Gson throws, it URL-decodes the text as UTF-8 and tries
     * again, so "%7B%22a%22%3A1%7D" becomes {"a":1}. Returns null only when both attempts fail.
     */
    private fun parseJson(jsonStr: String): Map<*, *>? {
        return try {
            Gson().fromJson(jsonStr, Map::class.java)
        } catch (e: Exception) {
            try {
                val jsonDecoded = URLDecoder.decode(jsonStr, "UTF-8")
                Gson().fromJson(jsonDecoded, Map::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 是否有效的字符串
     * - 为null、空白字符串或 "null" 时无效
     */
    fun isValidString(str: String?): Boolean {
        // The literal four-letter text "null" counts as invalid, the same as null or whitespace.
        return str != null && str.isNotBlank() && str != "null"
    }

    /**
     * 输出json字符
     */
    fun toJson(obj: Any): String {
        // Any Gson failure yields an empty string instead of an exception.
        return try {
            Gson().toJson(obj)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 转换 JSON to Map
     */
    fun convertJson(data: Any?): Map<*, *>? {
        if (data is String) {
            val dataStr: String = data
            if (!isValidString(dataStr)) return null
            // Handles JSON that was itself quoted: the outer quotes are dropped, then each \" not
            // preceded by another backslash becomes a plain quote, so "{\"a\":1}" turns into
            // {"a":1}. Other strings go through parseJson with its URL-decode fallback.
            return if (dataStr.startsWith("\"{") && dataStr.endsWith("}\"")) {
                val unquoted: String = dataStr.substring(1, dataStr.count() - 1)
                val jsonStr = Regex("(?<!\\\\)\\\\\"").replace(unquoted, "\"")
                try {
                    Gson().fromJson(jsonStr, Map::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                parseJson(dataStr)
            }
        }
        // A map passes through unchanged; any other type gives null.
        if (data is Map<*, *>) {
            return data
        }
        return null
    }

    /**
     * 解析int值
     */
    fun parseInt(value: Any?): Int? {
        try {
            if (value is Int) return value
            // Gson reads untyped JSON numbers into a Map as Double, so this case is common; values
            // truncate toward zero, e.g. 2.9 gives 2.
            if (value is Double) return value.toInt()
            if (value is Number) return value.toInt()
            // toInt accepts only whole-number text: "2.5" or "abc" throws and the catch returns
            // null.
            if (value is String) return value.toInt()
        } catch (e: Exception) {
            return null
        }
        return null
    }

    /**
     * Same rules as parseInt, with the given default in place of null.
     */
    fun parseInt(value: Any?, default: Int): Int {
        val tmp = parseInt(value)
        return tmp ?: default
    }

    /**
     * 返回码格式
     */
    fun getResponse(success: Boolean): HashMap<String, Any?> {
        // Success sends code 200 with data 1; failure sends 500 with data "fail".
        return if (success) getResponse(CTResponseCode.Success, 1) else
            getResponse(CTResponseCode.Error, "fail")
    }

    /**
     * 返回码格式
     */
    fun getResponse(code: CTResponseCode, data: Any?): HashMap<String, Any?> {
        // The map always has three keys; "data" may hold null.
        var dic = HashMap<String, Any?>(3)
        dic["code"] = code.value
        dic["version"] = "2.0.0"
        dic["data"] = data
        return dic
    }

    /**
     * 当前网络状态 - 无网络:0, 流量:1, WiFi:2
     */
    fun currentNetworkState(): Int {
        // Mobile is checked first, so when both checks report a connection the result is 1.
        return when {
            HttpRequester.isMobileConnected() -> 1
            HttpRequester.isWifiConnected() -> 2
            else -> 0
        }
    }

    /**
     * 获取当前用户信息, 登录状态为false时返回空HashMap
     */
    fun getUserInfo(ctx: Context?): Map<String, Any?> {
        // When logged out the map stays empty; when logged in, the location and device keys are
        // merged in after the user fields, and none of those keys overlap.
        var userInfo = HashMap<String, Any?>()
        if (userIsLogin()) {
            userInfo["userId"] = UserInfoStore.getUserId()
            userInfo["userName"] = UserInfoStore.getUser()?.userName ?: ""
            userInfo["mobile"] = UserInfoStore.getUser()?.userMobileNo ?: ""
            userInfo.putAll(getUserGeoLocation())
            userInfo.putAll(getDeviceInfo(ctx))
        }
        return userInfo
    }

    /**
     * 获取地理位置信息, 没有有效location时返回默认值
     */
    fun getUserGeoLocation(): HashMap<String, Any?> {
        var dic = HashMap<String, Any?>(3)
        val tmpLoc: AMapLocation? = SampleApplicationLike.currentLocation
        // With a location, authStatus is "1" and the coordinates become strings; without one,
        // authStatus is "0" with "0" coordinates and an empty city.
        if (tmpLoc != null) {
            dic["authStatus"] = "1"
            dic["userLat"] = "${tmpLoc.latitude}"
            dic["userLon"] = "${tmpLoc.longitude}"
            dic["cityName"] = tmpLoc.city
        } else {
            dic["authStatus"] = "0"
            dic["userLat"] = "0"
            dic["userLon"] = "0"
            dic["cityName"] = ""
        }
        return dic
    }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(ctx: Context?): Map<String, Any?> {
        var dic: HashMap<String, Any?> = HashMap()
        dic["platform"] = "android"
        // Version and bundle keys appear only for a non-null context; platform and sysVersion are
        // always set.
        ctx?.also { c ->
            dic["appVersion"] = SampleApplicationLike.getVersionName(c)
            dic["appBuildNumber"] = SampleApplicationLike.getVersionCode(c)
            dic["bundleId"] = c.packageName
        }
        dic["sysVersion"] = SampleApplicationLike.sdkVersion
        return dic
    }

    /**
     * 用户是否已经登录
     */
    fun userIsLogin(): Boolean {
        return UserInfoStore.isLoggedIn()
    }

    /**
     * 插入或替换url参数字串 - 会忽略 srcUrl 原有的 # 部分
     */
    fun urlByInsertField(srcUrl: String?, fieldName: String, fieldValue: String?): String {
        val value = fieldValue ?: ""
        if (srcUrl == null || srcUrl.isBlank()) return ""
        // Group 1 is a ? or & (the class also admits a literal |) plus "name=", group 2 the old
        // value up to the next &, group 3 an optional trailing &. Example: "a.html?x=1&y=2" with x
        // set to 5 gives "a.html?x=5&y=2".
        val pattern = "([\\?|&]${fieldName}=)([^&]*)(&)?"
        if (Regex(pattern).containsMatchIn(srcUrl)) { //需要替换
            return Regex(pattern).replace(srcUrl) { it.groupValues[1] + value + it.groupValues[3] }
        } else {
            // With no existing field the pair is appended after any fragment: "p#h" with x=5
            // becomes "p#h?x=5". The value is inserted as given, without URL encoding.
            return if (srcUrl.indexOf("?") > 0) {
                "${srcUrl}&${fieldName}=${value}"
            } else {
                "${srcUrl}?${fieldName}=${value}"
            }
        }
    }

    /**
     * 从本地文件 读取内容
     */
    fun loadFileContentFromAssets(fileName: String, ctx: Context): String {
        val builder = StringBuilder()
        try {
            // Lines are joined with no line breaks; the reader is closed by use. On IOException
            // the text read so far is returned, possibly empty.
            BufferedReader(InputStreamReader(ctx.assets.open(fileName))).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    // Drops only whole lines whose first non-space characters are //; a // after
                    // code on the same line stays.
                    if (line.matches(Regex("^\\s*\\/\\/.*"))) continue //过滤掉 // 注释行
                    builder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * 保存图片到系统相册
     */
    fun saveImageToPhotoAlbum(ctx: Context?, base64ImageStr: String?): Boolean {
        // Null context or blank data returns false with no toast.
        if (ctx == null || base64ImageStr == null || base64ImageStr.isBlank()) return false
        var result = false
        try {
            val decodedString = Base64.decode(base64ImageStr, Base64.DEFAULT)
            // Bytes that do not form an image give a null bitmap; malformed Base64 throws instead
            // and is caught below with the failure toast.
            val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            if (bitmap != null) {
                // Passing true lets the gallery helper show its own success or failure toast.
                result = saveImageToGallery(ctx, bitmap, true)
            } else {
                ToastUtil.showToast(ctx, "无效的图片数据")
            }
        } catch (ex: Exception) {
            ToastUtil.showToast(ctx, "图片保存失败")
        }
        return result
    }

    /**
     * 保存Bitmap图片
     */
    fun saveImageToGallery(ctx: Context?, bitmap: Bitmap, isShowMsg: Boolean): Boolean {
        if (ctx == null) return false
        var result = false
        var fOut: FileOutputStream? = null
        try {
            // mkdir creates a single folder level under the app-specific external files directory.
            val appDir = File(ctx.getExternalFilesDir(null), "jiading")
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            // The file name is the current time in milliseconds plus ".jpg".
            val fileName = "". plus(System.currentTimeMillis()) + ".jpg"
            val file = File(appDir, fileName)
            fOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fOut)
            fOut.flush()
            // The stream is closed before insertImage, so the full JPEG (quality 95) is on disk
            // before it is copied into the media store and the scanner broadcast is sent.
            fOut.close()
            MediaStore.Images.Media.insertImage(ctx.contentResolver, file.absolutePath, fileName, null)
            // 最后通知图库更新
            ctx.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))
            if (isShowMsg) ToastUtil.showToast(ctx, "图片保存成功")
            result = true
        } catch (ex: Exception) {
            if (isShowMsg) ToastUtil.showToast(ctx, "图片保存失败")
            // Closes the stream if it was opened; the result stays false.
            fOut?.close()
        }
        return result
    }

    /**
     * 弹出分享页分享url
     */
    fun onAndroidShare(ctx: Context?, url: String?): Boolean {
        if (ctx == null) return false
        if (url == null || url.isBlank()) return false
        val intent = Intent(ctx, UserDialogActivity::class.java)
        // When the context is an Activity, FastBlurHelper.captureScreen runs before the dialog
        // starts; DialogType 30 and the "shareInfo" extra match shareByApp.
        if (ctx is Activity) FastBlurHelper.captureScreen(ctx)
        val shareInfo = ShareInfo()
        shareInfo.contentUrl = url
        intent.putExtra("shareInfo", shareInfo)
        intent.putExtra("DialogType", 30)
        ctx.startActivity(intent)
        return true
    }

    /**
     * Results go to the optional callback: SdkNull (599) for a null context or a null or empty
     * parameter map, otherwise Success right after the activity is started, not after the user has
     * shared.
     */
    fun shareByApp(ctx: Context?, param: Map<*, *>?, completed: ((Any) -> Unit)?) {
        if (ctx == null) {
            completed?.invoke(getResponse(CTResponseCode.SdkNull, "页面上下文为空"))
            return
        }
        // param["title"], param["desc"]
        // param["imgUrl"], param["link"]
        if (param.isNullOrEmpty()) {
            completed?.invoke(getResponse(CTResponseCode.SdkNull, "分享参数为空"))
            return
        }
        // Values that are not strings become null through the safe casts.
        val title = param["title"] as? String
        val imgUrl = param["imgUrl"] as? String
        val link =  param["link"] as? String
        val desc =  param["desc"] as? String
        val shareInfo = ShareInfo()
        // A missing or blank title or description falls back to "文旅嘉定云"; a blank image URL leaves
        // imageUrl unset, while link is copied even when null.
        if (title == null || title.isBlank()) shareInfo.title = "文旅嘉定云" else shareInfo.title = title
        if (imgUrl != null && !imgUrl.isBlank()) shareInfo.imageUrl = imgUrl
        shareInfo.contentUrl = link
        if (desc == null || desc.isBlank()) {
            shareInfo.content = "文旅嘉定云"
        } else if (desc.length <= 50) {
            shareInfo.content = desc
        } else {
            // A longer description keeps only its first 50 characters, so an 80-character text
            // becomes 50.
            shareInfo.content = desc.substring(0, 50)
        }

        if (ctx is Activity) FastBlurHelper.captureScreen(ctx)
        val intent = Intent(ctx, UserDialogActivity::class.java)
        intent.putExtra("shareInfo", shareInfo)
        intent.putExtra("DialogType", 30)
        ctx.startActivity(intent)
        completed?.invoke(getResponse(CTResponseCode.Success, "调用分享页成功"))
    }

}
