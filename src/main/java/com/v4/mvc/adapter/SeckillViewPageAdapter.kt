/*
 * Shows flash-sale activities as pages, one per inner list, each page filling a LinearLayout with
 * item_sub_seckill_layout rows. Each row gets a title, an address and a picture. When its
 * ticketTime is a positive number of seconds, the row also gets a one-second CountDownTimer that
 * ends on the grab-tickets label. Timers are keyed by row-view hash code so a rebind can cancel
 * those of the rows it removes. Deadlines are kept per bean, so a rebound row resumes its
 * countdown instead of restarting it. The first bound page's view and measured height are exposed
 * through itemView and mItemHeight.
 */
package com.v4.mvc.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.StringUtil
import app.image.ImageLoader2
import app.util2.DateUtil
import cn.galreren.culture.jiading.R
import com.tortera.Entity.CountDownEventListBean
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.util.CTRouter

/**
 * 秒杀活动
 */
class SeckillViewPageAdapter(context: Activity?, list: List<List<CountDownEventListBean>>) :
    BaseAdapterRv<SeckillViewPageAdapter.ViewHolder>(context) {

    private var mContext: Context? = null
    private var mList: List<List<CountDownEventListBean>> = listOf()
    /**
     * Running timers keyed by the hashCode of the row view they update.
     */
    private var mCountDownTimers: SparseArray<CountDownTimer> = SparseArray()
    /**
     * End time of each event's countdown, taken from the first bind of that event.
     */
    private val mDeadlines: MutableMap<CountDownEventListBean, Long> = java.util.IdentityHashMap()
    /**
     * Stays 0 until the first bound page has been laid out.
     */
    var mItemHeight = 0
    private var mItemView: View? = null
    val itemView: View?
        get() = mItemView

    init {
        mContext = context
        mList = list
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Clears every stored deadline so beans in the new pages start fresh countdowns, then redraws
     * all pages.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(list: List<List<CountDownEventListBean>>) {
        mList = list
        mDeadlines.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int,
        inflater: LayoutInflater?
    ): ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_seckill_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindVH(holder: ViewHolder?, itemPosition: Int) {
        val list: List<CountDownEventListBean>? = mList[itemPosition]
        // A null or empty page returns early and keeps whatever rows its holder already shows.
        if (list == null) {
            return
        }
        if (list.isEmpty()) {
            return
        }
        // Cancels the timers of rows about to be removed, so they stop writing into detached
        // views.
        holder?.container?.let { c ->
            for (i in 0 until c.childCount) {
                val key = c.getChildAt(i).hashCode()
                mCountDownTimers.get(key)?.cancel()
                mCountDownTimers.remove(key)
            }
        }
        holder?.container?.removeAllViews()
        for (item in list) {
            val subView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_seckill_layout, holder?.container, false)
            val ivThumb = subView?.findViewById<ImageView>(R.id.iv_thumb)
            val tvCountdown = subView?.findViewById<TextView>(R.id.tv_countdown)
            val tvTitle = subView?.findViewById<TextView>(R.id.tv_title)
            tvTitle?.text = item?.activityName?.toString() ?: ""

            val url = if (StringUtil.isNotEmpty(item?.activityAppIconUrl)) {
                item?.activityAppIconUrl
            } else if (StringUtil.isNotEmpty(item?.activityIconUrl)) {
                item?.activityIconUrl
            } else {
                ""
            }
            if (StringUtil.isNotEmpty(url)) {
                // 加载图片
                ImageLoader2.load(mContext, ivThumb, url, 800 , 800)
            }

            val tvActDate = subView?.findViewById<TextView>(R.id.tv_act_date)
            tvActDate?.text = item?.activityAddress?.toString() ?: ""

            // 开始倒计时
            val countDown = mCountDownTimers.get(subView.hashCode())
            countDown?.cancel()
            // ticketTime is read as seconds; anything not positive shows the orange grab-tickets
            // label at once.
            if (StringUtil.isNotEmpty(item?.ticketTime) && item?.ticketTime?.toInt()!! > 0) {
                tvCountdown?.visibility = View.VISIBLE
                // The deadline is fixed on first bind only. With ticketTime "90" first bound at
                // elapsed time E, the deadline is E + 90000ms, and a rebind 30s later starts a
                // 60000ms timer. elapsedRealtime ignores wall-clock changes.
                val deadline = mDeadlines.getOrPut(item) { SystemClock.elapsedRealtime() + item.ticketTime!!.toLong() * 1000 }
                val countDownTimer: CountDownTimer = object : CountDownTimer(deadline - SystemClock.elapsedRealtime(), 1000) {
                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        tvCountdown?.text = "距抢票：${DateUtil.formatDuration(millisUntilFinished)}"
                    }

                    override fun onFinish() {
                        tvCountdown?.text = "立即抢票"
                        tvCountdown?.setTextColor(Color.parseColor("#F5A947"))
                    }
                }
                countDownTimer.start()
                // Stored under the new row's hash code so the next bind of this page can cancel
                // it.
                mCountDownTimers.put(subView.hashCode(), countDownTimer)
            } else {
                tvCountdown?.text = "立即抢票"
                tvCountdown?.setTextColor(Color.parseColor("#F5A947"))
            }

            subView.setOnClickListener { _ ->
                if (item == null) return@setOnClickListener
                CTRouter.routePage(mContext, "activity/detail", item.activityId)
            }
            holder?.container?.addView(subView)
        }

        // While no height is known, the page view is remembered and a one-shot layout listener
        // records its measured height.
        if (mItemHeight == 0) {
            mItemView = holder?.itemView
            holder?.itemView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    holder.itemView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    mItemHeight = holder.itemView.measuredHeight
                }
            })
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val container: LinearLayout = itemView.findViewById(R.id.container)
    }
}
