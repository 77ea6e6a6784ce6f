/*
 * Lays out a two-column travel list whose thumbnails keep each image's aspect ratio. For each row,
 * onBindVH takes the first comma-separated URL and computes the column width. It then applies the
 * height cached in heightArray for that position. If no height is cached, it fetches the image
 * with Glide to measure it and stores the result. ImageLoader2 then loads the image that is shown.
 * setNewData clears the cache because heights are stored by position, not by item.
 */
package com.v4.mvc.adapter

import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import app.common.ScreenUtils
import cn.galreren.culture.jiading.R
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.mvc.entity.CmsGoodSwimEntity

/**
 * 自由行
 *
 */
class TravelListAdapter(activity: Activity?,  list: List<CmsGoodSwimEntity>?) : BaseAdapterRv<TravelListAdapter.ViewHolder?>(activity) {
    private var mContext: Context? = null
    private var mList: List<CmsGoodSwimEntity>? = null
    /**
     * Maps a position to a thumbnail height in pixels; a missing key or a stored null both mean
     * the height has not been measured yet.
     */
    val heightArray = mutableMapOf<Int,Int?>()

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    fun setNewData(list: List<CmsGoodSwimEntity>?) {
        mList = list
        // Cleared along with the list, because the same positions now refer to different images.
        heightArray.clear()
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        val bean = mList?.get(position) ?: return
        var curUrl: String? = null
        // For example "a.jpg,b.jpg" gives "a.jpg", and a URL without commas is used whole.
        if (bean.imagUrl.split(",").isNotEmpty()){
            curUrl = bean.imagUrl.split(",").first()
        }else{
            curUrl = bean.imagUrl
        }
        //动态设置高
        val itemWidth = ScreenUtils.getScreenWidth(mContext) / 2 - (ScreenUtils.dp2px(mContext, 9F + 4.5F) * 1.5F).toInt()
        val height = heightArray[position]
        if (height==null){
            // This Glide request only measures the image, to size the view.
            Glide.with(mContext!!).load(curUrl).into(object :  SimpleTarget<Drawable>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // The holder may have been rebound to another position before Glide answers.
                    // In that case the result is dropped, so a late image cannot resize the wrong
                    // row.
                    if (holder?.layoutPosition != position) return
                    var params = holder?.ivThumb?.layoutParams
                    params?.width = itemWidth
                    // On failure the height falls back to 0.6 of the width, for example 480 → 288.
                    params?.height = (itemWidth * 0.6).toInt()
                    holder?.ivThumb?.layoutParams = params
                    heightArray[position] = params?.height
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (holder?.layoutPosition != position) return
                    var params = holder?.ivThumb?.layoutParams
                    //计算图片高: 原图高 * (view宽 / 原图宽)
                    params?.width = itemWidth
                    // An 800×600 image at width 480 gets a height of 600 × 0.6 = 360.
                    params?.height = (resource.intrinsicHeight * (itemWidth.toFloat() / resource.intrinsicWidth)).toInt()
                    holder?.ivThumb?.layoutParams = params
                    heightArray[position] = params?.height
                }
            })
        }else{
            // A cached height is applied at once, so scrolling back does not wait for another
            // measurement.
            var params = holder?.ivThumb?.layoutParams
            params?.width = itemWidth
            params?.height = height
            holder?.ivThumb?.layoutParams = params
        }
        ImageLoader2.load(mContext, holder?.ivThumb, curUrl, 750, 750)
        holder?.tvTitle?.text = bean.name
    }
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_travel_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val ivThumb = itemView.findViewById<RoundedImageView>(R.id.iv_thumb)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
    }

    init {
        mContext = activity
        mList = list
    }
}
