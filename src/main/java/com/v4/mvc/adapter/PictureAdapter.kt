/*
 * Shows picked comment pictures from local file paths in a RecyclerView, each with a delete icon.
 * onBindVH takes a bitmap from ImageLoader's cache or decodes a reduced one from the file, and
 * clears the image for entries not flagged as pictures. Delete taps go to the OnItemClickListener
 * set through setItemDeleteClickListener. That listener is read when the tap happens, not when the
 * row is bound, so it can be set after rows are shown.
 */
package com.v4.mvc.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.galreren.culture.jiading.R
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.image.ImageLoader
import com.qualeria.culturalJD.`object`.CommentImgeInfo
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import app.common.ImageCompressor

class PictureAdapter(activity: Activity?,list: List<CommentImgeInfo?>?) : BaseAdapterRv<PictureAdapter.ViewHolder>(activity) {

    private var mContext: Context? = null
    private var mList: List<CommentImgeInfo?>? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    init {
        mContext = activity
        mList = list
    }

    override fun getItemCount(): Int {
        return mList?.size?:0
    }

    fun setItemDeleteClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setNewData(list: List<CommentImgeInfo?>?) {
        mList = list
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        mList?.let {
            it[position]?.let { item ->
                if (item.isImagePic) {
                    // Creates the ImageLoader singleton on first use, so the cache lookup below
                    // has an instance to work with.
                    if (ImageLoader.getInstance() == null)
                    ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
                    // 取到bitmap
                    var bm: Bitmap? = ImageLoader.getBitmapFromCache(item.localhostPath);
                    if (bm == null) {
                        // A cache miss falls back to decoding the file at the same local path.
                        bm = ImageCompressor.decodeSmallBitmap(item.localhostPath);
                    }
                    holder?.ivThumb?.setImageBitmap(bm);
                } else {
                    // Clearing the drawable stops a recycled holder from still showing the bitmap
                    // of the row it bound before.
                    holder?.ivThumb?.setImageDrawable(null)
                }
                holder?.ivDelete?.setOnClickListener {
                    // Reports the position captured when this row was bound, not one looked up at
                    // tap time.
                    mOnItemClickListener?.onItemClickListener(holder.ivDelete, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_picture_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val ivThumb = itemView.findViewById<ImageView>(R.id.iv_thumb)
        val ivDelete = itemView.findViewById<ImageView>(R.id.iv_delete)
    }

}
