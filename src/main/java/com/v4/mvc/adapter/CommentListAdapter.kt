/*
 * Binds each CommentEntity of a nullable list to a row inflated from item_venue_comment_layout,
 * and a null list shows no rows. setNewData replaces the list and redraws every row. Each view
 * holder field is nullable, so a view missing from the layout leaves its line unset without
 * failing the bind.
 */
package com.v4.mvc.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.`object`.CommentEntity

/**
 * 场馆详情的评论列表：the commenter, the time, the text and the reply, if any.
 */
class CommentListAdapter(private val mContext: Activity?, private var mList: List<CommentEntity>?) :
    RecyclerView.Adapter<CommentListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHead: ImageView? = itemView.findViewById(R.id.iv_head)
        val tvName: TextView? = itemView.findViewById(R.id.tv_name)
        val tvTime: TextView? = itemView.findViewById(R.id.tv_time)
        val tvContent: TextView? = itemView.findViewById(R.id.tv_content)
        val tvReply: TextView? = itemView.findViewById(R.id.tv_reply)
    }

    fun setNewData(list: List<CommentEntity>?) {
        mList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_venue_comment_layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList?.getOrNull(position) ?: return
        ImageLoader2.load(mContext, holder.ivHead, item.userHeadImgUrl, 100, 100)
        // isAnonymous must be exactly the string "1" to hide the nickname; any other value, null
        // included, shows the nickname.
        holder.tvName?.text = if (item.isAnonymous == "1") "匿名用户" else item.commentUserNickName
        holder.tvTime?.text = item.commentTime
        holder.tvContent?.text = item.commentRemark
        val reply = item.replyContent
        // Without a reply the reply view is hidden. With one, its text is the replier's name, a
        // full-width colon, then the reply; for example, a null name and "Thanks" give "：Thanks".
        holder.tvReply?.visibility = if (reply.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvReply?.text = "${item.replyUserName ?: ""}：$reply"
    }
}
