/*
 * Lays out explore entries as cards in a RecyclerView whose thumbnails are sized to a fixed column
 * width and a height taken from each image's aspect ratio. On the first bind of a position,
 * onBindVH asks Glide for a resized copy of the first comma-separated URL only to read its
 * intrinsic size, then stores the scaled height in heightArray under that position. Later binds of
 * the same position size the thumbnail straight from the cache. The picture itself is always drawn
 * by ImageLoader2.load after the sizing step. setNewData swaps the list and empties the cache so
 * heights never carry over to other items.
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
import cn.galreren.culture.jiading.R
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.mvc.entity.ExploreListEntity
import app.common.ScreenUtils
import app.image.ImageLoader2
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ExploreListAdapter(activity: Activity?, list: List<ExploreListEntity>?) : BaseAdapterRv<ExploreListAdapter.ViewHolder>(activity) {

    private var mContext: Context? = null
    private var mList: List<ExploreListEntity>? = null
    /**
     * Keyed by adapter position. An entry is written when the measuring load succeeds or fails,
     * and then reused on every later bind of that position until setNewData replaces the list.
     */
    val heightArray: MutableMap<Int, Int?> = mutableMapOf()

    init {
        mContext = activity
        mList = list
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    fun setNewData(list: List<ExploreListEntity>?) {
        mList = list
        heightArray.clear()
    }

    /**
     * Position must be inside mList; the list is indexed directly.
     */
    override fun onBindVH(holder: ViewHolder?, position: Int) {
        mList?.let {
            it[position]?.let { item ->
                var url = if (item.imagUrl.split(",").isNotEmpty()) {
                    item.imagUrl.split(",")[0]
                } else {
                    item.imagUrl
                }
                // Column width: half the screen minus 1.5 times a 13.5dp margin. With a 1080px
                // screen and dpToPx returning 40, this gives 540 - 60 = 480px.
                val width = ScreenUtils.getScreenWidth(mContext) / 2 - (ScreenUtils.dpToPx(mContext, 13.5f) * 1.5f).toInt()
                // A null value means unmeasured. That covers a missing key and an entry stored as
                // null when the failure path found no layout params, so such a position is
                // measured again.
                if(heightArray[position] == null) {
                    // Measure the image once and remember its scaled height for this position
                    Glide.with(mContext!!).load(ImageLoader2.getResizedUrl(url, 750, 0)).into(object : SimpleTarget<Drawable>(){
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // The load is asynchronous and the holder may have been recycled for
                            // another row by now, so its views are only touched if it still shows
                            // this position.
                            if (holder?.adapterPosition != position) return
                            val layoutParams = holder?.ivThumb?.layoutParams
                            layoutParams?.apply {
                                this.width = width
                                // Fallback height is 60% of the width, e.g. 480 gives 288. It is
                                // cached only when the holder still matches, because the value is
                                // read back from its layout params.
                                this.height = (width * 0.6).toInt()
                            }
                            holder?.ivThumb?.layoutParams = layoutParams
                            heightArray[position] = layoutParams?.height
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // Scale factor from intrinsic width to column width. A 750x1000 image
                            // at width 480 gives 0.64 and a height of 640.
                            val newH = (width.toFloat() / resource.intrinsicWidth.toFloat())
                            val newHeight = (resource.intrinsicHeight * newH).toInt()
                            // Cached before the position check, so the measurement is kept even
                            // when the holder has moved on to another row.
                            heightArray[position] = newHeight
                            if (holder?.adapterPosition != position) return
                            val layoutParams = holder?.ivThumb?.layoutParams
                            layoutParams?.apply {
                                this.width = width
                                this.height = newHeight
                            }
                            holder?.ivThumb?.layoutParams = layoutParams
                        }
                    })
                } else {
                    val layoutParams = holder?.ivThumb?.layoutParams
                    layoutParams?.apply {
                        this.width = width
                        // Safe to unwrap because this branch runs only when the check above found
                        // a non-null height.
                        this.height = heightArray[position]!!
                    }
                    holder?.ivThumb?.layoutParams = layoutParams
                }
                ImageLoader2.load(mContext, holder?.ivThumb, url, 750, 500)
                holder?.tvTitle?.text = item.name
                holder?.tvRankName?.text = item.rankName
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_explore_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val ivThumb: RoundedImageView = itemView.findViewById(R.id.iv_thumb)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvRankName: TextView = itemView.findViewById(R.id.tv_rank_name)
    }

}
