/*
 * Binds a list of RoamingDetailEntity items into RecyclerView rows, each showing a cover
 * thumbnail, a name, a formatted distance and an address. The list comes from the constructor or
 * from setNewData. Both the item count and the binding read the current mList, and the binding
 * loads images with the Context passed in as the Activity.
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
import cn.galreren.culture.jiading.R
import com.bumptech.glide.Glide
import com.qualeria.culturalJD.`object`.RoamingDetailEntity
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.util.CommonUtils

/**
 * Function: 周边漫游
 */
class RoamingNearbyAdapter(mContexts: Activity?, data: List<RoamingDetailEntity>?) :
    BaseAdapterRv<RoamingNearbyAdapter.ViewHolder>(mContexts) {

    private var mContext: Context? = mContexts
    private var mList: List<RoamingDetailEntity>? = data

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * Only replaces the list reference. Nothing here notifies the RecyclerView, so the caller must
     * trigger a refresh before new rows appear.
     */
    fun setNewData(list: List<RoamingDetailEntity>?) {
        this.mList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, light: LayoutInflater?): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_roaming_nearby_layout, parent, false)
        )
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        mList?.get(position)?.apply entity@{
            Glide.with(mContext!!)
                .load(
                    when (coverList.isNotEmpty()) {
                        true -> coverList.first()
                        false -> ""
                    }
                )
                .into(holder?.ivThumb!!)
            holder.tvTitle?.apply { text = "${this@entity.roamingName}" }
            holder.tvDistance?.apply {
                // The distance passes through CommonUtils.distanceWithMetre and is joined onto an
                // empty string so the result can be set as text.
                text = "" + CommonUtils.distanceWithMetre(this@entity.distance)
            }
            holder.tvLocation?.apply { text = "${this@entity.roamingAddress}" }
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var ivThumb: ImageView? = item.findViewById(R.id.iv_thumb)
        var tvTitle: TextView? = item.findViewById(R.id.tv_title)
        var tvDistance: TextView? = item.findViewById(R.id.tv_distance)
        var tvLocation: TextView? = item.findViewById(R.id.tv_location)
    }
}
