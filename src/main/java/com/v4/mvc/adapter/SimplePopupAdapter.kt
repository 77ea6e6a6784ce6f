/*
 * Shows a list of tab beans as rows of text whose selected state follows each bean's isSelected().
 * The constructor's context and list are stored in init. onBindVH reads the current list by
 * position. setNewData replaces the list and asks for every row to be redrawn.
 */
package com.v4.mvc.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.`object`.SimpleTabBean
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv

class SimplePopupAdapter(activity: Activity?,  list: List<SimpleTabBean?>?) : BaseAdapterRv<SimplePopupAdapter.ViewHolder?>(activity) {
    private var mContext: Context? = null
    private var mList: List<SimpleTabBean?>? = null

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound before data arrives.
        return if (mList != null) mList!!.size else 0
    }

    fun setNewData(list: List<SimpleTabBean?>?) {
        mList = list
        notifyDataSetChanged()
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        // A null entry leaves the row as it was last bound.
        val bean = mList?.get(position) ?: return
        holder?.tvName?.text = bean.name
        // The selected flag is written on every bind, so a reused row never keeps the previous
        // item's selection.
        holder?.tvName?.isSelected = bean.isSelected()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_popup, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
    }

    /**
     * Runs after the field initialisers above, so these values are not reset to null.
     */
    init {
        mContext = activity
        mList = list
    }
}
