package com.v4.util

/**
 * OSS 图片处理时的填充方式
 */
enum class OSSImageFillMode {
    /**
     * None makes joinImageUrl resize by width or height alone, with no mode.
     */
    None, // 无
    MFit, // 等比缩放，限制在指定w与h的矩形内的最大图片
    Fill, // 强制宽度，缩放指定比例裁剪高度
    Pad, // 等比张充，缩放到指定w与h的矩形内的最大图片
    Fixed // 限制长宽，裁剪图片(小于原图，强制使用原比例)
}
