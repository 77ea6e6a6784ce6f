/*
 * Shows venues as rows with an icon, a name, an activity-room count and an address. The
 * constructor's context and list are stored in init, and setData replaces the list and redraws
 * every row. onBindVH reads the entry at the position and writes all four views on each bind. It
 * does not return early on a null entry, so every view is rewritten each time.
 */
package com.v4.mvc.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import cn.galreren.culture.jiading.R
import com.tortera.Entity.VenueItemEntity
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv

class StreetListAdapter(activity: Activity?, list: List<VenueItemEntity?>?) : BaseAdapterRv<StreetListAdapter.ViewHolder?>(activity) {
    private var mContext: Context? = null
    private var mList: List<VenueItemEntity?>? = null

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    /**
     * The whole list is refreshed at once rather than through item-level change calls, and the
     * lint annotation covers that.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<VenueItemEntity?>?) {
        mList = list
        notifyDataSetChanged()
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        // Every later access is null-safe, so a null entry still reaches each view.
        val bean = mList?.get(position)
        ImageLoader2.load(mContext, holder?.ivThumb, bean?.venueIconUrl, 300, 300)
        holder?.tvTitle?.text = bean?.venueName
        // Appends 个活动室 ("activity rooms") to the count, so 3 becomes "3个活动室".
        holder?.tvRoom?.text = bean?.roomCount.toString() + "个活动室"
        holder?.tvVenue?.text = bean?.venueAddress
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_town_venue, parent, false)
        return ViewHolder(view)
    }
    /**
     * The views are found once in init and kept in nullable fields.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var ivThumb: ImageView? = null
        var tvTitle: TextView? = null
        var tvRoom: TextView? = null
        var tvVenue: TextView? = null
        init {
            ivThumb = item.findViewById(R.id.iv_thumb)
            tvTitle = item.findViewById(R.id.tv_title)
            tvRoom = item.findViewById(R.id.tv_room)
            tvVenue = item.findViewById(R.id.tv_venue)
        }
    }

    /**
     * Runs after the field initialisers above, so the constructor values stay in place.
     */
    init {
        mContext = activity
        mList = list
    }
}
