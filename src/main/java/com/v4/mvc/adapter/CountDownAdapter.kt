/*
 * Binds a RecyclerView list of events, each row showing an image, a title, a start time and either
 * a live countdown to its ticket time or a submit view. Each bind first cancels the timer already
 * tied to the row's card view, then starts a CountDownTimer whose length comes from an end time
 * stored per item, so a row scrolled away and back resumes its countdown instead of restarting it.
 * Timers sit in a SparseArray keyed by the card view's hash code, and onViewRecycled and
 * cancelAllTimers cancel them. setNewData swaps the list, and tapping a row opens
 * CultureActDetailActivity with the item's activityId.
 */
package com.v4.mvc.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.common.StringUtil
import app.image.ImageLoader2
import cn.galreren.culture.jiading.R
import com.tortera.Entity.CountDownEventListBean
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.mvc.view.activity.CultureActDetailActivity
import java.util.IdentityHashMap

class CountDownAdapter(activity: Activity?, list: List<CountDownEventListBean>?) : BaseAdapterRv<CountDownAdapter.ViewHolder>(activity) {

    private var mContext: Context? = activity

    private var mList: List<CountDownEventListBean>? = list

    /**
     * Running timers keyed by the hash code of a holder's card view, so each reused holder has at
     * most one tracked timer.
     */
    private val mCountDownTimers = SparseArray<CountDownTimer>()

    // End of each item's countdown on the elapsed-realtime clock, fixed at its first bind.
    private val mEndTimes = IdentityHashMap<CountDownEventListBean, Long>()

    /**
     * Holders are reused, so the day, hour and minute views hidden by a previous item's onTick
     * must be made visible again before the next countdown draws.
     */
    private fun initTimeView(holder: ViewHolder?) {
        holder?.mDayTv1?.visibility = View.VISIBLE
        holder?.mDayTv2?.visibility = View.VISIBLE
        holder?.mDayTv3?.visibility = View.VISIBLE
        holder?.mHourTv1?.visibility = View.VISIBLE
        holder?.mHourTv2?.visibility = View.VISIBLE
        holder?.mHourTv3?.visibility = View.VISIBLE
        holder?.mMinTv1?.visibility = View.VISIBLE
        holder?.mMinTv2?.visibility = View.VISIBLE
        holder?.mMinTv3?.visibility = View.VISIBLE
    }

    /**
     * 取消所有倒计时
     */
    fun cancelAllTimers() {
        // Timers are only cancelled, not removed, so their entries stay in the array.
        val size: Int = mCountDownTimers.size()
        for (i in 0 until size) {
            mCountDownTimers.keyAt(i)
            var timer: CountDownTimer? = mCountDownTimers.valueAt(i)
            if (timer != null) {
                timer.cancel()
            }
        }
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * Views are looked up once per inflated row. Each time unit has three views, and onTick writes
     * digits into the first two.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val mCardView = itemView.findViewById<CardView>(R.id.cardView)
        val mMainIv = itemView.findViewById<ImageView>(R.id.main_iv)
        val mTitleTv = itemView.findViewById<TextView>(R.id.title_tv)
        val mTimeTv = itemView.findViewById<TextView>(R.id.time_tv)
        val mSubmitTv = itemView.findViewById<TextView>(R.id.submit_tv)
        val mTimeRl = itemView.findViewById<RelativeLayout>(R.id.time_rl)

        val mDayTv1 = itemView.findViewById<TextView>(R.id.day_tv1)
        val mDayTv2 = itemView.findViewById<TextView>(R.id.day_tv2)
        val mDayTv3 = itemView.findViewById<TextView>(R.id.day_tv3)
        val mHourTv1 = itemView.findViewById<TextView>(R.id.hour_tv1)
        val mHourTv2 = itemView.findViewById<TextView>(R.id.hour_tv2)
        val mHourTv3 = itemView.findViewById<TextView>(R.id.hour_tv3)
        val mMinTv1 = itemView.findViewById<TextView>(R.id.min_tv1)
        val mMinTv2 = itemView.findViewById<TextView>(R.id.min_tv2)
        val mMinTv3 = itemView.findViewById<TextView>(R.id.min_tv3)
        val mSecTv1 = itemView.findViewById<TextView>(R.id.sec_tv1)
        val mSecTv2 = itemView.findViewById<TextView>(R.id.sec_tv2)
        val mSecTv3 = itemView.findViewById<TextView>(R.id.sec_tv3)
    }

    fun setNewData(list: List<CountDownEventListBean>?) {
        // A new list (a refresh) drops the old items' end times; a load-more passes the same list.
        if (list !== mList) mEndTimes.clear()
        mList = list
    }

