/*
 * Renders text as QR code bitmaps with ZXing, painting each module of the encoded BitMatrix as an
 * opaque black or white ARGB pixel. The variants differ in error correction, margin, bitmap size
 * and how a centre logo is placed. createQRCodeWithLogo overwrites the central pixels with a
 * scaled logo, while createQRImage draws the logo over a finished bitmap through addLogo.
 * IMAGE_HALFWIDTH is shared mutable state that createQRCodeWithLogo resets on every call. Failures
 * are reported by returning null.
 */
package com.v4.util

import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.HashMap
import java.util.Hashtable

/**
 * 二维码生成工具
 */
object QRCodeUtil {
    /**
     * Half the side of the logo square, in pixels. Each createQRCodeWithLogo call overwrites it
     * with size / 10, so the starting 50 matches the default size of 500.
     */
    private var IMAGE_HALFWIDTH = 50//宽度值，影响中间图片大小

    /**
     * 在二维码中间添加Logo图案
     */
    private fun addLogo(src: Bitmap?, logo: Bitmap?): Bitmap? {
        // A null or zero-sized code yields null, while a missing or zero-sized logo returns the
        // code unchanged.
        if (src == null) {
            return null
        }

        if (logo == null) {
            return src
        }

        //获取图片的宽高
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height

        if (srcWidth == 0 || srcHeight == 0) {
            return null
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src
        }

        //logo大小为二维码整体大小的1/5
        val scaleFactor = srcWidth * 1.0f / 5f / logoWidth
        // The scale factor makes the logo one fifth of the code's width, e.g. a 648 px code and a
        // 100 px logo give 648 / 5 / 100 = 1.296.
        val bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(src, 0f, 0f, null)
            // Scaling about the centre pivot keeps the logo, drawn at the centred offset, centred
            // after scaling.
            canvas.scale(scaleFactor, scaleFactor, (srcWidth / 2).toFloat(), (srcHeight / 2).toFloat())
            canvas.drawBitmap(logo, ((srcWidth - logoWidth) / 2).toFloat(), ((srcHeight - logoHeight) / 2).toFloat(),
                    null)
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any drawing failure yields null; createQRImage then keeps the plain code.
            return null
        }

