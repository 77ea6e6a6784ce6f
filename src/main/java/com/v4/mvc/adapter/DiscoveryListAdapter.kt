/*
 * Binds a list of discovery items into cards whose thumbnail is half the screen width less a
 * margin, with a height that follows the image's aspect ratio. The first time a position is bound,
 * Glide loads the first comma-separated image URL to measure it. It stores the height in
 * heightArray and resizes the thumbnail. Later binds of that position reuse the cached height
 * without loading again. The picture itself is set separately through ImageLoader2, and a flow
 * layout is rebuilt with at most two tags. setNewData swaps the list and clears the cache.
 */
package com.v4.mvc.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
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
import com.v4.mvc.entity.DiscoveryListEntity
import com.v4.widget.FlowLayout
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import java.util.LinkedHashMap

class DiscoveryListAdapter(activity: Activity?, list: List<DiscoveryListEntity?>?) :
    BaseAdapterRv<DiscoveryListAdapter.ViewHolder>(activity) {

    /**
     * Nullable list; a null list reports zero items.
     */
    private var mList: List<DiscoveryListEntity?>? = null
    private var mContext: Context? = null

    // Cached thumbnail heights per position
    val heightArray = LinkedHashMap<Int, Int?>()


    /**
     * The activity serves as the context for inflation, measuring and image loading.
     */
    init {
        this.mContext = activity
        this.mList = list
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_discover_layout, parent, false)
        val holder =  ViewHolder(view)
        return holder
    }

    /**
     * Replaces the list without notifying, so the caller must trigger the refresh. Cached heights
     * are cleared so they are measured again for the new items.
     */
    fun setNewData(list: List<DiscoveryListEntity?>?){
        this.mList = list
        heightArray.clear()
    }

    /**
     * A null entry at the position leaves the holder's previous contents in place.
     */
    override fun onBindVH(holder: ViewHolder?, position: Int) {
        val entity = mList?.get(position) ?: return

        // Only the first URL of a comma-separated list is shown; a value without commas is used
        // whole.
        val resizedUrl = if (entity.imagUrl.split(",").isNotEmpty()) {
             entity.imagUrl.split(",")[0]
        } else {
            entity.imagUrl
        }


        // Column width for a two-column grid: for example, a 1080 px screen with dp2px returning
        // 40 gives 540 - 60 = 480.
        val w = (ScreenUtils.getScreenWidth(mContext) / 2 - (1.5f *ScreenUtils.dp2px(mContext, 13.5f)).toInt())

        // Heights are cached by position, so they stay valid only while the list at that position
        // is unchanged; both list setters clear the cache for that reason.
        if(heightArray[position] == null) {
            Glide.with(mContext!!).load(ImageLoader2.getResizedUrl(resizedUrl, 750,0)).into(object : SimpleTarget<Drawable>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // The holder may have been recycled for another row by the time the load
                    // fails; only a still-matching holder gets the fallback and caches it.
                    if (holder?.adapterPosition != position) return
                    val params = holder?.ivThumb?.layoutParams
                    params?.width = w
                    // Fallback height is 60% of the width, for example 288 for a width of 480.
                    params?.height = (w * 0.6).toInt()
                    holder?.ivThumb?.layoutParams = params
                    heightArray[position] = params?.height
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val params = holder?.ivThumb?.layoutParams
                    // Scale factor from the image's intrinsic width to the column width: a 750x500
                    // image at w = 480 gives 0.64 and h = 320.
                    val tempH = w * 1.0f / resource.intrinsicWidth
                    val h = (resource.intrinsicHeight * tempH).toInt()
                    // The measured height is cached even if the holder has moved on, so the next
                    // bind of this position skips the load.
                    heightArray[position] = h
                    if (holder?.adapterPosition != position) return
                    params?.width = w
                    params?.height = h
                    holder?.ivThumb?.layoutParams = params
                }
            })

        }else{
            val params = holder?.ivThumb?.layoutParams
            params?.width = w
            params?.height = heightArray[position]!!
            holder?.ivThumb?.layoutParams = params
        }

        // Sets the visible picture independently of the measuring load above.
        ImageLoader2.load(mContext, holder?.ivThumb, resizedUrl, 750,500)
        holder?.tvTitle?.text = entity.name

        val tags = java.util.ArrayList<String>()
        if(!TextUtils.isEmpty(entity.rankName)) {
            tags.add(entity.rankName)
        }
        if(!TextUtils.isEmpty(entity.type)) {
            tags.add(entity.type)
        }

        // Tag views are cleared first because recycled holders still carry the previous row's
        // tags.
        holder?.flLayout?.removeAllViews()
        for (tag in tags) {
            val v = LayoutInflater.from(mContext).inflate(R.layout.item_tag_drak_layout, holder?.flLayout, false)
            val tv = v.findViewById<TextView>(R.id.tv_tag_name)
            tv.text = tag
            holder?.flLayout?.addView(v)
        }
    }

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        val ivThumb = itemView.findViewById<RoundedImageView>(R.id.iv_thumb)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val flLayout = itemView.findViewById<FlowLayout>(R.id.fl_layout)

    }
}
