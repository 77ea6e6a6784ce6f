package com.v4.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object DrawableUtils {

    /**
     * Loads the image at url to read its size and sets the view's height so that the view keeps
     * the image's ratio at the view's width.
     */
    @JvmStatic
    fun measureHRatioByWidth(view: ImageView?, url: String?) {
        if (view == null || url.isNullOrEmpty()) return
        Glide.with(view).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (resource.width <= 0) return
                val width = if (view.width > 0) view.width else view.resources.displayMetrics.widthPixels
                val lp = view.layoutParams ?: return
                lp.height = width * resource.height / resource.width
                view.layoutParams = lp
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
