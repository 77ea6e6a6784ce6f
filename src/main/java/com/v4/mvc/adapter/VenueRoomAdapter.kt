/*
 * Binds a list of venue rooms to RecyclerView rows, each showing a thumbnail, the room name, a
 * charged or free label and an area and capacity line. The list is held in mList, read by
 * getItemCount and onBindVH, and replaced by setNewData, which redraws every row. The inner
 * ViewHolder looks up all its child views once, when onCreateViewHolder inflates the row layout.
 */
package com.v4.mvc.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.`object`.RoomItemEntity
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv

class VenueRoomAdapter (activity: Activity?, list: List<RoomItemEntity>?): BaseAdapterRv<VenueRoomAdapter.ViewHolder>(activity){

    private var mContext: Context? = activity
    private var mList: List<RoomItemEntity>? = list

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created.
        return if (mList != null) mList!!.size else 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(list: List<RoomItemEntity>?) {
        mList = list
        notifyDataSetChanged()
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        if (mList != null) {
            mList!![position]?.run {
                ImageLoader2.load(mContext, holder?.ivThumb, this.roomPicUrl, 150, 100)
                holder?.tvTitle?.text = this.roomName
                // Only the value 2 gives the "charged" label; every other value, including 0,
                // shows "free".
                if (this.roomIsFree == 2) {
                    holder?.tvPrice?.text = "收费"
                } else {
                    holder?.tvPrice?.text = "免费"
                }
                // Area "120" gives "120㎡", and an empty area gives "".
                var capacity = if (TextUtils.isEmpty(this.roomArea)) "" else this.roomArea + "㎡"
                // With capacity "50", "120㎡" becomes "120㎡ , 容纳50人"; with an empty area the text
                // starts with " , ".
                capacity = if (TextUtils.isEmpty(this.roomCapacity)) capacity else capacity + " , 容纳" + this.roomCapacity + "人"
                // Turns the separator into a bar, giving "120㎡ | 容纳50人", but any comma inside the
                // area or capacity values is replaced too.
                holder?.tvCapacity?.text = capacity.replace(",", "|")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val itemView: View = LayoutInflater.from(mContext).inflate(R.layout.item_venue_room_layout, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemId(position: Int): Long {
        // Ids follow positions, so they change meaning whenever the list changes.
        return position.toLong()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var ivThumb: ImageView? = null
        var tvTitle: TextView? = null
        var tvPrice: TextView? = null
        var tvCapacity: TextView? = null
        var btnReserve: TextView? = null
        init {
            ivThumb = itemView.findViewById(R.id.iv_thumb)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvPrice = itemView.findViewById(R.id.tv_price)
            tvCapacity = itemView.findViewById(R.id.tv_capacity)
            btnReserve = itemView.findViewById(R.id.btn_reserve)
        }
    }
}
