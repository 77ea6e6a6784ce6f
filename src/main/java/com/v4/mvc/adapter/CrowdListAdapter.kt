/*
 * Binds crowdfunding entries into list cards, showing the title, thumbnail, date range, address,
 * funding progress, a time-state label and tag chips. onBindVH reads one entity and works out the
 * funding percentage. It then calls getCrowdDateAndState, which returns the state text and also
 * restyles the progress bar and its dot for that state; it may mark the entity's time type as
 * NONE. Once the bar has been laid out, a posted block places the dot along it using the measured
 * width. setNewData only swaps the list reference and sends no change notification, so the caller
 * must refresh the view.
 */
package com.v4.mvc.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.DateFormatter
import app.image.ImageLoader2
import app.util2.TextUtil
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.`object`.ICrowdFundingInfo
import com.tortera.Entity.CrowdFundingItemEntity
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.util.dp
import com.v4.widget.FlowLayout
import java.util.Date
import kotlin.math.roundToInt

class CrowdListAdapter(activity: Activity?, list: List<CrowdFundingItemEntity>?) : BaseAdapterRv<CrowdListAdapter.ViewHolder>(activity) {

    private var mContext: Context? = activity
    /**
     * Holds whatever list was last passed in; a null list makes getItemCount report zero rows.
     */
    private var mList: List<CrowdFundingItemEntity>? = list
    /**
     * Overwritten by every bind's posted block with that bar's width, and read only inside that
     * same block.
     */
    private var mProcessWidth: Int = 0

    /**
     * Builds the remaining-time label by splitting end minus now into days, hours and minutes,
     * then picks one of four display states: ended, not started, ended with nothing left to show,
     * or in progress.
     */
    private fun getCrowdDateAndState(data: CrowdFundingItemEntity, holder: ViewHolder?): String {
        var startTime: String//进度时间
        val currentTime = Date().time//当前时间
        val startDate = DateFormatter.parseDateTime(data.getBeginTime())
        val endDate = DateFormatter.parseDateTime(data.getLastTime())
        //判断时间类型day、hour、minute
        startTime = ""
        val dayMillisecond = 1000 * 60 * 60 * 24L
        val hourMillisecond = 1000 * 60 * 60L
        val minuteMillisecond = 1000 * 60L
        //剩余天数
        val day: Long
        //剩余小时
        val hour: Long
        //剩余分钟
        val minute: Long
        //判断时间类型
        var type = ICrowdFundingInfo.TimeType.DAY

        // Example: 95,400,000 ms remaining gives day 1, hour 2, minute 30. Division truncates
        // toward zero, so an end 30 minutes in the past gives day 0, hour 0 and minute -30, not
        // day -1.
        day = (endDate.time - currentTime) / dayMillisecond
        hour = (endDate.time - currentTime) % dayMillisecond / hourMillisecond
        minute = (endDate.time - currentTime) % dayMillisecond % hourMillisecond / minuteMillisecond
//                    day是-1表示结束时间比当前时间小
        if (day < 0) {
            data.setTimeType(CrowdFundingItemEntity.TimeType.NONE)
        } else {
            // Each unit is appended only when it is at least one, so 0 days, 2 hours and 0 minutes
            // yields only the hours text.
            if (day >= 1) {
                startTime += java.lang.String.format(mContext!!.resources.getString(R.string.crowd_funding_activity_item_day), day.toString())
            }
            if (hour >= 1) {
                startTime += java.lang.String.format(mContext!!.resources.getString(R.string.crowd_funding_activity_item_hour), hour.toString())
            }
//                        1.minute 的值 是 0 为00：00：00的情况
//                        2.大于某个时间的情况
            if (minute > 0) {
                startTime += java.lang.String.format(mContext!!.resources.getString(R.string.crowd_funding_activity_item_minute), minute.toString())
            } else if (minute < 0) {
//                            数据异常处理
                data.setTimeType(CrowdFundingItemEntity.TimeType.NONE)
            }
        }
        // NONE is only ever set here and never reset, so an entity marked on an earlier bind stays
        // in the ended style.
        if (data.getTimeType() == CrowdFundingItemEntity.TimeType.NONE) {
            holder?.process?.progressDrawable = mContext?.getDrawable(R.drawable.shape_crowd_finish)
            holder?.startDot?.setBackgroundResource(R.drawable.shape_pro_dot_disable)
            holder?.startDot?.visibility = View.VISIBLE
            startTime = mContext!!.resources.getString(R.string.crowd_funding_details_activity_end)
        } else
            if (startDate.time > currentTime) {
                holder?.process?.progressDrawable = mContext?.getDrawable(R.drawable.shape_crowd_pro)
                holder?.startDot?.setBackgroundResource(R.drawable.shape_pro_dot)
                holder?.startDot?.visibility = View.VISIBLE
                startTime = mContext!!.resources.getString(R.string.crowd_funding_details_activity_no_begin)
            } else if (startTime == "") {
                holder?.process?.progressDrawable = mContext?.getDrawable(R.drawable.shape_crowd_finish)
                holder?.startDot?.setBackgroundResource(R.drawable.shape_pro_dot_disable)
                startTime = mContext!!.resources.getString(R.string.crowd_funding_details_activity_end)
                holder?.startDot?.visibility = View.INVISIBLE
            } else {
                holder?.process?.progressDrawable = mContext?.getDrawable(R.drawable.shape_crowd_pro)
                holder?.startDot?.setBackgroundResource(R.drawable.shape_pro_dot)
                holder?.startDot?.visibility = View.VISIBLE
                startTime = java.lang.String.format(mContext!!.resources.getString(R.string.crowd_funding_details_activity_process), startTime)
            }
        return startTime
    }

