/*
 * Binds a list of CMS venue entries to horizontal RecyclerView rows, each showing a rounded
 * thumbnail, a mark overlay and the venue name. The list is held in mList, read by getItemCount
 * and onBindVH, and replaced by setNewData, which redraws every row. The inner ViewHolder resolves
 * its child views once, when onCreateViewHolder inflates the row layout.
 */
package com.v4.mvc.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import cn.galreren.culture.jiading.R
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.mvc.entity.CmsGoodSwimEntity

class WanderJDAdapter (activity: Activity?, list: List<CmsGoodSwimEntity>?): BaseAdapterRv<WanderJDAdapter.ViewHolder>(activity){

    private var mContext: Context? = activity
    private var mList: List<CmsGoodSwimEntity>? = list

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created.
        return if (mList != null) mList!!.size else 0
    }

    fun setNewData(list: List<CmsGoodSwimEntity>?) {
        mList = list
        // Redraws every row, because the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        if (mList != null) {
            mList!![position]?.run {
                // imagUrl may hold several comma-separated URLs and only the first is loaded, so
                // "a.jpg,b.jpg" loads "a.jpg"; split always returns at least one element, so
                // first() cannot throw.
                ImageLoader2.loadRounded(mContext, holder?.ivThumb, this.imagUrl.split(",").first(), 20, 750, 240)
                if (this.hasVR()) {
                    // The overlay is shown only when the entity's hasVR() returns true and is
                    // removed from layout otherwise; both branches are needed because holders are
                    // reused.
                    holder?.layoutMark?.visibility = View.VISIBLE
                } else {
                    holder?.layoutMark?.visibility = View.GONE
                }
                holder?.tvVenue?.text = this.name
                // Spacing after every item except the last one
                if (position != mList!!.size - 1) {
                    // Both branches set the padding, so a recycled holder never keeps the padding
                    // from an earlier position.
                    holder?.itemView?.setPadding(0, 0, 30, 0)
                } else {
                    holder?.itemView?.setPadding(0, 0, 0, 0)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val itemView: View = LayoutInflater.from(mContext).inflate(R.layout.item_wander_layout, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemId(position: Int): Long {
        // Ids follow positions, so they change meaning after setNewData.
        return position.toLong()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var ivThumb: ImageView? = null
        var layoutMark: FrameLayout? = null
        /**
         * The mark background and type views are looked up, but onBindVH only toggles their parent
         * layoutMark.
         */
        var ivMarkBg: ImageView? = null
        var ivMarkType: ImageView? = null
        var tvVenue: TextView? = null
        init {
            ivThumb = itemView.findViewById(R.id.iv_thumb)
            layoutMark = itemView.findViewById(R.id.layout_mark)
            ivMarkBg = itemView.findViewById(R.id.iv_mark_bg)
            ivMarkType = itemView.findViewById(R.id.iv_mark)
            tvVenue = itemView.findViewById(R.id.tv_venue)
        }
    }
}
