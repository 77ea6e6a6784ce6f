/*
 * Binds a list of activity items to RecyclerView rows, each showing a rounded thumbnail, the
 * activity name and a short date or date range. The list lives in mList, is read by getItemCount
 * and onBindVH, and is swapped wholesale by setNewData, which redraws every row. Rows are inflated
 * in onCreateViewHolder, and the inner ViewHolder caches their child views so that binding only
 * sets values.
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
import com.tortera.Entity.ActivityItemEntity
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv

class VenueActAdapter (activity: Activity?, list: List<ActivityItemEntity>?): BaseAdapterRv<VenueActAdapter.ViewHolder>(activity){

    private var mContext: Context? = activity
    private var mList: List<ActivityItemEntity>? = list

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created and onBindVH is never reached.
        return if (mList != null) mList!!.size else 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(list: List<ActivityItemEntity>?) {
        mList = list
        // Redraws every visible row, because the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        if (mList != null) {
            mList!![position]?.run {
                ImageLoader2.loadRounded(mContext, holder?.ivThumb, this.customActivityIconUrl, 20, 750, 240)
                holder?.tvTitle?.text = this.activityName
                val startTime = this.activityStartTime
                val endTime = this.activityEndTime
                // After dashes become dots, characters 5 to 9 are kept, so a "yyyy-MM-dd..." value
                // becomes "MM.dd"; strings shorter than 10 characters make substring throw.
                val startDate = startTime.replace("-", ".").substring(5, 10)
                val endDate = endTime.replace("-", ".").substring(5, 10)
                // Compares the full original strings, not the shortened dates, so two times on the
                // same day that differ later in the string still show "MM.dd-MM.dd".
                if (this.activityStartTime != this.activityEndTime) {
                    holder?.tvDate?.text = startDate + "-" + endDate
                } else {
                    holder?.tvDate?.text = startDate
                }
                // Spacing after every item except the last one
                if (position != mList!!.size - 1) {
                    // Both branches set the padding, because recycled holders would otherwise keep
                    // the padding from an earlier position.
                    holder?.itemView?.setPadding(0, 0, 30, 0)
                } else {
                    holder?.itemView?.setPadding(0, 0, 0, 0)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val itemView: View = LayoutInflater.from(mContext).inflate(R.layout.item_venue_act_layout, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemId(position: Int): Long {
        // Ids follow positions, so the same id points to a different item after the list changes.
        return position.toLong()
    }

    /**
     * Finds its child views once, when the row is created, so onBindVH never searches the view
     * tree.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var ivThumb: ImageView? = null
        var tvTitle: TextView? = null
        var tvDate: TextView? = null
        init {
            ivThumb = itemView.findViewById(R.id.iv_thumb)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvDate = itemView.findViewById(R.id.tv_date)
        }
    }
}