        return bitmap
    }

    private fun deleteWhite(matrix: BitMatrix): BitMatrix {
        val rec = matrix.enclosingRectangle
        val resWidth = rec[2] + 1
        val resHeight = rec[3] + 1
        val resMatrix = BitMatrix(resWidth, resHeight)
        resMatrix.clear()
        for (i in 0 until resWidth) {
            for (j in 0 until resHeight) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j)
                }
            }
        }
        return resMatrix
    }

    fun createQRCodeImage(text: String?, width: Int, height: Int): Bitmap? {
        try{
            val hints: Hashtable<EncodeHintType, Any> = Hashtable<EncodeHintType, Any>()
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8") //设置二维码的字符串编码
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L) //设置二维码的纠错级别
            hints.put(EncodeHintType.MARGIN, 0) // 设置生成二维码的边框 0：去除内边边框
            val bitMatrix: BitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
            // The bitmap is sized from the matrix, which ZXing may make larger than the requested
            // width and height when the code needs more modules.
            val matrixWidth: Int = bitMatrix.getWidth()
            val matrixHeight: Int = bitMatrix.getHeight()

            val pixels = IntArray(matrixWidth * matrixHeight)
            for (y in 0 until matrixHeight) {
                for (x in 0 until matrixWidth) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row-major at index y * width + x, matching the stride
                        // equal to the width that setPixels is given.
                        pixels[y * matrixWidth + x] = 0xff000000.toInt()
                    } else {
                        pixels[y * matrixWidth + x] = 0xffffffff.toInt()
                    }
                }
            }
            val bitmap: Bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)
            return bitmap

        } catch (e : Exception) {
            // 生成二维码失败
        }
        // Any exception, including an encoding failure, lands here and yields null.
        return null
    }

    /**
     * Generate a QR code with a logo in the center.
     */
    fun createQRCodeWithLogo(text: String?, size: Int, mBitmap: Bitmap): Bitmap? {
        try {
            // For example, size 500 gives a half width of 50, so the logo occupies a 100 x 100
            // square around the centre.
            IMAGE_HALFWIDTH = size / 10
            val hints: MutableMap<EncodeHintType, Any> = Hashtable<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8" //设置二维码的字符串编码
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H //设置二维码的纠错级别
            hints[EncodeHintType.MARGIN] = 1 // 设置生成二维码的边框 1：有一个像素的边
            //由编码器生成二维码的黑白矩阵
            val bitMatrix: BitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
            val width: Int = bitMatrix.getWidth()
            val height: Int = bitMatrix.getHeight()
            //中心点坐标
            val halfW: Int = width / 2
            val halfH: Int = height / 2
            //2. 生成二维码logo图片 通过Matrix.setScale()规定图片大小
            val m = Matrix()
            // The logo is stretched independently on each axis to exactly 2 * IMAGE_HALFWIDTH
            // pixels, so its aspect ratio is not kept.
            val sx = 2 * IMAGE_HALFWIDTH.toFloat() / mBitmap.width
            val sy = 2 * IMAGE_HALFWIDTH.toFloat() / mBitmap.height
            m.setScale(sx, sy)
            //将logo图片按martix设置的信息缩放
            val newBitmap: Bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.width, mBitmap.height, m, false)
            val pixels = IntArray(size * size)
            //遍历计算
            for (y in 0 until size) {
                for (x in 0 until size) {
                    // The bounds are strict. With halfW 250 and a half width of 50, only x from
                    // 201 to 299 takes logo pixels, read at logo column x - 250 + 50, i.e. 1 to
                    // 99.
                    if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH && y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {
                        //该位置用于存放图片信息
                        //记录图片每个像素信息
                        pixels[y * size + x] = newBitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH)
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * size + x] = 0xff000000.toInt()
                        } else {
                            pixels[y * size + x] = 0xffffffff.toInt()
                        }
                    }
                }
            }
            val bitmap: Bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
            return bitmap
        } catch (e: WriterException) {
            // Only WriterException is caught; other exceptions propagate to the caller.
            e.printStackTrace()
        }
        return null
    }

    /**
     * Generate a QR code with a logo in the center.
     */
    fun createQRCodeWithLogo(text: String?, mBitmap: Bitmap): Bitmap? {
        // Uses a 500 px square, which sets the logo half width to 50.
        return createQRCodeWithLogo(text, 500, mBitmap)
    }

    /**
     * 创建二维码位图，边长为屏幕宽度的3/5
     *
     * @param context               上下文（需为Activity）
     * @param data                  二维码内容
     * @param logoBm                中间的Logo图片，可为空
     * @return 生成失败返回null
     */
     fun createQRImage(context: Context, data: String?, logoBm: Bitmap?): Bitmap? {
        var bitmap: Bitmap? = null
        // Null or empty content returns null before any screen lookup.
        if (null == data) {
            return bitmap
        }
        if ("" == data) {
            return bitmap
        }

        try {
            // A context that is not an Activity throws ClassCastException, which the catch below
            // turns into null.
            val activity = context as Activity
            var display = activity.windowManager.defaultDisplay
            // 获取屏幕的宽度
            var widthpix = display.width

            // 配置参数
            widthpix /= 5 // 宽
            // Divides before multiplying, so a 1080 px wide screen gives 216 * 3 = 648 px.
            widthpix *= 3

            // 容错级别
            val hints: MutableMap<EncodeHintType, Any> = HashMap()
            hints.put(EncodeHintType.CHARACTER_SET,"utf-8")
            hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H)
            hints.put(EncodeHintType.MARGIN,1)
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败的结果
            val matrix: BitMatrix = QRCodeWriter().encode(data,BarcodeFormat.QR_CODE, widthpix, widthpix, hints)

            // 二维矩阵转为一维像素数组（一直横着排）
            val pixels = IntArray(widthpix * widthpix)
            for (y in 0 until widthpix) {
                for (x in 0 until widthpix) {
                    if (matrix.get(x, y)) {
                        // -0x1000000 and -0x1 are the same opaque black and white as 0xff000000
                        // and 0xffffffff.
                        pixels[y * widthpix + x] = -0x1000000
                    } else {
                        pixels[y * widthpix + x] = -0x1
                    }
                }
            }
            bitmap = Bitmap.createBitmap(widthpix, widthpix, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, widthpix, 0, 0, widthpix, widthpix)
            if (logoBm != null) {
                // If addLogo fails and returns null, the plain code without a logo is returned.
                bitmap = addLogo(bitmap, logoBm) ?: bitmap
            }
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    @JvmOverloads
    fun createQRCode(text: String?, size: Int = 500): Bitmap? {
        try {
            val hints: MutableMap<EncodeHintType, Any> = Hashtable<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8" //设置二维码的字符串编码
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H //设置二维码的纠错级别
            hints[EncodeHintType.MARGIN] = 1 // 设置生成二维码的边框 1：有一个像素的边
            //由编码器生成二维码的黑白矩阵
            val bitMatrix: BitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
            val pixels = IntArray(size * size)
            //遍历计算
            for (y in 0 until size) {
                for (x in 0 until size) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = 0xff000000.toInt()
                    } else {
                        pixels[y * size + x] = 0xffffffff.toInt()
                    }
                }
            }
            val bitmap: Bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
            return bitmap
        } catch (e: WriterException) {
            // Only WriterException is caught here; such a failure returns null after its stack
            // trace is printed.
            e.printStackTrace()
        }
        return null
    }
}
