/*
 * Binds shop items priced in 云豆 points to cards with a title, a sold-out badge, an HTML-coloured
 * cost and a thumbnail. The list is set in init or by setNewData, and onBindVH reads it by
 * position. Each bind writes every view in both branches because row views are reused for other
 * items. When an item has no image, the thumbnail's pending load and stored tag are reset before
 * the placeholder is shown.
 */
package com.v4.mvc.adapter

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import cn.galreren.culture.jiading.R
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.mvc.entity.SoybeanItemEntity

class SoybeanListAdapter(activity: Activity?, list: List<SoybeanItemEntity>?) : BaseAdapterRv<SoybeanListAdapter.ViewHolder?>(activity) {
    private var mContext: Context? = null
    private var mList: List<SoybeanItemEntity>? = null

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    fun setNewData(list: List<SoybeanItemEntity>?) {
        mList = list
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        val bean = mList?.get(position) ?: return
        holder?.tvTitle?.text = bean.name
        // Only an exchangeStatus of "0" shows the sold-out badge; any other value hides it, and
        // the else branch is needed so a reused row drops an earlier badge.
        if (bean.exchangeStatus == "0") {
            holder?.ivSellOut?.visibility = View.VISIBLE
        }else{
            holder?.ivSellOut?.visibility = View.GONE
        }
        //商品价格（积分+人民币）
        var cost = "<font color='#EB3C56'>${bean.integra}</font>云豆"
        if (bean.isPay=="1" && !TextUtils.isEmpty(bean.price) ){
            cost = "$cost<font color='#EB3C56'>  +\u00a5${bean.price}</font>"
        }
        // Html.fromHtml turns the font tags into coloured text spans.
        holder?.tvCost?.text = Html.fromHtml(cost)
        if (!TextUtils.isEmpty(bean.imgUrl)){
            var imgUrl = bean.imgUrl
            // imgUrl may hold several comma-separated URLs and only the first is loaded; for
            // example "a.jpg,b.jpg" loads "a.jpg".
            if (bean.imgUrl.contains(",")){
                imgUrl = bean.imgUrl.split(",")[0]
            }
            ImageLoader2.load(mContext, holder?.ivThumb, imgUrl, 750, 0)
        }else{
            // With no image URL, a placeholder is set as the view image; a load still running for
            // the row's earlier item is cancelled first, or its picture lands here.
            holder?.ivThumb?.let { Glide.with(it).clear(it) }
            holder?.ivThumb?.setImageResource(R.drawable.ic_soybean_place)
            // ImageLoader2 skips the url it last showed here, so that record goes with the image.
            holder?.ivThumb?.setTag(R.id.num_container, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_soybean_shop, parent, false)
        return ViewHolder(view)
    }

    /**
     * The four views are looked up once when the holder is created, so binding does no lookups.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val ivThumb = item.findViewById<RoundedImageView>(R.id.iv_thumb)
        val ivSellOut = item.findViewById<ImageView>(R.id.iv_sell_out)
        val tvTitle = item.findViewById<TextView>(R.id.tv_soybean_title)
        val tvCost = item.findViewById<TextView>(R.id.tv_cost)
    }

    init {
        mContext = activity
        mList = list
    }
}