    /**
     * 拼装时间
     */
    private fun getTimeStr(startTime: Date, endTime: Date): String {
        // Produces "start 至 end" using the short date-time format for both ends.
        StringBuilder().run {
            append(DateFormatter.formatShortDateTime(startTime))
            append(" 至 ")
            append(DateFormatter.formatShortDateTime(endTime))
            return toString()
        }
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * The caller must notify the adapter after this, because nothing here triggers a redraw.
     */
    fun setNewData(list: List<CrowdFundingItemEntity>?) {
        mList = list
    }

    @SuppressLint("SetTextI18n")
    override fun onBindVH(holder: ViewHolder?, position: Int) {
        mList?.run {
            this[position]?.let { data ->

                val startDate = DateFormatter.parseDateTime(data.getBeginTime())
                val endDate = DateFormatter.parseDateTime(data.getLastTime())

                holder?.tvTitle?.text = data.getName()
                ImageLoader2.load(mContext, holder?.ivThumb, data.getIconUrl(), 750, 0)
                // The !! throws if either parsed date is null.
                holder?.tvDate?.text = getTimeStr(startDate!!, endDate!!)
                if (TextUtils.isEmpty(data.getAddress())) {
                    holder?.tvAddress?.visibility = View.GONE
                } else {
                    holder?.tvAddress?.text = data.getAddress()
                    holder?.tvAddress?.visibility = View.VISIBLE
                }
                val percent: Int;
                val roundedPercent: Int
                // A zero target would divide by zero, so both values are pinned to 0.
                if (data.getFinishCount() == 0L) {
                    percent = 0
                    roundedPercent = 0
                } else {
                    // The bar gets a truncated value and the label gets a rounded one. Example: 2
                    // of 3 gives a bar at 66 and the text "67%". Neither value is capped, so
                    // already above the target yields more than 100.
                    percent = (data.getAlready() * 100 / data.getFinishCount()).toInt()
                    roundedPercent = ((data.getAlready() * 100).toFloat() / data.getFinishCount()).roundToInt()
                }
                holder?.process?.progress = percent
                holder?.tvPercent?.text = "$roundedPercent%"
                holder?.tvCrowdNum?.text = data.getAlready().toString()
                holder?.tvTotalNum?.text = "/" + data.getFinishCount() + "份"

                // This call also changes the bar's drawable and the dot's style and visibility, so
                // it runs on every bind to override what a recycled holder showed before.
                holder?.tvState?.text = getCrowdDateAndState(data, holder)

                // Holders are recycled, so tags from an earlier item are cleared before this
                // item's comma-separated names are inflated as chips.
                holder?.flLayout?.removeAllViews()
                val tagNames = TextUtil.splitToList(data.getCrowdfundingTagName(), ",")!!
                if (tagNames.isNotEmpty()) {
                    tagNames.forEach {
                        LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout2, holder?.flLayout, false).run {
                            findViewById<TextView>(R.id.tv_tag_name).text = it
                            holder?.flLayout?.addView(this)
                        }
                    }
                }
                // Posting defers the work until after layout, when the bar's width is known and no
                // longer zero.
                holder?.let { vh ->
                    vh.process?.post {
                        mProcessWidth = vh.process.width
                        val layoutParams = FrameLayout.LayoutParams(7.dp, 7.dp)
                        if (percent >= 100) {
                            layoutParams.setMargins(mProcessWidth - layoutParams.width, 0, 0, 0)
                        } else if (percent <= 0) {
                            layoutParams.setMargins(0, 0, 0, 0)
                        } else {
                            // Centres the dot on the fill edge. Example: a 300 px bar at 50% puts
                            // the left margin at 150 minus half the dot width. The 100% case
                            // aligns the dot's right edge to the bar end instead, so it never
                            // overflows.
                            layoutParams.setMargins(mProcessWidth * percent / 100 - layoutParams.width / 2, 0, 0, 0)
                        }
                        vh.startDot?.setLayoutParams(layoutParams)
                    }
                }
            }
        }
    }

    /**
     * Inflates with the adapter's stored context and ignores the inflater parameter.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_crowd_layout2, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up each child view once per holder, so binds can reuse them without searching the
     * layout again.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val ivThumb = itemView.findViewById<ImageView>(R.id.iv_thumb)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
        val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)
        val flLayout = itemView.findViewById<FlowLayout>(R.id.flow_layout)
        val process = itemView.findViewById<ProgressBar>(R.id.process)
        val tvPercent = itemView.findViewById<TextView>(R.id.tv_percent)
        val tvState = itemView.findViewById<TextView>(R.id.tv_state)
        val tvCrowdNum = itemView.findViewById<TextView>(R.id.tv_num)
        val tvTotalNum = itemView.findViewById<TextView>(R.id.tv_total_num)
        val startDot = itemView.findViewById<View>(R.id.start_dot)

    }
}
