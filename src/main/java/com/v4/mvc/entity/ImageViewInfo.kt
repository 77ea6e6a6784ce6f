/*
 * Holds one image address, which getUrl returns unchanged, null included.
 */
package com.v4.mvc.entity

import com.previewlibrary.enitity.IThumbViewInfo

/**
 * 大图预览的一张图片
 */
class ImageViewInfo(private val imageUrl: String?) : IThumbViewInfo {
    override fun getUrl(): String? = imageUrl
}
