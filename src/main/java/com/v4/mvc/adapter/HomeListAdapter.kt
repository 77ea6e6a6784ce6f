/*
 * Fills home-list rows of one of three kinds, activities, crowd items with a countdown, or
 * wiki-style entries, picked once by the type given to the constructor, so every row in one
 * adapter has the same view type. onCreateViewHolder inflates the layout for that type, and
 * onBindVH casts the list element and fills the holder's views. For activity rows, the thumbnail
 * height worked out from a Glide load is cached per position in heightArray, which setData clears
 * whenever the list is replaced. Crowd rows with under a day left run a per-holder Timer whose
 * ticks pass formatted time to the holder's main-looper Handler, and that timer is cancelled on
 * rebind and on detach.
 */
package com.v4.mvc.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.galreren.culture.jiading.R

import com.bumptech.glide.Glide
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.tortera.Entity.ActivityItemEntity
import com.v4.mvc.entity.HomeCrowdEntity
import com.v4.mvc.entity.WikeItemEntity
import com.v4.util.ColorSpanUtils
import com.v4.widget.FlowLayout

import java.util.Timer
import java.util.TimerTask

import app.image.ImageLoader2

import app.util2.DateUtil
import app.common.ScreenUtils

import com.bumptech.glide.request.transition.Transition

import com.bumptech.glide.request.target.SimpleTarget

/**
 * Context, list and type may all be null; a null type reads as 0 in getItemViewType, so rows get
 * the activity layout, but it matches no branch in onBindVH, so they are never filled.
 */
