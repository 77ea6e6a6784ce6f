/*
 * Turns a list of pages into RecyclerView items. Each item is a five-column GridView built in code
 * and filled by a new HomeActivityAdapter on every bind. Taps go to the single listener set with
 * setOnChildItemClickListener, and setNewData swaps the page list and redraws every page.
 */
package com.v4.mvc.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.v4.mvc.entity.HomeAdvertEntity

/**
 * The home entrance pager: each page is a five-column grid of entrance adverts; a tap reports the
 * advert through OnChildItemClickListener.
 */
class HomeVPAdapter(private val activity: Activity, private var mList: List<List<HomeAdvertEntity>>) :
    RecyclerView.Adapter<HomeVPAdapter.ViewHolder>() {

    interface OnChildItemClickListener {
        fun onItemClickListener(view: View?, position: Int, data: HomeAdvertEntity)
    }

    /**
     * This is null until set, and taps before then are ignored.
     */
    private var mListener: OnChildItemClickListener? = null

    class ViewHolder(val grid: GridView) : RecyclerView.ViewHolder(grid)

    fun setOnChildItemClickListener(listener: OnChildItemClickListener) {
        mListener = listener
    }

    fun setNewData(list: List<List<HomeAdvertEntity>>) {
        mList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val grid = GridView(activity)
        grid.numColumns = 5
        grid.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ViewHolder(grid)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val page = mList[position]
        holder.grid.adapter = HomeActivityAdapter(activity, page)
        // index counts within the tapped page, not across pages; for example, the second advert on
        // page two reports 1.
        holder.grid.setOnItemClickListener { _, view, index, _ ->
            page.getOrNull(index)?.let { mListener?.onItemClickListener(view, index, it) }
        }
    }
}