    @SuppressLint("SetTextI18n")
    override fun onBindVH(holder: ViewHolder?, position: Int) {
        if (null != mList) {
            val bean = mList!![position]
            if (null != bean) {
                // The card view ties the timer to this holder, so cancelling it here stops a
                // countdown left from the item this holder showed before. Otherwise two timers
                // would write into one row.
                val timer = mCountDownTimers[holder?.mCardView.hashCode()]
                timer?.cancel()

                ImageLoader2.load(mContext, holder?.mMainIv, bean.activityIconUrl, 600, 450)
                holder?.mTitleTv?.text = bean.activityName ?: ""

                if (StringUtil.isNotEmpty(bean.activityStartTime) && StringUtil.isNotEmpty(bean.activityTime)) {
                    // Only the part of activityTime before the first "-" is shown. For example,
                    // "14:00-16:00" gives "14:00", after the start date and a space.
                    holder?.mTimeTv?.text =
                        "" + bean.activityStartTime + " " + bean.activityTime.split("-").get(0)
                }

                initTimeView(holder)

                // ticketTime is a count of seconds. A missing, empty or non-positive value skips
                // the countdown and shows the submit view instead.
                if (StringUtil.isNotEmpty(bean.ticketTime) && bean.ticketTime.toInt() > 0) {
                    holder?.mTimeRl?.visibility = View.VISIBLE
                    holder?.mSubmitTv?.visibility = View.GONE

                    // The elapsed-realtime clock is not moved by changes to the wall clock.
                    // Example: ticketTime "90" first bound at 1,000,000 ms gives an end of
                    // 1,090,000. A rebind at 1,030,000 starts a 60,000 ms timer. If the end has
                    // already passed, the duration is not positive and CountDownTimer.start
                    // finishes at once.
                    val endTime = mEndTimes.getOrPut(bean) { SystemClock.elapsedRealtime() + bean.ticketTime.toLong() * 1000 }
                    val countDownTimer: CountDownTimer =
                        object : CountDownTimer(endTime - SystemClock.elapsedRealtime(), 1000) {
                            // Example: 93,784,000 ms is 93,784 s. That gives 1 day (93784/86400),
                            // 2 hours (26 % 24), 3 minutes (1563 % 60) and 4 seconds. The row
                            // shows "1", then "0" "2", "0" "3" and "0" "4".
                            override fun onTick(millisUntilFinished: Long) {
                                // 总天数
                                val days: Long = millisUntilFinished / 1000 / (60 * 60 * 24)
                                // 小时数
                                val hours: Long = millisUntilFinished / 1000 / (60 * 60) % 24
                                // 分钟数
                                val minutes: Long = millisUntilFinished / 1000 / 60 % 60
                                // 秒数
                                val seconds: Long = millisUntilFinished / 1000 % 60

                                // Two-digit day counts fill both day views. One digit hides the
                                // first view. Zero hides the whole day group. Anything above 99 is
                                // capped at "99".
                                if (days in 10..99) {
                                    holder?.mDayTv1?.visibility = View.VISIBLE
                                    holder?.mDayTv1?.text = "" + days.toString()[0]
                                    holder?.mDayTv2?.text = "" + days.toString()[1]
                                } else if (days in 1..9) {
                                    holder?.mDayTv1?.visibility = View.GONE
                                    holder?.mDayTv2?.text = "" + days.toString()[0]
                                } else if (days == 0L) {
                                    holder?.mDayTv1?.visibility = View.GONE
                                    holder?.mDayTv2?.visibility = View.GONE
                                    holder?.mDayTv3?.visibility = View.GONE
                                } else {
                                    holder?.mDayTv1?.visibility = View.VISIBLE
                                    holder?.mDayTv1?.text = "" + 9
                                    holder?.mDayTv2?.text = "" + 9
                                }

                                // After % 24, hours are always 0–23, and single digits are padded
                                // with a leading "0". Minutes and seconds below follow the same
                                // rule after % 60.
                                if (hours in 10..99) {
                                    holder?.mHourTv1?.visibility = View.VISIBLE
                                    holder?.mHourTv1?.text = "" + hours.toString()[0]
                                    holder?.mHourTv2?.text = "" + hours.toString()[1]
                                } else if (hours in 0..9) {
                                    holder?.mHourTv1?.text = "" + 0
                                    holder?.mHourTv2?.text = "" + hours.toString()[0]
                                }

                                if (minutes in 10..99) {
                                    holder?.mMinTv1?.visibility = View.VISIBLE
                                    holder?.mMinTv1?.text = "" + minutes.toString()[0]
                                    holder?.mMinTv2?.text = "" + minutes.toString()[1]
                                } else if (minutes in 0..9) {
                                    holder?.mMinTv1?.text = "" + 0
                                    holder?.mMinTv2?.text = "" + minutes.toString()[0]
                                }

                                if (seconds in 10..99) {
                                    holder?.mSecTv1?.visibility = View.VISIBLE
                                    holder?.mSecTv1?.text = "" + seconds.toString()[0]
                                    holder?.mSecTv2?.text = "" + seconds.toString()[1]
                                } else if (seconds in 0..9) {
                                    holder?.mSecTv1?.text = "" + 0
                                    holder?.mSecTv2?.text = "" + seconds.toString()[0]
                                }
                            }

                            // When the countdown reaches zero, the row switches from the timer to
                            // the submit view.
                            override fun onFinish() {
                                holder?.mTimeRl?.visibility = View.GONE
                                holder?.mSubmitTv?.visibility = View.VISIBLE
                            }
                        }.start()
                    // A null holder stores the timer under key 0.
                    mCountDownTimers.put((holder?.mCardView.hashCode() ?: 0), countDownTimer)
                } else {
                    holder?.mTimeRl?.visibility = View.GONE
                    holder?.mSubmitTv?.visibility = View.VISIBLE
                }

                // The listener captures this bind's bean, so a reused row opens the item it
                // currently shows.
                holder?.itemView?.setOnClickListener(View.OnClickListener {
                    val intent = Intent(mContext, CultureActDetailActivity::class.java)
                    intent.putExtra("eventId", bean.activityId)
                    mContext?.startActivity(intent)
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        // Inflating with parent and false gives the row the RecyclerView's layout params without
        // attaching it yet.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_event_timeeventlist, parent, false)
        return ViewHolder(view)
    }

    /**
     * A row leaving the screen stops ticking, but its end time stays in mEndTimes, so binding the
     * same item again resumes from the right moment.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)

        val timer = mCountDownTimers[holder.mCardView.hashCode()]
        timer?.cancel()
    }
}
