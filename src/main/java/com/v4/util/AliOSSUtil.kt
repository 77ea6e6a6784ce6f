/*
 * Builds Aliyun OSS image-processing addresses. pathExtension finds a URL's file suffix, and
 * joinImageUrl uses that suffix in two ways: it appends an x-oss-process resize query to
 * OSS-hosted images, and for some other images it splices the size into the file name. Both
 * functions keep no state.
 */
package com.v4.util

import java.util.Locale

/**
 * 阿里云OSS图形处理帮助类
 */
object AliOSSUtil {

    /**
     * 通过URL获取文件后缀名，支持动态路由
     *
     * @param path {String?}
     * @return {String}
     */
    fun pathExtension(path: String?): String {
        if (path.isNullOrBlank()) {
            return ""
        }
        var temp = path

        // 处理动态路由(?)
        val index = temp.indexOf("?")
        // The query string is dropped first, so "img/a.jpg?v=2" yields "jpg" rather than a suffix
        // taken from the query.
        if (index > -1) {
            temp = temp.substring(startIndex = 0, endIndex = index)
        }

        // 获取文件后缀名
        val lastDot = temp.lastIndexOf(".")

        // No dot in the last path segment yields an empty extension; "a/file" gives "".
        return if (lastDot > -1 && lastDot > temp.lastIndexOf("/")) {
            temp.substring(lastDot + 1)
        } else ""
    }

    /**
     * 阿里云OSS图片处理地址拼接
     *
     * @param url 原始图片地址
     * @param width 限制宽度（px）
     * @param height 限制高度（px）
     * @param fillMode 填充方式
     */
    fun joinImageUrl(
        url: String?,
        width: Int,
        height: Int = 0,
        fillMode: OSSImageFillMode = OSSImageFillMode.None
    ): String {

        // 判空
        if (url.isNullOrBlank() || !url.startsWith("http")) {
            // A blank address or one not starting with "http" gives an empty string, not the
            // original value.
            return ""
        }

        // 至少要有宽度或者高度设置，不然就不处理
        if (width < 2 && height < 2) {
            // With neither dimension at least 2 px there is nothing to resize, so the address
            // comes back as it is.
            return url
        }

        var temp: String = url
        val ext = pathExtension(url)

        // gif图片不处理
        if (ext.toLowerCase(Locale.ROOT) == "gif") {
            return url
        }

        // 判断是否是要处理的oss图片，已带 x-oss-process 的地址不再重复拼接
        if (url.contains("aliyuncs.com") && !url.contains("x-oss-process")) {
            // 不是带图片后缀名的地址
            if (!url.endsWith(".$ext")) {
                // OSS addresses with a query or no suffix stop here: ext is read before the query,
                // so "a.jpg?v=1" does not end with ".jpg" and is returned untouched.
                return temp
            }

            // fillMode 对应 OSS 的缩略模式
            val mode = when (fillMode) {
                OSSImageFillMode.Fill -> "m_fill"
                OSSImageFillMode.MFit -> "m_mfit"
                OSSImageFillMode.Pad -> "m_pad"
                OSSImageFillMode.Fixed -> "m_fixed"
                else -> ""
            }

            var process = ""
            if (mode.isNotBlank()) {
                // With a mode, each positive dimension is added. For example, Fill with 300 by 0
                // appends "?x-oss-process=image/resize,m_fill,w_300".
                if (width > 0 && height > 0) {
                    process = "?x-oss-process=image/resize,$mode,w_$width,h_$height"
                } else if (width > 0 && height <= 0) {
                    process = "?x-oss-process=image/resize,$mode,w_$width"
                } else if (width <= 0 && height > 0) {
                    process = "?x-oss-process=image/resize,$mode,h_$height"
                }
            } else if (width > 2) {
                process = "?x-oss-process=image/resize,w_$width"
            } else if (height > 2) {
                process = "?x-oss-process=image/resize,h_$height"
            }
            return url + process
        }

        // 判断是否是固定大小的图片（或者已经拼接过），如 xxx_20_30.jpg，是则直接返回
        if (ext.isNotBlank()) {
            // Non-OSS names that already carry a pair of 2 to 4 digit numbers, such as
            // "pic_750_400.jpg", are treated as already sized and returned unchanged.
            if (Regex("""_[\d]{2,4}_[\d]{2,4}\.$ext""").containsMatchIn(url))
                return temp
        }

        if (width < 2 || height < 2) {
            return temp
        }

        // 固定长宽模式
        if (width == 750) {
            // Only 750-wide requests on /admin/ or /front/ paths are rewritten, so "a/front/p.jpg"
            // at 750 by 400 becomes "a/front/p_750_400.jpg". Every other address falls through
            // unchanged.
            if (url.contains("/admin/") || url.contains("/front/")) {
                val pos = url.lastIndexOf('.')
                if (pos > -1) {
                    val path = url.substring(0, pos)
                    val suffix = url.substring(pos)

                    // 在后缀名前拼接宽高，如 xxx_750_400.jpg
                    temp = path + "_$width" + "_$height" + suffix
                }
            }
        }
        return temp
    }
}
