/*
 * Renders club entries as items showing a logo, a name, an address and a row of type tags inflated
 * into a flow layout. onCreateViewHolder inflates the item layout, ViewHolder caches its child
 * views, and onBindVH fills them per position. The list is held by reference, and setNewData swaps
 * it without notifying, so callers must trigger the refresh themselves.
 */
package com.v4.mvc.adapter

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
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.mvc.entity.CommunityInfoEntity
import com.v4.widget.FlowLayout

class ClubListAdapter(activity: Activity?, list: List<CommunityInfoEntity>?) :
    BaseAdapterRv<ClubListAdapter.ViewHolder?>(activity) {
    /**
     * Set from the activity in init and used as the inflater context for both items and tags.
     */
    private var mContext: Context?
    private var mList: List<CommunityInfoEntity>?

    init {
        mContext = activity
        mList = list
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * Only replaces the reference; no change notification is sent here.
     */
    fun setNewData(list: List<CommunityInfoEntity>?) {
        mList = list
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        // Nothing is bound while the list is null, and the position must lie within the current
        // list.
        mList?.let {
            val entity = it[position]
            if (entity != null) {
                ImageLoader2.load(
                    mActivity, holder?.ivThumb, entity.clubLogo,
                    500, 0
                )
                holder?.tvTitle?.setText(entity.clubName.toString())
                holder?.tvAddress?.setText(entity.clubAddress.toString())
                // Recycled holders still carry the tags of their previous entry, so the tags are
                // cleared first; without this they would pile up.
                holder?.flLayout?.removeAllViews()
                if (entity.clubTypes.isNotEmpty()) {
                    for (type in entity.clubTypes) {
                        val tagsView = LayoutInflater.from(mContext)
                            .inflate(R.layout.item_tag_layout2, holder?.flLayout, false)
                        val tvName = tagsView.findViewById<TextView>(R.id.tv_tag_name)
                        tvName.text = type.clubType
                        holder?.flLayout?.addView(tagsView)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?
    ): ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_club_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up the four child views once at creation so that binding doesn't repeat findViewById.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val ivThumb: ImageView
        val tvTitle: TextView
        val tvAddress: TextView
        val flLayout: FlowLayout

        init {
            ivThumb = itemView.findViewById(R.id.iv_thumb)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvAddress = itemView.findViewById(R.id.tv_address)
            flLayout = itemView.findViewById(R.id.flow_layout)
        }
    }
}
