/*
 * Binds RoamListItemEntity items into rows showing a rounded cover image and a name, sizing each
 * image so it keeps its aspect ratio. On a position's first bind, Glide fetches the resized cover
 * only to read its size, then sets the image view's height from it and stores that height in
 * heightArray. Later binds of that position reuse the stored height. Each holder records its bound
 * position so that late Glide callbacks for a recycled holder are dropped. setNewData clears the
 * height cache because heights are keyed by position, not by item.
 */
package com.v4.mvc.adapter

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
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.makeramen.roundedimageview.RoundedImageView
import com.qualeria.culturalJD.`object`.RoamListItemEntity
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv

/**
* Function: 景区简介
*/
class ScenicSpotListAdapter(mContexts: Activity?, data: List<RoamListItemEntity>?) :
    BaseAdapterRv<ScenicSpotListAdapter.ViewHolder>(mContexts ) {

    private var mContext: Context? = mContexts
    private var mList: List<RoamListItemEntity>? = data

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    fun setNewData(list: List<RoamListItemEntity>?) {
        this.mList = list
        heightArray.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, light: LayoutInflater?): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scenic_spot_layout, parent, false))
    }

    // Thumbnail height already computed for each position
    val heightArray = LinkedHashMap<Int, Int?>()
    override fun onBindVH(holder: ViewHolder?, position: Int) {
        // This must be set before the Glide request starts, because the callbacks compare it with
        // the position they captured.
        holder?.boundPosition = position
        mList?.get(position)?.apply entity@{
            val coverUrl = when (coverList.isNotEmpty()) {
                true -> coverList.first()
                false -> ""
            }

            // The width is half the screen width minus 1.5 times a 13.5 dp gap; with a 1080 px
            // screen and dp2px giving 40, this is 540 − 60 = 480 px.
            val itemWidth = ScreenUtils.getScreenWidth(mContext)/2 - (ScreenUtils.dp2px(mContext, 13.5f) * 1.5f).toInt()
            if (heightArray[position] == null){
                Glide.with(mContext!!)
                    .load(ImageLoader2.getResizedUrl(coverUrl, 750, 0))
                    .into(object : SimpleTarget<Drawable>() {

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (holder?.boundPosition != position) return
                            val params = holder?.ivThumb?.layoutParams
                            params?.width = itemWidth
                            // When loading fails, the height falls back to 60% of the width (for
                            // example 480 → 288 px) and is cached like a real measurement.
                            params?.height = (itemWidth * 0.6).toInt()
                            holder?.ivThumb?.layoutParams = params
                            heightArray[position] = params?.height
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            if (holder?.boundPosition != position) return
                            val params = holder?.ivThumb?.layoutParams

                            // Scales the image to the item width: a 750×500 image at width 480
                            // gives a ratio of 0.64 and a height of 320.
                            val widthRatio: Float = (itemWidth + 0.0f) / resource.intrinsicWidth

                            params?.width = itemWidth
                            params?.height = (widthRatio * resource.intrinsicHeight).toInt()

                            holder?.ivThumb?.layoutParams = params
                            heightArray[position] = params?.height

                        }
                    })
            }else{
                val params = holder?.ivThumb?.layoutParams
                params?.width = itemWidth
                // Non-null here because this branch runs only when the cached entry is present.
                params?.height = heightArray[position]!!
                holder?.ivThumb?.layoutParams = params
            }

            // This display load is separate from the sizing request above and runs on every bind.
            ImageLoader2.load(mContext, holder?.ivThumb, coverUrl, 750, 500)
            holder?.tvTitle?.apply { text = "${this@entity.roamingName}" }
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val ivThumb: RoundedImageView? = item.findViewById(R.id.iv_thumb)
        val tvTitle: TextView? = item.findViewById(R.id.tv_title)
        var boundPosition: Int = RecyclerView.NO_POSITION
    }
}