class HomeListAdapter(context: Activity?, list: List<*>?, type: Int?) :
        BaseAdapterRv<HomeListAdapter.ViewHolder?>(context) {

    private var mContext: Context? = null
    private var mList: List<*>? = null
    private var mViewType: Int? = null
    /**
     * One day in milliseconds, 1000*60*60*24 = 86,400,000; crowd rows compare their remaining time
     * with it to choose between a day count and a live countdown.
     */
    private var mDayOfMillis = 1000 * 60 * 60 * 24
    private var mTimer: Timer? = null
    init {
        mContext = context
        mViewType = type
        mList = list
    }


    //和下面是需要一起使用
    val heightArray = mutableMapOf<Int, Int?>()

    /**
     * Keeps the second and third dash-separated parts of each date as month and day, e.g. X-05-01
     * and X-05-03 give "05.01-05.03"; an empty, null or dash-free input leaves that side as "".
     */
    private fun joinActDateTime(startDate: String?, endDate: String?): String {
        var startD = ""
        var endD = ""
        if (!TextUtils.isEmpty(startDate)) {
            if (startDate!!.contains("-")) {
                val split = startDate.split("-")
                startD = (split[1] + "-" + split[2])
            }
        }
        if (!TextUtils.isEmpty(endDate)) {
            if (endDate!!.contains("-")) {
                val split = endDate.split("-")
                endD = (split[1] + "-" + split[2])
            }
        }
        // Equal sides show once; if only the start parsed, e.g. "05.01" and "", the sides differ
        // and the result is "05.01-" with a trailing dash.
        return if (startD == endD) startD.replace("-", ".") else (startD.replace("-", ".")
                + "-" + endD.replace("-", "."))
    }

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        return mViewType ?: 0
    }

    /**
     * Positions now refer to different items, so cached heights are dropped; no notify call is
     * made here, so the caller has to request the redraw.
     */
    fun setData(list: List<*>?) {
        mList = list
        heightArray.clear()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindVH(holder: ViewHolder?, position: Int) {
        var mEntity = mList?.get(position)
        when (mViewType) {
            0 -> {   //活动
                var actEntity : ActivityItemEntity? = null
                // An element of any other class ends the bind early and leaves the row's views as
                // they were.
                if (mEntity is ActivityItemEntity) {
                    actEntity = mEntity
                } else {
                    return
                }
                val iconUrl = actEntity.customActivityIconUrl
                val screenWidth = ScreenUtils.getScreenWidth(mContext)
                //设置宽高
                val width = (screenWidth / 2 - (ScreenUtils.dp2px(mContext, 27f / 2) * 1.5f).toInt())
                val height = width
                // Only the first bind of a position loads the drawable to measure it; later binds
                // use the stored height.
                if (heightArray[position] == null) {
                    Glide.with(mContext!!)
                            .load(iconUrl)
                            .into(object : SimpleTarget<Drawable?>() {
                                override fun onResourceReady(resource: Drawable, glideAnimation: Transition<in Drawable?>?) {
                                    val params = holder?.ivThumb?.layoutParams
                                    // Height follows the width's ratio: a 960×640 image fitted to
                                    // 480px gives scale 0.5 and height 320.
                                    val scale = (width.toFloat() / resource.intrinsicWidth.toFloat())
                                    params?.width = width
                                    params?.height = (resource.intrinsicHeight * scale).toInt()
                                    holder?.ivThumb?.layoutParams = params
                                    heightArray[position] = params?.height
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    val params = holder?.ivThumb?.layoutParams
                                    params?.width = width
                                    // A failed load gets 60% of the square, e.g. 480×288, and that
                                    // height is cached, so later binds also skip the measuring
                                    // load.
                                    params?.height = (height * 0.6).toInt()
                                    holder?.ivThumb?.layoutParams = params
                                    heightArray[position] = params?.height
                                }
                            })
                } else {
                    val params = holder?.ivThumb?.layoutParams
                    params?.width = width
                    params?.height = heightArray[position]!!
                    holder?.ivThumb?.layoutParams = params
                }
                // The visible image is loaded through ImageLoader2 on every bind, whether or not
                // the size came from the cache.
                ImageLoader2.load(mContext, holder?.ivThumb, iconUrl, 750, 0)
                holder?.tvTitle?.text = actEntity.activityName
                // Reservation value 2 adds the remaining ticket count after the date range; any
                // other value shows the no-reservation text.
                if (actEntity.activityIsReservation == 2) {
                    holder?.tvTickets?.text = joinActDateTime(actEntity.activityStartTime, actEntity.activityEndTime) +
                            "  |  余票 " + actEntity.activityAbleCount;
                } else {
                    holder?.tvTickets?.text = joinActDateTime(actEntity.activityStartTime, actEntity.activityEndTime) +
                        "  |  无需预约";
                }
                // Only the text after the first dot is shown, so "A.B.C" shows "B".
                if (actEntity.activityLocationName?.contains(".") == true) {
                    holder?.tvAddress?.text  = actEntity.activityLocationName?.split(".")?.get(1) ?: ""
                } else {
                    holder?.tvAddress?.text = actEntity.activityLocationName
                }

                // Tag views are rebuilt from scratch so a rebind does not pile new tags onto the
                // old ones.
                holder?.flLayout?.removeAllViews()
                actEntity?.subList?.forEach { tag->
                    val multiTagView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, holder?.flLayout, false)
                    multiTagView.findViewById<TextView>(R.id.tv_tag_name).text = tag.tagName
                    holder?.flLayout?.addView(multiTagView)
                }
            }
            1 -> {   //夺参与
                val crowdEntity = mEntity as? HomeCrowdEntity
                // Any countdown left from this holder's previous bind is stopped before the new
                // entity's times are checked.
                holder?.mTimer?.cancel()
                holder?.mTimer = null
                ImageLoader2.load(mContext, holder?.ivThumb, crowdEntity?.iconUrl, 750, 0)
                // For already 3 and finishCount 10 this is "3/10份", and the range from 0 to the
                // slash, "3", is what goes to ColorSpanUtils.
                val numStr = "${crowdEntity?.already}/${crowdEntity?.finishCount}份"
                holder?.tvTitle?.text = crowdEntity?.name
                holder?.tvNum?.text = ColorSpanUtils.stringColorSpan(
                        numStr, 0, numStr.indexOf("/"))
                // Both times are read with the pattern yyyy-MM-dd HH:mm and compared as epoch
                // milliseconds.
                val beginTime = DateUtil.parseDate(crowdEntity?.beginTime, "yyyy-MM-dd HH:mm").time
                val finishTime = DateUtil.parseDate(crowdEntity?.lastTime, "yyyy-MM-dd HH:mm").time
                val curTimeMillis = System.currentTimeMillis()
                // Not started shows the begin icon, ended shows the finish icon, and in between
                // the date and residue texts show while the status icon hides.
                when {
                    curTimeMillis < beginTime -> {
                        holder?.tvDate?.visibility = View.GONE
                        holder?.tvResidue?.visibility = View.GONE
                        holder?.ivStatus?.visibility = View.VISIBLE
                        holder?.ivStatus?.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.ic_crowd_begin))
                    }
                    finishTime < curTimeMillis -> {
                        holder?.tvDate?.visibility = View.GONE
                        holder?.tvResidue?.visibility = View.GONE
                        holder?.ivStatus?.visibility = View.VISIBLE
                        holder?.ivStatus?.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.ic_crowd_finish))
                    }
                    else -> {
                        val diffTime = finishTime - curTimeMillis
                        when {
                            //大于一天的话显示  xx天
                            diffTime >= mDayOfMillis -> holder?.tvDate?.text = "${(diffTime / mDayOfMillis).toInt()}天"
                            else -> {
                                //定时器刷新时分秒
                                if (holder?.mTimer == null && holder != null) {
                                    holder.mTimer = Timer()
                                }
                                val timer = holder?.mTimer
                                // Each tick runs on the Timer's own thread, so it only works out
                                // the remaining time and hands the text to the holder's Handler,
                                // which sets tvDate on the main thread.
                                val countdownTask = object : TimerTask() {
                                    override fun run() {
                                        val message = Message.obtain()
                                        val remainingMillis = finishTime - System.currentTimeMillis()
                                        if (remainingMillis > 0){
                                            message.what = 100
                                            message.obj = DateUtil.formatHms(remainingMillis)
                                            holder?.mHandler?.sendMessage(message)
                                        } else {
                                            timer?.cancel()
                                            // Once time runs out the timer stops itself and the
                                            // row is rebound on the main thread, so it can switch
                                            // to its ended state.
                                            holder?.mHandler?.post { notifyItemChanged(position) }
                                        }
                                    }
                                }
                                // First tick after 1 ms, then every second; until the first tick
                                // arrives tvDate keeps its earlier text.
                                timer?.schedule(countdownTask, 1L, 1000L)
                            }
                        }
                        holder?.tvResidue?.visibility = View.VISIBLE
                        holder?.tvDate?.visibility = View.VISIBLE
                        holder?.ivStatus?.visibility = View.GONE
                    }
                }

                holder?.flLayout?.removeAllViews()
                // Tags arrive as one comma-separated string, so "a,b" gives two tag views, and an
                // empty string gives one empty tag because split returns [""].
                crowdEntity?.crowdfundingTagName?.split(",")?.forEach { tag->
                    val multiTagView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, holder?.flLayout, false)
                    multiTagView.findViewById<TextView>(R.id.tv_tag_name).text = tag
                    holder?.flLayout?.addView(multiTagView)
                }

            }
            2 -> {  //wk使用方法
                // Only the icon and title are set for this type; other holder fields are left
                // untouched.
                val aboutEntity = mEntity as? WikeItemEntity
                val iconUrl = aboutEntity?.iconUrl
                ImageLoader2.load(mContext, holder?.ivThumb, iconUrl, 750, 0)
                holder?.tvTitle?.text = aboutEntity?.title
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup?, viewType: Int, inflater: LayoutInflater?): HomeListAdapter.ViewHolder {
        // Types other than 0, 1 and 2 get a blank View, whose holder finds none of the ids,
        // leaving every view field null.
        val view = View(mContext)
        val itemView: View = when (viewType) {
            0     -> LayoutInflater.from(mContext).inflate(R.layout.item_activity_layout, viewGroup, false)
            1     -> LayoutInflater.from(mContext).inflate(R.layout.item_crowd_layout, viewGroup, false)
            2     -> LayoutInflater.from(mContext).inflate(R.layout.item_weke_layout, viewGroup, false) //wk使用方法
            else -> view
        }
        val viewHolder = ViewHolder(itemView)
        // Holders are never put back in the pool, so the Timer and the Glide target captured while
        // binding a position only ever touch this row's views.
        viewHolder.setIsRecyclable(false)
        return viewHolder
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // A row that leaves the list is dropped, not bound again, so its countdown stops here.
        holder.mTimer?.cancel()
        holder.mTimer = null
    }

    /**
     * Looks up every field any of the three layouts might use; ids a layout lacks stay null, which
     * the ?. calls in onBindVH allow for.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val thumb = itemView.findViewById<ConstraintLayout>(R.id.thumb)
        val ivThumb = itemView.findViewById<ImageView>(R.id.iv_thumb)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvTickets = itemView.findViewById<TextView>(R.id.tv_tickets)         //活动票数
        val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)
        val tvNum = itemView.findViewById<TextView>(R.id.tv_num)
        val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
        val ivStatus = itemView.findViewById<ImageView>(R.id.iv_status)
        val tvResidue = itemView.findViewById<TextView>(R.id.tv_residue)
        /**
         * Countdown timer owned by this holder, created when first needed and cancelled on rebind
         * or detach.
         */
        var mTimer : Timer? = null
        val flLayout = itemView.findViewById<FlowLayout>(R.id.fl_layout)

        /**
         * Runs on the main looper; a message with what 100 carries the countdown text for tvDate,
         * and other messages change nothing.
         */
        val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 100){
                    tvDate?.text = (msg.obj as? String) ?: ""
                }
            }
        }
    }



}
