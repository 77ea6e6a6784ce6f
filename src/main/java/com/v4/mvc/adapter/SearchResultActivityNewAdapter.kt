/*
 * Binds a list of activity entries to a RecyclerView, one item_activity_layout card per entry.
 * Each card gets a thumbnail, title, a date-and-ticket line, an address and a row of tag chips.
 * The thumbnail width comes from the screen width and its height from the picture's aspect ratio.
 * On the first bind of a position, Glide loads the image only to measure it, and the height is
 * cached for later binds. The visible picture is drawn separately through ImageLoader2.
 */
package com.v4.mvc.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import app.common.ScreenUtils
import cn.galreren.culture.jiading.R
import com.bumptech.glide.Glide
import com.tortera.Entity.ActivityItemEntity
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.widget.FlowLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class SearchResultActivityNewAdapter(context: Activity?, list: List<ActivityItemEntity>?) :
    BaseAdapterRv<SearchResultActivityNewAdapter.ViewHolder>(context) {

    private var mContext: Context? = null
    private var mList: List<ActivityItemEntity>? = null
    /**
     * Thumbnail height per adapter position, so later binds can size the view without loading the
     * image again. Entries are cleared when the list is replaced.
     */
    private val heightArray: MutableMap<Int, Int?> = mutableMapOf()

    init {
        mContext = context
        mList = list
    }

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    /**
     * Positions may now hold different entries, so every cached height is dropped; the
     * RecyclerView is not notified here.
     */
    fun setNewData(list: List<ActivityItemEntity>?) {
        mList = list
        heightArray.clear()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int,
        inflater: LayoutInflater?
    ): ViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_activity_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindVH(holder: ViewHolder?, itemPosition: Int) {
        // 区域赋值
        if (mList != null) {
            val item = mList?.get(itemPosition)
            if (item != null) {
                // The app icon URL is used whenever it is non-null, otherwise the general icon
                // URL.
                val iconUrl = item.activityAppIconUrl?.let { item.activityAppIconUrl } ?: item.activityIconUrl

                // The width is half the screen less 1.5 × 13.5dp; with a 1080px screen and dp2px
                // returning 40 this is 540 - 60 = 480px.
                val w = ScreenUtils.getScreenWidth(mContext) / 2 - (ScreenUtils.dp2px(mContext, 13.5f) * 1.5f).toInt()
                // Tags the view with the entry it now shows, so a Glide callback that finishes
                // after the holder was recycled can detect this and skip resizing.
                holder?.ivThumb?.setTag(R.id.iv_thumb, item)
                if (heightArray[itemPosition] == null) {
                    Glide.with(mContext!!)
                        .load(ImageLoader2.getResizedUrl(iconUrl, 750,0))
                        .into(object: SimpleTarget<Drawable>(){
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                // On failure a 0.6 ratio is assumed: 480px wide gives 288px high.
                                val h = (w*0.6).toInt()
                                // The height is stored only if this position still holds the same
                                // entry, so a late result after setNewData is not cached against a
                                // new item.
                                if (mList?.getOrNull(itemPosition) === item) heightArray[itemPosition] = h
                                if (holder?.ivThumb?.getTag(R.id.iv_thumb) !== item) return
                                val params = holder?.ivThumb?.layoutParams
                                params?.width = w
                                params?.height = h
                                holder?.ivThumb?.layoutParams = params
                            }

                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                val params = holder?.ivThumb?.layoutParams
                                // A 750x500 drawable at width 480 gives ratio 0.64 and height 320.
                                val ratio = (w + 0.0f) / resource.intrinsicWidth
                                val h = (resource.intrinsicHeight * ratio).toInt()
                                if (mList?.getOrNull(itemPosition) === item) heightArray[itemPosition] = h
                                if (holder?.ivThumb?.getTag(R.id.iv_thumb) !== item) return
                                params?.width = w
                                params?.height = h
                                holder?.ivThumb?.layoutParams = params
                            }

                        })
                } else {
                    // A cached height exists, so the size is set at once without a measuring load.
                    val params = holder?.ivThumb?.layoutParams
                    params?.width = w
                    params?.height = heightArray[itemPosition]!!
                    holder?.ivThumb?.layoutParams = params
                }
                ImageLoader2.load(mContext, holder?.ivThumb, iconUrl, 750, 500)

                holder?.tvTitle?.text = item.activityName
                val dates = joinActDateTime(item.activityStartTime, item.activityEndTime)
                // Value 2 appends the remaining ticket count; any other value appends the
                // no-reservation label.
                if (item.activityIsReservation == 2) {
                    holder?.tvTickets?.text = "$dates  |  余票 ${item.activityAbleCount}"
                } else {
                    holder?.tvTickets?.text = "$dates  |  无需预约"
                }
                // A location containing a dot shows only its second dot-separated part, e.g.
                // "A.B.C" shows "B".
                if (item.activityLocationName != null && item.activityLocationName!!.contains(".")) {
                    holder?.tvAddress?.text = item.activityLocationName?.split(".")?.get(1) ?: ""
                } else {
                    holder?.tvAddress?.text = item.activityLocationName
                }

                // 标签赋值
                holder?.flLayout?.removeAllViews()
                if (item.subList != null) {
                    for (tag in item.subList!!) {
                        val tagView = LayoutInflater.from(mContext)
                                .inflate(R.layout.item_tag_layout, holder?.flLayout, false)
                        val tvTagName = tagView.findViewById<TextView>(R.id.tv_tag_name)
                        tvTagName.text = tag.tagName ?: ""
                        holder?.flLayout?.addView(tagView)
                    }
                }
            }
        }
    }

    /**
     * Shortens start and end date strings to month.day. Each non-empty value containing a dash
     * keeps its second and third dash-separated parts, and the dashes become dots: "Y-M-D1" and
     * "Y-M-D2" give "M.D1-M.D2". Equal results, including two empty ones, return only the start.
     * An empty start with an end present gives "-M.D2".
     */
    private fun joinActDateTime(actStartTime: String?, actEndTime: String?): String {
        var startDate = ""
        var endDate = ""
        if (!TextUtils.isEmpty(actStartTime)) {
            if (actStartTime!!.contains("-")) {
                val parts = actStartTime.split("-")
                startDate = "${parts[1]}-${parts[2]}"
            }
        }
        if (!TextUtils.isEmpty(actEndTime)) {
            if (actEndTime!!.contains("-")) {
                val parts = actEndTime.split("-")
                endDate = "${parts[1]}-${parts[2]}"
            }
        }
        // 拼接时间
        val start = startDate.replace("-", ".")
        val end = endDate.replace("-", ".")
        return if (startDate != endDate) {
            "$start-$end"
        } else {
            start
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val thumb = itemView.findViewById<ConstraintLayout>(R.id.thumb)
        val ivThumb = itemView.findViewById<ImageView>(R.id.iv_thumb)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvTickets = itemView.findViewById<TextView>(R.id.tv_tickets)
        val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)
        val flLayout = itemView.findViewById<FlowLayout>(R.id.fl_layout)
    }
}
