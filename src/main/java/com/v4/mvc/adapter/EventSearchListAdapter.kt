/*
 * Binds search result items into cards in a RecyclerView, showing a thumbnail, title, a date range
 * with ticket info, a location and tag chips. The thumbnail width is fixed at about half the
 * screen width. The first bind of a position loads the image with Glide only to measure it, then
 * stores the scaled height in heightArray so later binds size the view from the cache without
 * loading again. setNewData only swaps the backing list and does not call any notify method
 * itself.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qualeria.culturalJD.R
import com.qualeria.culturalJD.`object`.SearchListObject
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.tortera.TheThird.Glide.GlideUtil
import com.tortera.Utils.DisplayUtil
import com.v4.util.AliOSSUtil
import com.v4.widget.FlowLayout

class EventSearchListAdapter(activity: Activity, list: List<SearchListObject>?) :
    BaseAdapterRv<EventSearchListAdapter.ViewHolder>(activity) {
    // Thumbnail heights already measured, keyed by adapter position
    val heightArray: MutableMap<Int, Int?> = mutableMapOf()
    private var mContext: Context = activity
    private var mList: List<SearchListObject>? = list

    /**
     * Looks up each child view once per holder so rebinding does not search the view tree again.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val thumb: ConstraintLayout = itemView.findViewById(R.id.thumb)
        val ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvTickets: TextView = itemView.findViewById(R.id.tv_tickets)
        val tvAddress: TextView = itemView.findViewById(R.id.tv_address)
        val flLayout: FlowLayout = itemView.findViewById(R.id.fl_layout)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int,
        inflater: LayoutInflater?
    ): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_activity_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        // A null list, or a null entry at this position, leaves the recycled views showing what
        // they held before.
        val item = mList?.get(position)
        if (item != null) {
            // Prefers the app icon URL and falls back to the general icon URL when it is null.
            val url = item.activityAppIconUrl ?: item.activityIconUrl

            // Half the screen width minus 1.5 times a 13.5dp gap; e.g. on a 1080px screen where
            // dip2px returns 40, 540 - 60 = 480px.
            val width = DisplayUtil.getWidth(mContext) / 2 - (DisplayUtil.dip2px(mContext, 13.5f) * 1.5f).toInt()
            // Only an unmeasured position triggers the measuring load; after that the cached
            // height is reused.
            if (heightArray[position] == null) {
                Glide.with(mContext)
                    .load(AliOSSUtil.joinImageUrl(url, 750))
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            val layoutParams = holder?.ivThumb?.layoutParams
                            // Scales the image to the fixed width; e.g. a 750x500 image at width
                            // 480 gives ratio 0.64 and height 320.
                            val imageRatio = (width + 0f) / resource.intrinsicWidth
                            // The holder may have been recycled for another position by the time
                            // the load finishes, so only the cache is updated and the views are
                            // left alone.
                            if (holder?.adapterPosition != position) {
                                heightArray[position] = (resource.intrinsicHeight * imageRatio).toInt()
                                return
                            }
                            layoutParams?.width = width
                            layoutParams?.height =
                                (resource.intrinsicHeight * imageRatio).toInt()
                            holder?.ivThumb?.layoutParams = layoutParams
                            heightArray[position] = layoutParams?.height
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (holder?.adapterPosition != position) {
                                // On failure the height falls back to 0.6 of the width, e.g. 480
                                // gives 288.
                                heightArray[position] = (width * 0.6).toInt()
                                return
                            }
                            val layoutParams = holder?.ivThumb?.layoutParams
                            layoutParams?.width = width
                            layoutParams?.height = (width * 0.6).toInt()
                            holder?.ivThumb?.layoutParams = layoutParams
                            heightArray[position] = layoutParams?.height
                        }
                    })
            } else {
                val layoutParams = holder?.ivThumb?.layoutParams
                layoutParams?.width = width
                // This branch only runs when the cached height for this position is non-null.
                layoutParams?.height = heightArray[position]!!
                holder?.ivThumb?.layoutParams = layoutParams
            }
            // Runs on every bind, separate from the measuring load above, which only sets the
            // size.
            GlideUtil.loadImage(mContext, holder?.ivThumb, url, 750, 500)

            holder?.tvTitle?.text = item.activityName
            // The value "2" shows the remaining ticket count; any other value shows the fixed
            // no-reservation label.
            if (item.activityIsReservation == "2") {
                holder?.tvTickets?.text =
                    joinActDateTime(item.activityStartTime, item.activityEndTime) + "  |  余票 ${item.activityAbleCount}"
            } else {
                holder?.tvTickets?.text =
                    joinActDateTime(item.activityStartTime, item.activityEndTime) + "  |  无需预约"
            }
            // A name containing a dot shows only the text between the first and second dots; e.g.
            // "A.B.C" shows "B".
            if (item.activityLocationName?.contains(".")==true){
                val split = item.activityLocationName?.split(".")?.get(1)?:""
                holder?.tvAddress?.text = split
            }else{
                holder?.tvAddress?.text = item.activityLocationName
            }

            // Clears tag chips left from a previous bind so tags do not pile up on a recycled
            // view.
            holder?.flLayout?.removeAllViews()
            item.tagNameList?.forEach {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_tag_layout, holder?.flLayout, false)
                val tvTag: TextView = view.findViewById(R.id.tv_tag_name)
                tvTag.text = it
                holder?.flLayout?.addView(view)
            }
        }
    }

    /**
     * Reports zero rows while the list is null.
     */
    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * Only replaces the reference; the caller has to notify the adapter for the rows to redraw.
     */
    fun setNewData(list: List<SearchListObject>?) {
        this.mList = list
    }

    /**
     * Keeps the second and third dash-separated fields of each time and turns their dash into a
     * dot; e.g. start "x-a-b" and end "x-c-d" give "a.b-c.d". An empty or dash-free time becomes
     * "".
     */
    private fun joinActDateTime(startTime: String?, endTime: String?): String {
        val st = if (!TextUtils.isEmpty(startTime)) {
            if (startTime!!.contains("-")) {
                startTime.split("-").run {
                    "${this[1]}-${this[2]}"
                }
            } else {
                ""
            }
        } else {
            ""
        }

        val ed = if (!TextUtils.isEmpty(endTime)) {
            if (endTime!!.contains("-")) {
                endTime.split("-").run {
                    "${this[1]}-${this[2]}"
                }
            } else {
                ""
            }
        } else {
            ""
        }
        var time = st.replace("-", ".")
        var endDate = ed.replace("-", ".")
        // When both parts are equal only one is shown, so a one-day event reads "a.b", and two
        // empty times return "".
        if (st != ed) {
            time += "-$endDate"
        }
        return time
    }
}
