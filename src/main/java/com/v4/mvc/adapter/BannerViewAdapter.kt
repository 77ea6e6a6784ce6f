/*
 * Shows each image URL as a banner page loaded at a resized width, and on tap opens a full-screen
 * preview of the whole list starting at the tapped position.
 */
package com.v4.mvc.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import app.image.ImageLoader2
import cn.galreren.culture.jiading.R
import com.bumptech.glide.Glide
import com.previewlibrary.GPreviewBuilder
import com.v4.mvc.entity.ImageViewInfo
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerViewAdapter(context: Activity) :
    BaseBannerAdapter<String>() {
    /**
     * Activity used only to launch the preview, while Glide uses the item view's own context.
     */
    private val mContext: Activity = context

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_roaming_detail
    }

    override fun bindData(holder: BaseViewHolder<String>?, data: String, position: Int, pageSize: Int) {
        //添加绑定数据的逻辑
        val imageView = holder?.findViewById(R.id.banner_image) as ImageView?
        val context: Context? = holder?.itemView?.context
        // Both the context and imageView are force-unwrapped, so a null holder or a missing
        // banner_image view throws here.
        Glide.with(context!!)
            .load(ImageLoader2.getResizedUrl(data, 750, 0))
            .into(imageView!!)

        holder.itemView.setOnClickListener { // 大图预览
            // The preview list is rebuilt from mList on every tap, so it reflects the adapter's
            // current data.
            val infoList: MutableList<ImageViewInfo> = ArrayList<ImageViewInfo>()
            for (i in 0 until mList.size) {
                infoList.add(ImageViewInfo(mList[i]))
            }
            GPreviewBuilder.from(mContext)
                .setData(infoList)
                .setCurrentIndex(position)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start()
        }

    }
}
