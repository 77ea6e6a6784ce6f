/*
 * Binds activity items into cards with an aspect-ratio thumbnail, a title, a short date range,
 * ticket or booking text, a location and tag chips. Thumbnail sizing works like the discovery
 * list. On the first bind of a position, Glide loads customActivityIconUrl to measure it and
 * caches the height in heightArray. Later binds reuse that height. Dates are cut to two dot-joined
 * parts by joinActDateTime. The address keeps only the segment after the first dot. setData
 * replaces the list, clears the height cache and notifies the adapter itself.
 */
package com.v4.mvc.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import app.common.ScreenUtils
import cn.galreren.culture.jiading.R
import com.bumptech.glide.Glide
import com.tortera.Entity.ActivityItemEntity
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.widget.FlowLayout
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import java.util.LinkedHashMap

class EventListAdapter(activity: Activity?, list: List<ActivityItemEntity>?) :
    BaseAdapterRv<EventListAdapter.ViewHolder>(activity) {

    private var mList: List<ActivityItemEntity>? = null
    private var mContext: Context? = null

    // Cached thumbnail heights per position
    val heightArray = LinkedHashMap<Int, Int?>()


    init {
        this.mContext = activity
        this.mList = list
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * The ticket line is built by string concatenation, which the lint suppression covers.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindVH(holder: ViewHolder?, position: Int) {
        val entity = mList?.get(position) ?: return
        val resizedUrl = entity.customActivityIconUrl


        val w = (ScreenUtils.getScreenWidth(mContext) / 2 - (1.5f *ScreenUtils.dp2px(mContext, 13.5f)).toInt())

        // A missing cached height triggers a measuring load; the cache is only filled by the
        // callbacks below.
        if(heightArray[position] == null) {
            Glide.with(mContext!!).load(resizedUrl).into(object : SimpleTarget<Drawable>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // A failed load for a holder already rebound elsewhere is ignored and nothing
                    // is cached, so the next bind retries.
                    if (holder?.adapterPosition != position) return
                    val params = holder?.ivThumb?.layoutParams
                    params?.width = w
                    params?.height = (w * 0.6).toInt()
                    holder?.ivThumb?.layoutParams = params
                    heightArray[position] = params?.height
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val params = holder?.ivThumb?.layoutParams
                    val tempH = w * 1.0f / resource.intrinsicWidth
                    // The height is scaled from intrinsic size to width w, for example 600x300 at
                    // w = 480 gives 240. It is cached before the position check so later binds
                    // reuse it.
                    heightArray[position] = ((resource.intrinsicHeight * tempH).toInt())
                    if (holder?.adapterPosition != position) return
                    params?.width = w
                    params?.height = heightArray[position]!!
                    holder?.ivThumb?.layoutParams = params
                }
            })

        }else{
            val params = holder?.ivThumb?.layoutParams
            params?.width = w
            params?.height = heightArray[position]!!
            holder?.ivThumb?.layoutParams = params
        }

        // Loads the visible image separately from the measuring request above.
        ImageLoader2.load(mContext, holder?.ivThumb, resizedUrl, 750,0)
        holder?.tvTitle?.text = entity.activityName

        val joinDate = joinActDateTime(entity?.activityStartTime, entity?.activityEndTime)

        // Only a value of 2 shows the remaining count from activityAbleCount; any other value
        // shows a fixed no-booking label.
        if (entity.activityIsReservation == 2) {
            holder?.tvTickets?.text = joinDate + "  |  余票 " + entity?.activityAbleCount
        } else {
            holder?.tvTickets?.text = "$joinDate  |  无需预约"
        }

        // For a dotted location name, only the part between the first and second dots is shown.
        if (entity.activityLocationName?.contains(".") == true) {
            holder?.tvAddress?.text = entity.getActivityLocationName()?.split(".")?.get(1) ?: ""
        } else {
            holder?.tvAddress?.text = entity.getActivityLocationName()
        }

        holder?.flLayout?.removeAllViews()
        // Blank or null tag names are skipped so no empty chips appear.
        for (tag in entity.subList) {
            if (tag.tagName.isNullOrBlank()) {
                continue
            }
            val v = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, holder?.flLayout, false)
            val tv = v.findViewById<TextView>(R.id.tv_tag_name)
            tv.text = tag.tagName
            holder?.flLayout?.addView(v)
        }
    }

    /**
     * Each time that contains '-' keeps its second and third dash-separated parts, joined by '.',
     * so "a-b-c" becomes "b.c". A time that is empty or has no dash gives "". Equal results
     * collapse to one, so "b.c" for both gives "b.c". Different results are joined with '-': an
     * empty start with end "b.c" gives "-b.c", and start "b.c" with an empty end gives "b.c-".
     */
    private fun joinActDateTime(activityStartTime: String?, activityEndTime: String?): String {
        var start = ""
        var end = ""
        if (!TextUtils.isEmpty(activityStartTime)) {
            if (activityStartTime?.contains("-") == true) {
                val startTimes = activityStartTime.split("-")
                start = startTimes[1] + "-" + startTimes[2]
            }
        }

        if (!TextUtils.isEmpty(activityEndTime)) {
            if (activityEndTime?.contains("-") == true) {
                val endTimes = activityEndTime.split("-")
                end = endTimes[1] + "-" + endTimes[2]
            }
        }

        val startText = start.replace("-", ".")
        val endText = end.replace("-", ".")
        return if (start != end) {
            "$startText-$endText"
        } else {
            startText
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_layout, parent, false)
        val holder =  ViewHolder(view)
        return holder
    }

    /**
     * Unlike the discovery list, this refreshes the view itself after swapping the list.
     */
    fun setData(list: List<ActivityItemEntity>?){
        this.mList = list
        heightArray.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {

        val ivThumb = itemView.findViewById<ImageView>(R.id.iv_thumb)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvTickets = itemView.findViewById<TextView>(R.id.tv_tickets)
        val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)
        val flLayout = itemView.findViewById<FlowLayout>(R.id.fl_layout)

    }
}
