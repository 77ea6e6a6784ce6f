/*
 * Binds roaming entries to RecyclerView cards showing a cover image, name, formatted distance,
 * address and a row of tags. onBindVH loads the first entry of coverList with Glide, fills the
 * text views, and rebuilds the FlowLayout from tagList on every bind. setNewData only replaces the
 * list reference. Each ViewHolder looks up its child views once, when the card is inflated.
 */
package com.v4.mvc.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.galreren.culture.jiading.R
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.qualeria.culturalJD.`object`.RoamListItemEntity
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.util.CommonUtils
import com.v4.widget.FlowLayout

class RoamingListAdapter(activity: Activity?, list: List<RoamListItemEntity>?) : BaseAdapterRv<RoamingListAdapter.ViewHolder>(activity) {

    private var mContext: Context? = null
    private var mList: List<RoamListItemEntity>? = null

    init {
        this.mContext = activity
        this.mList = list
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    fun setNewData(data: List<RoamListItemEntity>?) {
        mList = data
    }

    @SuppressLint("SetTextI18n")
    override fun onBindVH(holder: ViewHolder?, position: Int) {
        mList?.let {
            it[position]?.let { item ->
                // 加载显示图片
                val images: List<String> = item.coverList
                var imgHref = ""
                // When coverList is empty, imgHref stays the empty string and that is what Glide
                // is asked to load.
                if (images.isNotEmpty()) {
                    imgHref = images.first()
                }

                Glide.with(mContext!!).load(imgHref).into(holder!!.ivThumb)

                // 设置标题
                holder.tvTitle?.text = "" + item.roamingName

                // 设置距离
                holder.tvDistance?.text = CommonUtils.distanceWithMetre(item.distance)

                // 设置地址
                holder.tvLocation?.text = "" + item.roamingAddress

                // 设置标签
                holder.flowLayout?.removeAllViews()
                // The layout was emptied first, so a recycled card does not keep the tags of the
                // row it showed before. Each tag view is inflated against the FlowLayout without
                // attaching it, then added explicitly.
                item.tagList.forEach { tagName ->
                    val tagView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_drak_layout, holder.flowLayout, false)
                    tagView.findViewById<TextView>(R.id.tv_tag_name).text = tagName
                    holder.flowLayout?.addView(tagView)
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_roaming_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Holds the views of one inflated item_roaming_layout card so onBindVH does not repeat
     * findViewById on every bind.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        // 展示图片
        var ivThumb = item.findViewById<RoundedImageView>(R.id.iv_thumb)
        // 展出名称
        var tvTitle = item.findViewById<TextView>(R.id.tv_title)
        // 标签
        var flowLayout = item.findViewById<FlowLayout>(R.id.fl_layout)
        // 距离
        var tvDistance = item.findViewById<TextView>(R.id.tv_distance)
        // 地址
        var tvLocation = item.findViewById<TextView>(R.id.tv_location)
    }
}
