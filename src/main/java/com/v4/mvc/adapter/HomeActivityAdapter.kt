/*
 * Feeds advert entries to an AdapterView, one inflated row per position showing an image and a
 * title. getView reuses a recycled convertView by reading the ViewHolder stored in its tag, and
 * only inflates and looks up child views when no view is handed in. getView returns null when the
 * list or the entry at that position is null.
 */
package com.v4.mvc.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.galreren.culture.jiading.R
import com.v4.mvc.entity.HomeAdvertEntity
import app.image.ImageLoader2

class HomeActivityAdapter(context: Context?, list: List<HomeAdvertEntity>?) : BaseAdapter() {

    private var mContext: Context? = null
    private var mList: List<HomeAdvertEntity>? = null
    /**
     * Shared across getView calls. Each call reassigns it before use, so it only holds the holder
     * of the row currently being bound.
     */
    private var vh: ViewHolder? = null

    init{
        this.mContext = context
        this.mList = list
    }

    override fun getCount(): Int {
        return mList?.size ?: 0
    }

    override fun getItem(position: Int): HomeAdvertEntity? {
        return mList?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        mList?.let {
            var view: View? = null
            it[position]?.let { item ->
                if (convertView == null) {
                    vh = ViewHolder()
                    // With a null root, the layout's own root layout_ attributes are not applied
                    // when it is inflated.
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_grideview_layout, null, false)
                    view?.let { v ->
                        vh?.ivThumb = v.findViewById<View>(R.id.iv_thumb) as ImageView
                        vh?.tvTitle = v.findViewById<View>(R.id.tv_title) as TextView
                        view?.tag = vh
                    }
                } else {
                    view = convertView
                    // The tag cast assumes every convertView was created by the branch above,
                    // which sets a ViewHolder as the tag.
                    vh = view!!.tag as ViewHolder
                }
                ImageLoader2.load(mContext, vh?.ivThumb, item.advertImgUrl, 750, 0)
                vh?.tvTitle?.text = item.advertTitle
                return view
            }
        }
        return null
    }

    class ViewHolder{
        var ivThumb: ImageView? = null
        var tvTitle: TextView? = null
    }

}
