/*
 * Shows one cultural activity fetched by id and drives booking, collecting, sharing and map
 * actions from it. setupViews binds the views and initialized builds the two tabs, then calls
 * requestData, whose success path hands the first parsed entity to bindDataView. mEventInfo is the
 * state shared by every click handler, the booking button and the countdown. When called with
 * isInnerCall true, bindDataView refreshes only the collect state, booking button and countdown;
 * the countdown's finish and the return from login both use this path. Tapping a tab collapses the
 * app bar and scrolls to a section offset measured after binding, while manual scrolling moves the
 * tab indicator back. prepareToBook gates booking on login, account status, a one-time
 * evaluation-agreement query and integralStatus.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import cn.galreren.culture.jiading.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.loper7.tab_expand.ext.toPx
import com.loper7.tab_expand.indicator.LinearIndicator
import com.loper7.tab_expand.text.BaseText
import com.qualeria.culturalJD.SampleApplicationLike
import com.qualeria.culturalJD.activity.UserDialogActivity
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.`object`.ShareInfo
import com.qualeria.culturalJD.view.FastBlurHelper
import com.tortera.Base.BaseMvcActivity
import com.tortera.Entity.ActivityDetailEntity
import com.tortera.Entity.ResultBean
import com.v4.util.CTRouter
import com.v4.util.ChenColorUtils
import com.v4.util.ColorSpanUtils
import com.v4.util.LogicFunUtil
import com.v4.util.UserInfoStore
import com.v4.util.dp
import com.v4.widget.AlphaTitleBarLayout
import com.v4.widget.FlowLayout
import com.v4.widget.ObservableScrollView
import com.v4.widget.RichTextHelper
import app.common.CollectionApi
import app.common.StringUtil
import app.common.ToastUtils
import app.common.WebViewHelper
import app.dialog.ConsumExchangeDialog
import app.dialog2.EventUncommentDialog
import app.image.ImageLoader2
import app.net2.ResponseParser
import app.util2.ToastUtil

class CultureActDetailActivity : BaseMvcActivity() {
    private var mIvCover: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvTicket: TextView? = null
    private var mTvPrice: TextView? = null
    private var mTvDate: TextView? = null
    private var mTvDateRemark: TextView? = null
    private var mTvRemark: TextView? = null
    private var mTvAddress: TextView? = null
    private var mTvExtAddress: TextView? = null
    private var mTvCallPhone: TextView? = null
    private var mTvMap: TextView? = null
    private var mLayoutInfo: LinearLayout? = null
    private var mLayoutTicket: LinearLayout? = null
    private var mLayoutTags: FlowLayout? = null
    private var mTvContentTips: TextView? = null
    private var mTvContentActInfo: TextView? = null
    private var mTvCollect: TextView? = null
    private var mBtnBooking: Button? = null
    private var mLayoutBottomTips: LinearLayout? = null
    private var mUnCommentDialog: EventUncommentDialog? = null
    private var mScrollView: ObservableScrollView? = null
    /**
     * Set by a tab tap and consumed by the app bar offset listener, which scrolls to the chosen
     * section once the bar is fully collapsed and then clears it.
     */
    private var isAutoExpanded = false
    private var mAppBarLayout: AppBarLayout? = null
    private var mCollapsingLayout: CollapsingToolbarLayout? = null
    private var mTabLayout: TabLayout? = null
    private var mTitleBarLayout: AlphaTitleBarLayout? = null
    private var mCoordinatorLayout: CoordinatorLayout? = null
    private var mLayoutTitleUnit: LinearLayout? = null
    private var mLayoutTitleInfo: LinearLayout? = null
    private var mLayoutTitleTips: LinearLayout? = null
    private var mLayoutActUnit: LinearLayout? = null
    private var mLayoutBottomBar: LinearLayout? = null

    companion object {
        const val VIEW_ACT_DETAIL = 1
        const val VIEW_ACT_UNIT = 2
    }

    /**
     * Stays 0 until the first tab tap, then holds VIEW_ACT_DETAIL or VIEW_ACT_UNIT to pick the
     * scroll target.
     */
    private var showViewType = 0
    private var mEventId: String = ""
    private var mEventInfo: ActivityDetailEntity? = null
    /**
     * Only the collect and uncollect calls set and clear this; while it is true a second tap on
     * the collect button is ignored.
     */
    private var mRequestingData = false
    /**
     * The tab listener compares tab text against these entries, so index 0 is the detail section
     * and index 1 is the unit section.
     */
    private var mTabTitles = mutableListOf("详情", "活动单位")
    private var mReserveDialog: ConsumExchangeDialog? = null
    /**
     * Becomes true once the agreement query returns code 1; until then prepareToBook detours
     * through that query.
     */
    private var mDidRequestEvaluationData = false
    /**
     * Set whenever a login check sends the user away, so that onResume knows to refresh the data
     * when they return.
     */
    private var mDidEnterLoginPage: Boolean = false
    private var mCountdownTimer: CountDownTimer? = null
    /**
     * True after a finger touches the scroll view and false after a tab tap, so the animated
     * scroll started by a tab tap does not move the tab indicator.
     */
    private var isScroll: Boolean = false

    /**
     * Scroll offsets of the detail and unit sections. A value of 0 means not yet measured, and the
     * offset listener skips scrolling in that case.
     */
    private var mDetailTopY: Int? = 0
    private var mUnitTopY: Int? = 0

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun bindDataView(eventInfo: ActivityDetailEntity, isInnerCall: Boolean) {
        // Stored first because setActivityIsCollected, refreshBookingButtonState and
        // startCountdownIfNeeded all read mEventInfo rather than the parameter.
        mEventInfo = eventInfo
        mLayoutBottomBar?.visibility = View.VISIBLE
        setActivityIsCollected(eventInfo.activityIsCollect == 1)
        refreshBookingButtonState()
        // Runs after the button refresh, so while a countdown is active its ticks replace whatever
        // title refreshBookingButtonState set.
        startCountdownIfNeeded()
        // The inner path leaves the cover, texts and appended tag, unit and tip views untouched.
        // Without this return, a refresh would append those child views a second time.
        if (isInnerCall) {
            return // 内部局部刷新时, 不必再向后执行
        }
        ImageLoader2.load(this, mIvCover, eventInfo.customActivityIconUrl, 750, 500)
        mTvTitle?.text = eventInfo.activityName
        if (eventInfo.customTagNames!!.isNotEmpty()) {
            mLayoutTags?.visibility = View.VISIBLE
            eventInfo.customTagNames?.forEach {
                val tagView = LayoutInflater.from(this).inflate(R.layout.item_tag_layout2, mLayoutTags, false)
                tagView.findViewById<TextView>(R.id.tv_tag_name).text = it
                mLayoutTags?.addView(tagView)
            }
        } else {
            mLayoutTags?.visibility = View.GONE
        }
        // A value of 2 means reservation is required. For example, 12 left of 50 gives
        // "余票：12/50张", and the span from 3 to 5 colours only the "12" after the three-character
        // prefix.
        if (eventInfo.activityIsReservation == 2) {
            mLayoutTicket?.visibility = View.VISIBLE
            val count = eventInfo.activityAbleCount.toString()
            val text = "余票：$count/${eventInfo.appReservationCount}张"
            val colorSpan = ColorSpanUtils.stringColorSpan(text, 3, 3 + count.length)
            mTvTicket?.text = colorSpan
        } else {
            mLayoutTicket?.visibility = View.GONE
        }
        // prepare for buy restriction
        val buyRestriction = getActivityBuyRestriction(eventInfo)
        // The restriction is wrapped in full-width parentheses. An empty string, which means no
        // limits apply, hides the remark.
        if (buyRestriction.isNotEmpty()) {
            mTvRemark?.text = "（$buyRestriction）"
        } else {
            mTvRemark?.visibility = View.GONE
        }
        mTvDate?.text = getActivityDateTime(eventInfo)
        if (!eventInfo.activityTimeDes.isNullOrEmpty()) {
            mTvDateRemark?.visibility = View.VISIBLE
            mTvDateRemark?.text = eventInfo.activityTimeDes
        } else {
            mTvDateRemark?.visibility = View.GONE
        }
        mTvAddress?.text = eventInfo.activityAddress
        if (!eventInfo.activitySite.isNullOrEmpty()) {
            mTvExtAddress?.visibility = View.VISIBLE
            mTvExtAddress?.text = eventInfo.activitySite
        } else {
            mTvExtAddress?.visibility = View.GONE
        }
        // 价格
        if (eventInfo.activityIsFree == 2) {
            if (eventInfo.activityPrice.isNullOrBlank() || eventInfo.activityPrice == "0") {
                mTvPrice?.text = "收费"
            } else {
                mTvPrice?.text = "￥" + eventInfo.activityPrice
            }
        } else {
            mTvPrice?.text = "免费"
        }
        // prepare for the tips to show
        var detailTips: String = ""
        // The notice wins over the tips: its newlines become <br/> and it is wrapped in a div. For
        // tips, the styled heading is removed, either by dropping the first 92 characters when
        // that exact prefix matches or by deleting the heading text, and #262626 fonts are
        // recoloured to #666666.
        if (!eventInfo.activityNotice.isNullOrEmpty()) {
            detailTips = "<div>" + eventInfo.activityNotice!!.replace("\n", "<br/>") + "</div>"
        } else if (StringUtil.isNotEmpty(eventInfo.activityTips)) {
            val tipsContent = eventInfo.activityTips!!
            if (tipsContent.startsWith("<font color='#FA8808' style='font-family:\"STYuanti-SC-Light\";font-size:\"26px\"'> 温馨提示：</font>")) {
                val tips = tipsContent.substring(92)
                detailTips = tips.replace("<font color='#262626'", "<font color='#666666'")
            } else {
                detailTips =
                    tipsContent.replace("温馨提示：", "").replace("<font color='#262626'", "<font color='#666666'")
            }
        } else
            detailTips = ""
        if (detailTips.isNotEmpty()) {
            mLayoutTitleTips?.visibility = View.VISIBLE
            RichTextHelper.setRichText(this, mTvContentTips, detailTips)
        } else
            mLayoutTitleTips?.visibility = View.GONE
        if (!eventInfo.activityMemo.isNullOrEmpty()) {
            mLayoutTitleInfo?.visibility = View.VISIBLE
            RichTextHelper.setRichText(this, mTvContentActInfo, eventInfo.activityMemo)
        } else {
            mLayoutTitleInfo?.visibility = View.GONE
        }

        // Read 200 ms later so layout has run. View.top is relative to the parent, and this
        // becomes the scroll target for the detail tab.
        mLayoutTitleInfo?.postDelayed({
            mDetailTopY = mLayoutTitleInfo?.top
        }, 200)

        // Each entry has the form "label||value". first() becomes the label and last() the value,
        // so "主办单位：||X" renders "主办单位：" beside "X".
        val actUnitArray = getActivityUnitList(eventInfo)
        if (actUnitArray.isNotEmpty()) {
            mLayoutTitleUnit?.visibility = View.VISIBLE
            actUnitArray.forEach {
                val itemLayout = LinearLayout(this)
                itemLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                itemLayout.orientation = LinearLayout.HORIZONTAL
                val tvLabel = createTextView();
                tvLabel.text = it.split("||").first()
                itemLayout.addView(tvLabel)
                val tvContent = createTextView();
                tvContent.text = it.split("||").last()
                itemLayout.addView(tvContent)
                mLayoutActUnit?.addView(itemLayout)
            }
        } else mLayoutTitleUnit?.visibility = View.GONE

        // Subtracts the collapsing layout's measured height (0 if absent) plus
        // SampleApplicationLike.channelId. For example, a top of 1800, a height of 600 and a
        // channelId of 40 give 1160. The same value also decides when the scroll listener switches
        // the indicator to tab 1.
        mLayoutTitleUnit?.postDelayed({
            mUnitTopY =
                mLayoutTitleUnit?.top?.minus((mCollapsingLayout?.measuredHeight
                    ?: 0) + SampleApplicationLike.channelId)
        }, 200)

        // Each notice gets a "* " prefix in 13sp theme colour. If the list is empty, the container
        // keeps the GONE state set in setupViews.
        val creditNotice = getActivityCreditNotice(eventInfo)
        if (creditNotice.isNotEmpty()) {
            mLayoutBottomTips?.visibility = View.VISIBLE
            creditNotice.forEach {
                val tipsView = TextView(this)
                tipsView.text = "* " + it
                tipsView.textSize = 13f
                tipsView.setPadding(0, 2.dp, 0, 2.dp)
                tipsView.setTextColor(ContextCompat.getColor(this, R.color.color_theme))
                mLayoutBottomTips?.addView(tipsView)
            }
        }
    }

    /**
     * Builds the wrap-content 14sp views that sit side by side as label and value in each unit
     * row.
     */
    private fun createTextView(): TextView {
        return TextView(this).apply {
            layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textSize = 14f
            setTextColor(ContextCompat.getColor(this@CultureActDetailActivity, R.color.text_normal))
        }
    }

    /**
     * 获取活动限购说明文案
     */
    private fun getActivityBuyRestriction(eventInfo: ActivityDetailEntity): String {
        // Checked in order. A ticketSettings value of "Y" overrides the counts with a fixed per-ID
        // limit. Otherwise ticketCount (per order) and ticketNumber (number of bookings) are
        // combined, so 2 and 3 give "每笔订单限购2张票，最多可预订3次". When both are 0 or below, the result is
        // empty and the remark is hidden.
        return if (eventInfo.ticketSettings == "Y") {
            "此活动同一ID限购5张票"
        } else if (eventInfo.ticketCount > 0L && eventInfo.ticketNumber > 0L) {
            "每笔订单限购${eventInfo.ticketCount}张票，最多可预订${eventInfo.ticketNumber}次"
        } else if (eventInfo.ticketCount <= 0L && eventInfo.ticketNumber > 0L) {
            "此活动同一ID限购${eventInfo.ticketNumber}次"
        } else if (eventInfo.ticketCount > 0L && eventInfo.ticketNumber <= 0L) {
            "此活动同一ID每次购买不超过${eventInfo.ticketCount}张票"
        } else {
            ""
        }
    }

    /**
     * 获取活动云豆说明文案
     */
    private fun getActivityCreditNotice(eventInfo: ActivityDetailEntity): List<String> {
        // Yields at most three lines: one for the lowestCredit/costCredit combination, one for a
        // positive deductionCredit, and the price description. For example, a lowest of 100, a
        // cost of 0 and a deduction of 5 produce two lines.
        val creditTips = arrayListOf<String>()
        if (eventInfo.lowestCredit > 0 && eventInfo.costCredit > 0) {
            creditTips.add("预订需要达到${eventInfo.lowestCredit}云豆，且每张需消耗${eventInfo.costCredit}云豆")
        } else if (eventInfo.lowestCredit > 0 && eventInfo.costCredit <= 0) {
            creditTips.add("需要达到${eventInfo.lowestCredit}云豆才可预订")
        } else if (eventInfo.lowestCredit <= 0 && eventInfo.costCredit > 0) {
            creditTips.add("每张票务需要消耗${eventInfo.costCredit}云豆")
        }
        if (eventInfo.deductionCredit > 0) {
            creditTips.add("此活动热门，预订后未到场将会被扣除${eventInfo.deductionCredit}云豆")
        }
        // priceDescribe is shown only for a positive price. activityPrice may carry decimals; a
        // value that is not a number counts as no price.
        if (!eventInfo.priceDescribe.isNullOrEmpty() && !eventInfo.activityPrice.isNullOrEmpty() && (eventInfo.activityPrice!!.toDoubleOrNull() ?: 0.0) > 0) {
            creditTips.add(eventInfo.priceDescribe!!)
        }
        return creditTips
    }

    /**
     * 获取活动时间、日期文案
     */
    private fun getActivityDateTime(eventInfo: ActivityDetailEntity): String {
        // Hyphens become dots. A range is shown only when start and end differ and the end does
        // not contain "23:59", and the first five characters of the end are dropped, so a
        // "YYYY.MM.DD" end shows as "MM.DD". A timeQuantum of "09:00-11:00,14:00-16:00" appends
        // "09:00 - 11:00、14:00 - 16:00".
        var result: String = ""
        val startDate = eventInfo.activityStartTime?.replace("-", ".")
        val endDate: String? = eventInfo.activityEndTime?.replace("-", ".")
        if (startDate != null && endDate != null && startDate != endDate && !endDate.contains("23:59")) {
            result = startDate + " - " + endDate.substring(5)
        } else
            result = startDate ?: ""
        val timeList = eventInfo.timeQuantum?.replace("-", " - ")?.split(",")
        if (timeList == null || timeList.isEmpty()) {
            return result
        } else {
            return result + " " + timeList.joinToString("、")
        }
    }

    /**
     * 获取[指导单位、主办单位、承办单位、协办单位、演出单位]
     */
    private fun getActivityUnitList(eventInfo: ActivityDetailEntity): List<String> {
        // Entries follow a fixed order (guiding, host, organizer, co-organizer, performer) and
        // skip empty fields. They use the "label||value" form that bindDataView splits.
        val result = arrayListOf<String>()
        if (!eventInfo.activityGuidingUnit.isNullOrEmpty()) result.add("指导单位：||" + eventInfo.activityGuidingUnit)
        if (!eventInfo.activityHost.isNullOrEmpty()) result.add("主办单位：||" + eventInfo.activityHost)
        if (!eventInfo.activityOrganizer.isNullOrEmpty()) result.add("承办单位：||" + eventInfo.activityOrganizer)
        if (!eventInfo.activityCoorganizer.isNullOrEmpty()) result.add("协办单位：||" + eventInfo.activityCoorganizer)
        if (!eventInfo.activityPerformed.isNullOrEmpty()) result.add("演出单位：||" + eventInfo.activityPerformed)
        return result
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

    override fun initialized() {
        // An absent extra leaves the id empty, and it is still sent as activityId in requestData.
        mEventId = intent.getStringExtra("eventId") ?: ""
        mTitleBarLayout?.setTitle("活动详情")

        mTabTitles.forEachIndexed { index, title ->
            val tabItem = mTabLayout?.newTab()
            tabItem?.text = title
            mTabLayout?.addTab(tabItem!!, index)
        }

        mTabLayout!!.let {
            // Class.newInstance builds each helper through its no-arg constructor. Each helper is
            // then bound to the same TabLayout to style the indicator and the bold 14/16sp tab
            // text.
            val indicator = LinearIndicator::class.java.newInstance()
            indicator.bindTabLayout(it)
            indicator.setWidth(48.toPx())
                .setHeight(7.toPx())
                .setColor(ContextCompat.getColor(this, R.color.color_theme))
                .bind()

            val tabText = BaseText::class.java.newInstance()
            tabText.bindTabLayout(it)
            tabText.setNormalTextBold(true)
                .setSelectTextBold(true)
                .setNormalTextSize(14f)
                .setSelectTextSize(16f)
                .bind()
        }

        mTabLayout?.getTabAt(0)?.select()
        // false asks for the full bind that fills every section.
        requestData(false)
    }

    private fun refreshBookingButtonState() {
        val eventInfo = mEventInfo
        // A missing entity is treated like a flash-sale activity, so the button stays disabled
        // until data arrives.
        if (eventInfo == null || eventInfo.spikeType == 1) {
            // 秒杀活动
            setBookingButtonTitle("不支持预订秒杀活动", false)
            return
        }
        if (eventInfo.activityIsPast == 1) { // 活动结束
            setBookingButtonTitle("已结束", false)
        } else if (eventInfo.activityIsReservation == 2) { // 活动需要预约
            if (eventInfo.activityAbleCount > 0) { // 活动有余票
                // status is a string, so any value containing the character '1' allows booking.
                // With tickets left but no such character, the button reads "无法预订".
                if (eventInfo.status?.contains("1") == true) {
                    setBookingButtonTitle("立即预订", true)
                } else {
                    setBookingButtonTitle("无法预订", false)
                }
            } else {
                setBookingButtonTitle("已订完", false)
            }
        } else {
            // Reached for activities that need no reservation. The button stays disabled but gets
            // the theme background, because setBookingButtonTitle matches this title before it
            // checks enable.
            setBookingButtonTitle("直接前往", false)
        }
    }

    private fun requestData(isInnerCall: Boolean) {
        val params = hashMapOf<String, Any?>(
            "activityId" to mEventId,
            "userId" to UserInfoStore.getUserId(),
        )
        // Statistics are reported before every load, including the inner refreshes.
        SampleApplicationLike.reportStatistics("https://www.culture-portal.example/appActivity/cmsActivityAppDetail.do", "cmsActivityAppDetail", mEventId)
        showLoading()
        MyHttpRequest.postForm("https://www.culture-portal.example/appActivity/cmsActivityAppDetail.do", params) { code, jsonString ->
            dismissLoading()
            // Code 1 means the request itself succeeded. Any other code shows the raw response
            // text in a toast.
            if (1 == code) {
                val response = ResponseParser.parseResult<Any>(jsonString)
                response.setNullable(false)
                response.parse(
                    "0",
                    object : TypeToken<List<ActivityDetailEntity>>() {}.type,
                    object : TypeToken<List<ActivityDetailEntity.TagInfo>>() {}.type
                )
                if (response.isSuccess) {
                    try {
                        // Only the first entity is used. The separately parsed tag list is
                        // attached to it before binding, and any exception from the casts or the
                        // binding is printed and swallowed, leaving whatever was already bound.
                        val result = response.result as List<ActivityDetailEntity>?
                        if (result.isNullOrEmpty()) {
                            ToastUtils.showMessage("活动数据不存在")
                        } else {
                            val entryInfo = result.first()
                            entryInfo.customTagInfoList =
                                response.parsedData as List<ActivityDetailEntity.TagInfo>?
                            bindDataView(entryInfo, isInnerCall)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    ToastUtils.showMessage(response.message)
                }
            } else {
                ToastUtils.showMessage("数据请求失败:$jsonString")
            }
        }
    }

    /**
     * The background depends on the title first and on enable second. Countdown titles therefore
     * keep the normal background even though the button is disabled, and any other disabled title
     * gets the disabled background.
     */
    private fun setBookingButtonTitle(title: String, enable: Boolean) {
        mBtnBooking?.text = title
        mBtnBooking?.isEnabled = enable
        if (title.startsWith("距抢票")){
            mBtnBooking?.background = AppCompatResources.getDrawable(this, R.drawable.shape_button_bkg)
        } else if (title == "直接前往") {
            mBtnBooking?.background = AppCompatResources.getDrawable(this, R.drawable.shape_button_bkg_theme)
        } else if (title == "即将开始") {
            mBtnBooking?.background = AppCompatResources.getDrawable(this, R.drawable.shape_button_bkg_will_start)
        } else if (title == "秒 杀") {
            mBtnBooking?.background = AppCompatResources.getDrawable(this, R.drawable.shape_button_bkg_seckill)
        } else if (enable == false || title == "未开始") {
            mBtnBooking?.background = AppCompatResources.getDrawable(this, R.drawable.shape_button_bkg_disable)
        } else {
            mBtnBooking?.background = AppCompatResources.getDrawable(this, R.drawable.shape_button_bkg)
        }
    }

    /**
     * 启动抢票倒计时
     */
    private fun startCountdownIfNeeded() {
        // The old timer is cancelled first so repeated binds, such as the refresh in onFinish,
        // never run two timers.
        mCountdownTimer?.cancel()
        mCountdownTimer = null
        val eventInfo = mEventInfo ?: return
        // A countdown runs only for a positive ticketTime, in seconds, on a reservation activity
        // that is neither past nor a flash sale.
        if (StringUtil.isNotEmpty(eventInfo.ticketTime) &&
            eventInfo.ticketTime!!.toInt() > 0 &&
            eventInfo.activityIsPast != 1 &&
            eventInfo.spikeType != 1 &&
            eventInfo.activityIsReservation == 2
        ) {
            val countdownDuration: Long = eventInfo.ticketTime!!.toLong() * 1000
            mCountdownTimer = object : CountDownTimer(countdownDuration, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // For example, 90061 seconds split into 1 day, 01 hours, 01 minutes and 01
                    // seconds. Days are capped at 99, and the day part is omitted when it is 0.
                    val secondsInFuture = millisUntilFinished / 1000
                    var day: Long = secondsInFuture / (60 * 60 * 24);
                    val hour: Long = secondsInFuture / (60 * 60) % 24;
                    val mins: Long = secondsInFuture / 60 % 60;
                    val secs: Long = secondsInFuture % 60;
                    if (day > 99) {
                        day = 99
                    }
                    val text = if (day > 0) {
                        java.lang.String.format("距抢票 %d天 %02d时%02d分%02d秒", day, hour, mins, secs)
                    } else {
                        java.lang.String.format("距抢票 %02d时%02d分%02d秒", hour, mins, secs)
                    }
                    setBookingButtonTitle(text, false)
                }

                // Booking is enabled right away. The inner refresh then lets the server data reset
                // the button, and a new countdown starts if ticketTime is still positive.
                override fun onFinish() {
                    setBookingButtonTitle("立即预订", true)
                    // 重新加载活动详情
                    requestData(true)
                }
            }
            mCountdownTimer?.start()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListeners() {
        mTitleBarLayout?.setOnLeftClickListener(View.OnClickListener {
            finish()
        })

        mTitleBarLayout?.setOnRightClickListener(View.OnClickListener {
            // Sharing does nothing until data has loaded. The screen is captured for the blurred
            // dialog backdrop, and the share URL is also written to
            // SampleApplicationLike.searchKeyword.
            val eventInfo = mEventInfo ?: return@OnClickListener
            val intent = Intent(this, UserDialogActivity::class.java)
            FastBlurHelper.captureScreen(this)
            val shareInfo = ShareInfo()
            shareInfo.title = eventInfo.activityName
            shareInfo.imageUrl = eventInfo.customActivityIconUrl
            SampleApplicationLike.searchKeyword = eventInfo.shareUrl
            shareInfo.contentUrl = eventInfo.shareUrl
            shareInfo.content = WebViewHelper.toHtml(eventInfo.activityMemo.toString())
            intent.putExtra("shareInfo", shareInfo)
            intent.putExtra("DialogType", 30)
            startActivity(intent)
        })

        // The title bar starts fully transparent. The offset listener scales alpha by |offset| /
        // totalScrollRange, so an offset of -300 with a range of 600 gives 0.5.
        mTitleBarLayout?.setBackgroundColor(ChenColorUtils.changeAlpha(resources.getColor(R.color.color_theme), 0f));
        mTitleBarLayout?.setTitleColor(
            ChenColorUtils.changeAlpha(resources.getColor(R.color.color_white), 0f))
        mAppBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange
                mTitleBarLayout?.setBackgroundColor(ChenColorUtils.changeAlpha(resources.getColor(R.color.color_theme), alpha));
                mTitleBarLayout?.setTitleColor(ChenColorUtils.changeAlpha(resources.getColor(R.color.color_white), alpha))
                if (isAutoExpanded) {
                    // The scroll waits until the bar is fully collapsed. An unmeasured target
                    // returns early without clearing isAutoExpanded, so the scroll is retried on
                    // the next offset change.
                    if (mCollapsingLayout?.measuredHeight == Math.abs(verticalOffset)) {
                        when (showViewType) {
                            VIEW_ACT_DETAIL -> {
                                if (mDetailTopY == 0) return
                                mScrollView?.smoothScrollTo(0, mDetailTopY!!)
                            }

                            VIEW_ACT_UNIT -> {
                                if (mUnitTopY == 0) return
                                mScrollView?.smoothScrollTo(0, mUnitTopY!!)
                            }
                        }
                        isAutoExpanded = false
                    }
                }
            }
        })
        // Returning false lets the scroll view still handle the touch; the listener only records
        // that the user started the scroll.
        mScrollView?.setOnTouchListener { _, motionEvent ->
            if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            false
        }
        mScrollView?.setScrollViewListener(object : ObservableScrollView.OnScrollViewListener {
            override fun onScrollChanged(x: Int, y: Int) {
                if (isScroll) {
                    // setScrollPosition moves only the indicator and does not select a tab, so the
                    // selection listener does not fire and start another auto-scroll.
                    if (y > mUnitTopY!!) {
                        mTabLayout?.setScrollPosition(1, 0f, true)
                    } else if (y > mDetailTopY!!) {
                        mTabLayout?.setScrollPosition(0, 0f, true)
                    }
                }
            }
        })
        mTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The tab tap only collapses the app bar with animation and records the target; the
            // actual scroll happens in the offset listener.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                isScroll = false
                if (tab?.text == mTabTitles[0]) {
                    isAutoExpanded = true
                    mAppBarLayout?.setExpanded(false, true)
                    showViewType = VIEW_ACT_DETAIL
                } else if (tab?.text == mTabTitles[1]) {
                    isAutoExpanded = true
                    mAppBarLayout?.setExpanded(false, true)
                    showViewType = VIEW_ACT_UNIT
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })
        mTvCallPhone?.setOnClickListener {
            mEventInfo?.let { eventInfo ->
                LogicFunUtil.callPhone(this, eventInfo.activityTel)
            }
        }
        mTvMap?.setOnClickListener {
            val eventInfo = mEventInfo ?: return@setOnClickListener
            // The map opens only when both coordinates are positive, so 0,0 counts as no location.
            if (eventInfo.activityLat > 0 && eventInfo.activityLon > 0) {
                checkAndGetPermission()
            } else
                ToastUtil.showToast(this, "没有相关位置信息")
        }

        mTvCollect?.setOnClickListener {
            // Uses the selected state kept by setActivityIsCollected to decide between cancelling
            // and adding.
            if (it.isSelected) {
                cancelCollect()
            } else {
                addCollect()
            }
        }

        mBtnBooking?.setOnClickListener {
            prepareToBook()
        }
    }

    private fun checkAndGetPermission() {
        // Routes to the map page with type "2", the activity name, the address and the coordinates
        // read from mEventInfo.
        val mutableMapOf = mutableMapOf<String, Any?>("type" to "2")
        mutableMapOf["title"] = mEventInfo?.activityName
        mutableMapOf["address"] = mEventInfo?.activityAddress
        mutableMapOf["lat"] = mEventInfo?.activityLat
        mutableMapOf["lon"] = mEventInfo?.activityLon
        CTRouter.routePage(this, "common/mapLocation", mutableMapOf)
    }

    /**
     * 添加收藏
     */
    private fun addCollect() {
        // The checks run in order: a usable id, a login (otherwise the flag is set so onResume
        // refreshes), the forbidden-account notice, then the in-flight guard. The guard is cleared
        // in the callback whether the request succeeds or fails.
        val eventInfo = mEventInfo ?: return
        val activityId = eventInfo.activityId
        if (activityId.isNullOrBlank()) return
        if (!LogicFunUtil.checkUserLogin(this, true)) {
            mDidEnterLoginPage = true
            return
        }
            if (LogicFunUtil.showAccountForbiddenNotice(this, false)) return
            if (mRequestingData) return
        mRequestingData = true
        CollectionApi.collectActivity(this, activityId) {
            if (it) {
                setActivityIsCollected(true)
                ToastUtil.showToast(this, "收藏成功")
            } else
                ToastUtil.showToast(this, "收藏失败")
            mRequestingData = false
        }
    }

    /**
     * 取消收藏
     */
    private fun cancelCollect() {
        // Mirrors addCollect's checks and guard, and on success clears the collected state.
        val eventInfo = mEventInfo ?: return
        val activityId = eventInfo.activityId
        if (activityId.isNullOrBlank()) return
        if (!LogicFunUtil.checkUserLogin(this, true)) {
            mDidEnterLoginPage = true
            return
        }
        if (LogicFunUtil.showAccountForbiddenNotice(this, false)) return
        if (mRequestingData) return
        mRequestingData = true
        CollectionApi.cancelCollectActivity(this, activityId) {
            if (it) {
                setActivityIsCollected(false)
                ToastUtil.showToast(this, "取消收藏")
            } else
                ToastUtil.showToast(this, "操作失败")
            mRequestingData = false
        }
    }

    /**
     * Keeps the button's selected state and the entity's activityIsCollect flag in step, so a
     * later rebind from the same entity shows the same state.
     */
    private fun setActivityIsCollected(isCollected: Boolean) {
        isCollected.also { mTvCollect?.isSelected = it }
        mEventInfo?.activityIsCollect = if (isCollected) 1 else 0
    }

    /**
     * 查询是否需要弹出评价协议窗口，data1 为 1 时直接继续预订
     */
    private fun loadWhetherToEvaluationAlertData() {
        val params = mutableMapOf<String, Any?>()
        params["userId"] = UserInfoStore.getUserId()
        MyHttpRequest.postForm("https://www.culture-portal.example/appActivity/isSignCommentAgreement.do", params) { code, jsonString ->
            if (1 == code) {
                // The flag is set before the result is read, so the prepareToBook calls below skip
                // this query instead of looping. A failed request leaves the flag false, and the
                // next tap queries again.
                mDidRequestEvaluationData = true
                val result = Gson().fromJson(jsonString, ResultBean::class.java) as ResultBean
                ToastUtil.logMessage("是否弹窗", "" + result.toString())
                if (result.data1 == 1) {
                    prepareToBook()
                } else {
                    // The dialog cannot be dismissed by an outside touch. Confirming posts the
                    // agreement choice, closes the dialog and continues booking whatever the
                    // choice was.
                    mUnCommentDialog = EventUncommentDialog(this, {
                        notifyUserConfirmEvaluationDialog()
                        mUnCommentDialog?.dismiss()
                        prepareToBook()
                    })
                    mUnCommentDialog?.setCanceledOnTouchOutside(false)
                    mUnCommentDialog?.show()
                }
            } else {
                ToastUtil.showToast(this, "网络异常，请稍后再试")
            }
        }
    }

    private fun notifyUserConfirmEvaluationDialog() {
        val uncommentDialog = mUnCommentDialog ?: return
        val params = mutableMapOf<String, Any?>()
        // Sends "1" or "0" from the dialog's agreed state; the response is ignored.
        params["isSign"] = if (uncommentDialog.agreed) "1" else "0"
        params["userId"] = UserInfoStore.getUserId()
        MyHttpRequest.postForm("https://www.culture-portal.example/appActivity/addCommentAgreement.do", params) { _, _ -> }
    }

    /**
     * 跳转预订页面
     */
    private fun gotoBookingPage() {
        // mEventId is appended to the query string as-is.
        SampleApplicationLike.openBannerWeb(this, "https://www.culture-portal.example/wechatActivity/preActivityOrder.do?activityId=" + mEventId, "")
    }

    /**
     * 检查登录、账号状态、评价协议及云豆状态后前往预订
     */
    private fun prepareToBook() {
        val eventInfo = mEventInfo ?: return
        if (!LogicFunUtil.checkUserLogin(this, true)) {
            mDidEnterLoginPage = true
            return
        }
        if (LogicFunUtil.showAccountForbiddenNotice(this, true)) {
            return
        }
        if (!mDidRequestEvaluationData) {
            // 显示是否弹窗
            loadWhetherToEvaluationAlertData()
            return
        }
        // A status of "0" allows booking, and "1" and "2" show credit toasts. Any other value does
        // nothing. onResume may overwrite this value locally after a login.
        if ("0" == eventInfo.integralStatus) {
            if (eventInfo.reserveSure == 2 && StringUtil.isNotEmpty(eventInfo.reserveMessage)) {
                // The confirm dialog is built once and reused; later taps only update its message
                // before showing it again.
                if (mReserveDialog == null) {
                    mReserveDialog =
                        ConsumExchangeDialog(
                            this,
                            eventInfo.reserveMessage,
                            {
                                gotoBookingPage()
                                mReserveDialog?.dismiss()
                            }, {
                                mReserveDialog?.dismiss()
                            }).setCancelText("关闭").setOkText("知道了，继续预订").setTitleVisible(true)
                } else {
                    mReserveDialog?.setMessage(eventInfo.reserveMessage)
                }
                mReserveDialog?.show()
            } else
                gotoBookingPage()
        } else if ("1" == eventInfo.integralStatus) {
            ToastUtils.showMessage("您的云豆未达到最低要求")
        } else if ("2" == eventInfo.integralStatus) {
            ToastUtils.showMessage("您的云豆不够抵扣")
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        mTitleBarLayout = findViewById(R.id.title_bar_layout)
        compatImmersionPadding(mTitleBarLayout)

        mLayoutInfo = findViewById(R.id.layout_content)
        mLayoutTags = findViewById(R.id.flow_layout)
        mLayoutTicket = findViewById(R.id.ticket_layout)

        mAppBarLayout = findViewById(R.id.app_bar)
        mCoordinatorLayout = findViewById(R.id.coordinator)
        mCollapsingLayout = findViewById(R.id.toolbar_layout)
        mLayoutBottomTips = findViewById(R.id.layout_bottom_tips)
        mBtnBooking = findViewById(R.id.btn_booking)
        mTabLayout = findViewById(R.id.tab_layout)
        mScrollView = findViewById(R.id.scroll_view)
        mLayoutTitleTips = findViewById(R.id.layout_header_tips)
        mLayoutTitleInfo = findViewById(R.id.layout_header_info)
        mLayoutTitleUnit = findViewById(R.id.layout_header_unit)
        mLayoutActUnit = findViewById(R.id.layout_act_unit)
        mLayoutBottomBar = findViewById(R.id.bottom_bar_layout)

        // Posted so the title bar has been measured. Its height is added to the coordinator's top
        // padding so content starts below the overlaid bar.
        mTitleBarLayout?.post {
            if (mCoordinatorLayout != null) {
                mCoordinatorLayout?.setPadding(
                    mCoordinatorLayout!!.paddingLeft,
                    mCoordinatorLayout!!.paddingTop + mTitleBarLayout!!.height,
                    mCoordinatorLayout!!.paddingRight,
                    mCoordinatorLayout!!.paddingBottom
                )
            }
        }

        mIvCover = findViewById(R.id.iv_thumb)
        mTvTitle = findViewById(R.id.tv_title)
        mTvPrice = findViewById(R.id.tv_price)
        mTvTicket = findViewById(R.id.tv_tickets)
        mTvRemark = findViewById(R.id.tv_remark)
        mTvDate = findViewById(R.id.tv_date)
        mTvDateRemark = findViewById(R.id.tv_date_remark)
        mTvAddress = findViewById(R.id.tv_address)
        mTvExtAddress = findViewById(R.id.tv_ext_address)
        mTvCallPhone = findViewById(R.id.tv_call_phone)
        mTvMap = findViewById(R.id.tv_map)
        mTvContentTips = findViewById(R.id.wb_content_tips)
        mTvContentActInfo = findViewById(R.id.wb_content_act)
        mTvCollect = findViewById(R.id.tv_collect)

        // The tips container and the bottom bar start hidden; bindDataView shows them once data
        // arrives.
        mLayoutBottomTips?.removeAllViews()
        mLayoutBottomTips?.visibility = View.GONE

        mLayoutActUnit?.removeAllViews()
        mLayoutBottomBar?.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_act_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onFinish from requesting data and touching views after
        // destroy, and the dialogs are dismissed with the window.
        mCountdownTimer?.cancel()
        mReserveDialog?.dismiss()
        mUnCommentDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Acts only on a return from a login prompt and only once data is loaded. The flag is
        // cleared even if the user did not log in.
        if (mDidEnterLoginPage) {
            val event = mEventInfo
            if (event == null) return
            mDidEnterLoginPage = false
            if (UserInfoStore.isLoggedIn()) {
                requestData(true)
                val userInfo = UserInfoStore.getUser()
                // Derives integralStatus from the user's credit: below lowestCredit gives "1",
                // below costCredit gives "2", otherwise "0". For example, a credit of 50 with a
                // lowest of 100 gives "1". requestData is asynchronous, so this applies to the
                // current entity until the response replaces mEventInfo.
                val credit = userInfo?.userIntegral ?: 0L
                if (credit < event.lowestCredit) {
                    mEventInfo?.integralStatus = "1"
                } else if (credit < event.costCredit) {
                    mEventInfo?.integralStatus = "2"
                } else {
                    mEventInfo?.integralStatus = "0"
                }
            }
        }
    }
}
