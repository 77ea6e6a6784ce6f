/*
 * Derives file names and extensions from URL-like paths and builds Alibaba Cloud OSS processing
 * URLs for video covers and resized images. getPathExtension relies on getFileName to strip the
 * query and directory parts first. resizeImageUrl uses both the extension and isAliOssFilePath to
 * choose between two paths: appending an x-oss-process query for OSS files, or rewriting other
 * URLs into a _width_height file name. URLs that already carry an x-oss-process parameter are
 * returned unchanged, so they are never processed twice.
 */
package com.tortera.Utils

object OssFileUtil {
    /**
     * Matched anywhere in the URL string, not only in the host part.
     */
    private const val OSS_DOMAIN_ID = ".aliyuncs.com"

    /** 获取文件名称
     * @param includeExtension 是否返回扩展名
     */
    fun getFileName(path: String?, includeExtension: Boolean = true): String {
        if (path.isNullOrBlank()) return ""
        var fileName = path
        // 去掉参数
        val parStartIndex = path.indexOf("?")
        // Only the first '?' counts, and everything after it is dropped.
        if (parStartIndex > -1) {
            fileName = path.substring(0, parStartIndex)
        }
        // 如果最后一个字符是/,则去掉
        if (fileName.endsWith("/")) {
            // Only one trailing slash is removed, so "dir/" yields "dir" but "dir//" yields an
            // empty name.
            fileName = fileName.substring(0, fileName.length - 1)
        }
        // 去掉路径
        if (fileName.contains("/")) {
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1)
        }
        if (!includeExtension) {
            // 去掉扩展名
            if (fileName.contains(".")) {
                // Cuts at the first dot, so "a/photo.tar.gz?x=1" gives "photo", while
                // getPathExtension uses the last dot.
                fileName = fileName.substring(0, fileName.indexOf("."))
            }
        }
        return fileName
    }

    /** 获取扩展名 */
    fun getPathExtension(path: String?): String {
        // Example: "x/pic.v2.JPG?a=b" gives the file name "pic.v2.JPG" and the extension "JPG".
        // Case is kept, and a name without a dot yields empty.
        val fileName = getFileName(path, true)
        if (fileName.isBlank()) return ""

        var result = ""
        // 取最后一个点之后的部分
        val index = fileName.lastIndexOf(".")
        if (index > -1) {
            result = fileName.substring(index + 1)
        }
        return result
    }

    /** 获取视频封面,从视频第5秒开始截取帧封面 */
    fun getVideoCoverUrl(videoUrl: String?, width: Int = 750): String {
        if (videoUrl.isNullOrBlank()) return ""
        if (videoUrl.contains("x-oss-process=")) return videoUrl
        // 仅作用于阿里的oss服务器文件
        return if (videoUrl.contains(OSS_DOMAIN_ID)) {
            "$videoUrl?x-oss-process=video/snapshot,t_5000,f_jpg,w_${width},m_fast"
        } else {
            ""
        }
    }

    /** 是否为阿里OSS服务器的文件地址 */
    fun isAliOssFilePath(url: String): Boolean {
        // True when the OSS domain appears anywhere in the string, or when the URL starts with
        // either of two fixed prefixes.
        if (url.contains(OSS_DOMAIN_ID)) return true
        if (url.startsWith("http://oss.example/") || url.startsWith("https://oss.example/")) return true
        return false
    }


    /** oss 文件缩放格式 */
    enum class OSSImageMode {
        /** 不指定缩放模式
         */
        None,
        /** 指定m_mfit（等比缩放，限制在一定的矩形框内，超出部分不裁剪）
         */
        MFit,
        /** 指定m_fill（等比缩放，限制在一定的矩形框内，超出部分裁剪）
         */
        Fill,
        /** 指定m_pad（按指定的宽和高等比缩放能完全填充，超出部分裁剪）
         */
        Pad,
        /** 指定m_fixed，以指定宽高形式缩放，不使用默认值
         */
        Fixed;
    }

    /** 如OSS就反回OSS后缀,其它返回拼接后的新地址
     * @param fillMode 阿里OSS的缩放模式
     * @param width 指定w，如果w为空则按原图宽度处理
     * @param height 指定h，如果h为空则按原图高度处理
     */
    fun resizeImageUrl(
        url: String?,
        width: Int,
        height: Int = 0,
        fillMode: OSSImageMode = OSSImageMode.None
    ): String {
        // Non-http input gives empty, but when both sides are under 2 the URL comes back
        // unchanged.
        if (url == null || !url.startsWith("http")) return ""
        if (width < 2 && height < 2) return url

        val ext = getPathExtension(url)
        if (ext.lowercase() == "gif") {
            // 不处理GIF图片,否则转换后将不是GIF动态图
            return url
        }
        val isOss = isAliOssFilePath(url)
        if (isOss) {
            if (url.contains("x-oss-process=")) return url
            // The extension is still read from a URL that has a query string, but such a URL does
            // not end with it and so is returned unresized.
            if (!url.endsWith(".$ext")) return url //  以文件名结尾的格式才有效
            // None maps to an empty mode, which takes the width-or-height branch below.
            val mode = when (fillMode) {
                OSSImageMode.MFit -> "m_mfit"
                OSSImageMode.Pad -> "m_pad"
                OSSImageMode.Fill -> "m_fill"
                OSSImageMode.Fixed -> "m_fixed"
                else -> ""
            }
            var tag = ""
            // Example: MFit with 300x200 appends "?x-oss-process=image/resize,m_mfit,w_300,h_200".
            // A side that is zero or less is left out.
            if (mode.isNotEmpty()) {
                // 指定宽高,按原比例缩放
                if (width > 0 && height > 0) {
                    tag = "?x-oss-process=image/resize,$mode,w_$width,h_${height}"
                } else if (width > 0 && height <= 0) {
                    tag = "?x-oss-process=image/resize,$mode,w_$width"
                } else if (width <= 0 && height > 0) {
                    tag = "?x-oss-process=image/resize,$mode,h_${height}"
                }
            } else {
                // Without a mode only one side is used, width first, and it must exceed 2. So
                // 300x200 gives only w_300, and 2x2 gives the bare URL.
                if (width > 2) { //指定宽度
                    tag = "?x-oss-process=image/resize,w_$width"
                } else if (height > 2) { // 指定高度
                    tag = "?x-oss-process=image/resize,h_$height"
                }
            }
            return url + tag
        } else {
            //已经缩放过的格式: _750_422.png, 或者之前已带有宽与高的格式不再缩放,避免多次缩放
            if (ext.isNotBlank() && Regex("_\\d{2,4}_\\d{2,4}\\.$ext").containsMatchIn(url))
                return url
            var resultUrl = url
            // Rewriting happens only for width exactly 750 with a height of at least 2 and a path
            // containing /admin/ or /front/. Example: ".../front/a.png" at 750x422 becomes
            // ".../front/a_750_422.png".
            if (width >= 2 && height >= 2) {
                if (width == 750) { // 仅在指定宽度为750时有效
                    if (!url.contains("/admin/") && !url.contains("/front/")) return url

                    // 获取最后一个点的位置
                    val lastDotIndex: Int = url.lastIndexOf('.')
                    if (lastDotIndex > -1) {
                        // 分离出文件名和扩展名
                        val fileNameWithoutExtension: String = url.substring(0, lastDotIndex)
                        val extension: String = url.substring(lastDotIndex)
                        resultUrl = "${fileNameWithoutExtension}_${width}_${height}${extension}"
                    }
                }
            }
            return resultUrl
        }
    }


}
