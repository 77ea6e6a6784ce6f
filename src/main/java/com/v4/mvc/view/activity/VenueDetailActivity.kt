/*
 * Shows one venue's detail screen. It reads the venue id from the launching intent, loads the
 * venue record and fills the header, price, hours, tags, banner and rich description, then starts
 * three separate requests for the venue's rooms, activities and paged comments. setupViews binds
 * views and adapters, setListeners wires the clicks, and initialized starts the first load, so
 * responses always arrive after the views exist. Room, collect and comment actions that open a
 * login prompt set mDidEnterLoginPage, and onResume uses it to refresh only the collect state once
 * the user is signed in. Comment paging state in mPageIndex, mPageTotal, mIsLoadData and
 * mHasLoadMore is shared by the load-more listener, the comment request and its failure path.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.galreren.culture.jiading.R

import com.loper7.tab_expand.ext.toPx
import com.previewlibrary.enitity.IThumbViewInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.SampleApplicationLike
import com.qualeria.culturalJD.activity.ActivityRoomListActivity
import com.qualeria.culturalJD.activity.UserDialogActivity
import com.qualeria.culturalJD.activity.VenueMoreActivity
import com.qualeria.culturalJD.activity.WriteCommentActivity
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.`object`.CommentEntity
import com.qualeria.culturalJD.`object`.RoomItemEntity
import com.qualeria.culturalJD.`object`.ShareInfo
import com.qualeria.culturalJD.view.FastBlurHelper
import com.tortera.Base.BaseMvcActivity
import com.tortera.Entity.ActivityItemEntity
import com.tortera.Entity.VenueDetailEntity
import com.v4.mvc.adapter.BannerViewAdapter
import com.v4.mvc.adapter.CommentListAdapter
import com.v4.mvc.adapter.VenueActAdapter
import com.v4.mvc.adapter.VenueRoomAdapter
import com.v4.mvc.entity.ImageViewInfo
import com.v4.util.CTRouter
import com.v4.util.LogicFunUtil
import com.v4.util.UserInfoStore
import com.v4.widget.AlphaTitleBarLayout
import com.v4.widget.CornerFrameLayout
import com.v4.widget.FlowLayout
import com.v4.widget.LinearDividerItemDecoration
import com.v4.widget.ObservableScrollView
import com.v4.widget.RichTextHelper
import com.v4.widget.RadiusCardView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.indicator.DrawableIndicator

import app.common.CollectionApi
import app.common.HtmlUtils
import app.common.ToastUtils
import app.image.ImageLoader2
import app.net2.ResponseParser
import app.util2.ToastUtil
import app.util2.TextUtil

import com.google.gson.reflect.TypeToken

class VenueDetailActivity : BaseMvcActivity() {

    private var mBannerView: BannerViewPager<String>? = null
    private var mBannerViewAdapter: BaseBannerAdapter<String>? = null
    private var mScrollView: ObservableScrollView? = null
    private var mTvCallPhone: TextView? = null
    private var mTvMap: TextView? = null
    private var mTvCollect: TextView? = null
    private var mContentTitle: TextView? = null
    private var mTitleBarLayout: AlphaTitleBarLayout? = null
    private var mDrawableIndicator: DrawableIndicator? = null
    private var mFlowLayout: FlowLayout? = null
    private var mTvVenuePrice: TextView? = null
    private var mTvRemark: TextView? = null
    private var mOpenTime: TextView? = null
    private var mOpenRemark: TextView? = null
    private var mLocation: TextView? = null
    private var mActMore: TextView? = null
    private var mVenueMore: TextView? = null
    private var mLayoutActivity: ConstraintLayout? = null
    private var mLayoutRoom: ConstraintLayout? = null
    private var mLayoutVenue: LinearLayout? = null
    private var mRichContent: TextView? = null
    private var mActRecycleView: RecyclerView? = null
    private var mRoomRecycleView: RecyclerView? = null
    private var mCommentNum: TextView? = null
    private var mCommentRecycleView: RecyclerView? = null
    private var mLayoutComment: RadiusCardView? = null
    private var mBtnCollect: LinearLayout? = null
    private var mBtnComment: CornerFrameLayout? = null

    /**
     * Both lists start empty and are handed to their adapters at construction. Each successful
     * list response replaces the field with a trimmed list and passes it to setNewData, and the
     * click handlers index into these fields.
     */
    private var mVenActDataList: List<ActivityItemEntity> = emptyList()
    private var mVenRoomDataList: List<RoomItemEntity> = emptyList()
    /**
     * Handed to CommentListAdapter in setupViews. A first page clears and refills it, load-more
     * appends to it, and its size is compared with mPageTotal to decide whether more pages exist.
     */
    private var mCommentDataList = mutableListOf<CommentEntity>()
    /**
     * Stays null until the detail request returns a non-empty list. The share, map and comment
     * buttons stop early while it is null, and the list requests fall back to venue id "0" without
     * it.
     */
    private var mVenueInfo: VenueDetailEntity? = null

    private var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Offset sent as pageIndex in the comment request. It moves in steps of 20 to match pageNum,
     * so the third page is requested with offset 40.
     */
    private var mPageIndex = 0
    /**
     * Taken from resp.getPageCount() on each non-empty comment page. The same number is shown as
     * the comment count.
     */
    private var mPageTotal = 0
    /**
     * Set to true by a load-more gesture and reset to false only by getCommentData. It decides
     * whether a page is appended or replaces the list, and how an empty or failed response is
     * handled.
     */
    private var mIsLoadData = false
    /**
     * Recomputed after every bound page as list size below mPageTotal. It starts false, so a pull
     * before any page arrives only shows the no-more toast.
     */
    private var mHasLoadMore = false

    private var mVenueActAdapter: VenueActAdapter? = null
    private var mVenueRoomAdapter: VenueRoomAdapter? = null
    private var mCommentListAdapter: CommentListAdapter? = null
    /**
     * Set whenever a login check fails and opens the login flow. onResume clears it and refreshes
     * the collect state if the user is now signed in.
     */
    private var mDidEnterLoginPage = false

    /**
     * Filled from the "venueId" extra in initialized. When it is null or empty, the detail,
     * comment and collect requests stop early.
     */
    private var mVenueId: String? = ""
    /**
     * Rebuilt in bindViewData from the unresized image URLs, in banner order.
     */
    private var mThumbViewInfo: List<IThumbViewInfo> = mutableListOf()
    /**
     * Mirrors the collect state. It is set from venueIsCollect, flipped after each successful add
     * or cancel, and read by the collect button to choose which request to send.
     */
    private var isChoice = false

    override fun getLayoutId(): Int = R.layout.activity_venue_detail

    override fun setupViews(savedInstanceState: Bundle?) {
        mTitleBarLayout = findViewById(R.id.title_bar_layout)
        compatImmersionPadding(mTitleBarLayout)

        mScrollView = findViewById(R.id.scroll_view)
        mTvCallPhone = findViewById(R.id.tv_call_phone)
        mTvMap = findViewById(R.id.tv_distance)
        mBannerView = findViewById(R.id.banner_view)
        mContentTitle = findViewById(R.id.tv_content_title)
        mDrawableIndicator = findViewById(R.id.indicator_view)
        mFlowLayout = findViewById(R.id.flow_layout)
        mTvVenuePrice = findViewById(R.id.tv_price)
        mTvRemark = findViewById(R.id.tv_mark)
        mOpenTime = findViewById(R.id.tv_open_time)
        mOpenRemark = findViewById(R.id.tv_open_remark)
        mLocation = findViewById(R.id.tv_location)

        mActMore = findViewById(R.id.tv_act_more)
        mVenueMore = findViewById(R.id.tv_more)

        mLayoutActivity = findViewById(R.id.layout_activity)
        mLayoutRoom = findViewById(R.id.layout_room)
        mLayoutVenue = findViewById(R.id.layout_venue)

        mActRecycleView = findViewById(R.id.rv_activity)
        mRoomRecycleView = findViewById(R.id.rv_room)

        mRichContent = findViewById(R.id.tv_content)

        mCommentNum = findViewById(R.id.tv_comment)
        mTvCollect = findViewById(R.id.tv_collect)
        mBtnCollect = findViewById(R.id.btn_collect)
        mBtnComment = findViewById(R.id.btn_comment)

        mLayoutComment = findViewById(R.id.comment)
        mRefreshLayout = findViewById(R.id.refresh_layout)
        mCommentRecycleView = findViewById(R.id.rv_comment)

        // The adapter and lifecycle are set before create(), so the pager is built with both.
        // bindViewData supplies the images later through refreshData.
        mBannerView?.let {
            mBannerViewAdapter = BannerViewAdapter(this)
            it.setAdapter(mBannerViewAdapter)
            it.setLifecycleRegistry(lifecycle)
            it.create()
        }
        mBannerView?.let { bannerView ->
            mDrawableIndicator?.let { indicatorView ->
                indicatorView.setIndicatorGap(6.toPx())
                //设置指示器默认和选中的图片样式
                indicatorView.setIndicatorDrawable(
                    R.drawable.shape_indicator_normal,
                    R.drawable.shape_indicator_selected
                )
                //设置指示器默认和选中的宽高（单位：px）
                indicatorView.setIndicatorSize(4.toPx(), 4.toPx(), 12.toPx(), 4.toPx())
            }
            // The indicator is styled before it is attached: 6 gap, a selected dot 12 wide and
            // normal dots 4 wide, all 4 high, each value passed through toPx.
            bannerView.setIndicatorView(mDrawableIndicator)
        }

        mActRecycleView?.let {
            val layoutManager = LinearLayoutManager(this)
            // Activity cards scroll sideways in a single row.
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            it.layoutManager = layoutManager
        }
        // A zero change duration removes the cross-fade that RecyclerView's default animator plays
        // when an item changes.
        mActRecycleView?.itemAnimator?.changeDuration = 0L
        mVenueActAdapter = VenueActAdapter(this, mVenActDataList)
        // setHasStableIds(true) tells RecyclerView to match items by getItemId across updates
        // instead of by position only.
        mVenueActAdapter!!.setHasStableIds(true)
        mActRecycleView?.adapter = mVenueActAdapter
        mVenueActAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // Checks the position against the current field, because a later response may have
                // replaced it with a shorter list. Out-of-range taps are ignored.
                if (mVenActDataList.size <= position) {
                    return
                }
                val venueActInfo: ActivityItemEntity = mVenActDataList[position]
                CTRouter.routePage(this@VenueDetailActivity, "activity/detail", venueActInfo.activityId, null)
            }
        })

        mRoomRecycleView?.layoutManager = LinearLayoutManager(this)
        val horizontalDecoration = LinearDividerItemDecoration(this, RecyclerView.VERTICAL, 24)
        mRoomRecycleView?.addItemDecoration(horizontalDecoration)
        mRoomRecycleView?.itemAnimator?.changeDuration = 0L
        mVenueRoomAdapter = VenueRoomAdapter(this, mVenRoomDataList)
        mVenueRoomAdapter!!.setHasStableIds(true)
        mRoomRecycleView?.adapter = mVenueRoomAdapter
        mVenueRoomAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                if (mVenRoomDataList.size <= position) {
                    return
                }
                val curRoomInfo = mVenRoomDataList[position] ?: return
                // Opening a room requires login. A failed check marks mDidEnterLoginPage so
                // onResume can refresh after sign-in; the tap itself is not replayed.
                if (!LogicFunUtil.checkUserLogin(this@VenueDetailActivity, true)) {
                    mDidEnterLoginPage = true
                    return
                }
                CTRouter.routePage(this@VenueDetailActivity, "room/detail", curRoomInfo.roomId)
            }
        })

        mCommentRecycleView?.layoutManager = LinearLayoutManager(this)
        mCommentRecycleView?.itemAnimator?.changeDuration = 0L
        mCommentListAdapter = CommentListAdapter(this, mCommentDataList)
        mCommentListAdapter!!.setHasStableIds(true)
        mCommentRecycleView?.adapter = mCommentListAdapter
    }

    override fun initialized() {
        // The extra may be missing. requestData reports an empty id with a toast and sends no
        // request.
        mVenueId = intent.getStringExtra("venueId")
        requestData(false)
    }

    /**
     * Left empty because each request in this class handles its response in its own callback.
     */
    public override fun loadDataSuccess(data: Any?, requestTag: String?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code used when opening WriteCommentActivity. Any return from that
        // screen, whatever its resultCode, reloads comments from the first page.
        if (requestCode == 101) {
            if (mCommentDataList.isNotEmpty()) {
                mCommentDataList.clear()
            }
            getCommentData()
        }
    }

    public override fun onResume() {
        super.onResume()
        // Acts only after a login prompt and once venue data exists. requestData(true) fetches the
        // detail again, but bindViewData then stops after the collect state, so the lists are not
        // reloaded. If the user is still signed out, the flag is just cleared.
        if (mDidEnterLoginPage && mVenueInfo != null) {
            mDidEnterLoginPage = false
            if (UserInfoStore.isLoggedIn())
                requestData(true)
        }
    }

    private fun requestData(localRefresh: Boolean) {
        if (TextUtils.isEmpty(mVenueId)) {
            ToastUtil.showToast(this, "场馆详情ID错误")
            return
        }
        val map = HashMap<String, String>()
        // The user id is sent with the venue id; bindViewData reads the collect state for this
        // screen from venueIsCollect in the response.
        map["userId"] = UserInfoStore.getUserId()
        map["venueId"] = mVenueId!!

        // Reports the detail request to the app's statistics before the request itself starts.
        SampleApplicationLike.reportStatistics("https://www.venue-portal.example/appVenue/cmsVenueAppDetail.do", "cmsVenueAppDetail", mVenueId)

        showLoading()
        // dismissLoading runs first in the callback, so the loading indicator closes on every
        // outcome.
        MyHttpRequest.postForm("https://www.venue-portal.example/appVenue/cmsVenueAppDetail.do", map) { what: Int, result: String ->
            dismissLoading()
            // Only a callback code of 1 is parsed. Any other code shows the raw result text in a
            // toast.
            if (1 == what) {
                val resp = ResponseParser.parseJson<Any>(result)
                resp.setNullable(false)
                // The body is parsed as a list of VenueDetailEntity and only the first element is
                // used. A null or empty list shows an error toast and leaves the screen untouched.
                resp.parseResponse("0", object : TypeToken<List<VenueDetailEntity?>?>() {}.type)
                if (resp.isSuccess) {
                    val listVenueInfo = resp.result as List<VenueDetailEntity>?
                    if (listVenueInfo.isNullOrEmpty()) {
                        ToastUtil.showToast(this, "返回数据错误")
                    } else {
                        mVenueInfo = listVenueInfo.first()
                        bindViewData(localRefresh)
                    }
                } else {
                    ToastUtil.showToast(this, resp.getMessage())
                }
            } else {
                ToastUtils.showMessage("数据请求失败:$result")
            }
        }
    }

    /**
     * 底部列表获取
     */
    private fun getListData() {
        // The three requests start one after another without waiting. Each callback updates its
        // own section, so the order in which they finish does not matter.
        getRoomList()
        getActivityList()
        getCommentData()
    }

    /**
     * 绑定场馆数据
     */
    @SuppressLint("SetTextI18n")
    private fun bindViewData(localRefresh: Boolean) {
        // The collect state is bound before the localRefresh check, so onResume's refresh updates
        // only the collect button. A full bind goes on to fill the page and start the list
        // requests.
        val venueInfo = this.mVenueInfo ?: return
        mTvCollect?.isSelected = venueInfo.venueIsCollect == 1
        isChoice = venueInfo.venueIsCollect == 1
        if (localRefresh) return

        // Any venueIsFree other than 2 shows the free label, including 0 or a missing value. Only
        // 2 shows the charged label.
        if (venueInfo.venueIsFree != 2) {
            mTvVenuePrice?.text = "免费"
        } else {
            mTvVenuePrice?.text = "收费"
        }
        // The remark line appears only for a real price: null, blank, "0" and the literal text
        // "null" hide it. With price "30" and no notice it reads 30 plus the per-person unit; a
        // notice, when present, is appended after a space.
        if (!venueInfo.venuePrice.isNullOrBlank() && venueInfo.venuePrice != "0" && venueInfo.venuePrice != "null") {
            mTvRemark?.visibility = View.VISIBLE
            if (venueInfo.venuePriceNotice.isNullOrBlank()) {
                mTvRemark?.text = "${venueInfo.venuePrice}元/人"
            } else {
                mTvRemark?.text = "${venueInfo.venuePrice}元/人 ${venueInfo.venuePriceNotice}"
            }
        } else {
            mTvRemark?.visibility = View.GONE
        }
        mOpenTime?.text = "开放时间：${venueInfo.venueOpenTime} - ${venueInfo.venueEndTime}"
        if (!venueInfo.openNotice.isNullOrBlank()) {
            mOpenRemark?.visibility = View.VISIBLE
            mOpenRemark?.text = venueInfo.openNotice
        } else {
            mOpenRemark?.visibility = View.GONE
        }
        mLocation?.text = venueInfo.venueAddress ?: ""
        mOpenRemark?.text = venueInfo.openNotice ?: ""
        mContentTitle?.text = venueInfo.venueName
        mTitleBarLayout?.setTitle(venueInfo.venueName ?: "")

        // Banner images come from the comma-separated roomIconUrl, with venueIconUrl put first
        // when present. roomIconUrl "a,b" with venueIconUrl "v" gives v, a, b, and each URL is
        // resized to 750 by 500 before display.
        val listImage = TextUtil.splitToList(venueInfo.roomIconUrl, ",")
        if (!venueInfo.venueIconUrl.isNullOrBlank()) {
            listImage.add(0, venueInfo.venueIconUrl)
        }
        mBannerView?.refreshData(listImage.map { ImageLoader2.getResizedUrl(it, 750, 500)})

        // The thumbnail infos keep the original, unresized URLs in the same order as the banner.
        mThumbViewInfo = ArrayList<IThumbViewInfo>().apply {
            listImage.forEach {
                add(ImageViewInfo(it))
            }
        }
        // The rich description section is shown only when venueMemo has text; otherwise the whole
        // section is hidden.
        if (!venueInfo.venueMemo.isNullOrBlank()) {
            RichTextHelper.setRichText(this, mRichContent, venueInfo.venueMemo)
            mLayoutVenue?.visibility = View.VISIBLE
        } else {
            mLayoutVenue?.visibility = View.GONE
        }
        // At most two tag chips are built: dictName when not empty, then the first entry of the
        // comma-separated tagName. dictName "d" with tagName "x,y" gives chips d and x.
        val dictName = venueInfo.dictName
        val listTag = TextUtil.splitToList(venueInfo.tagName, ",")
        val desList = mutableListOf<String>()
        if (!TextUtils.isEmpty(dictName)) {
            desList.add(dictName!!)
        }
        if (listTag.isNotEmpty()) {
            desList.add(listTag.first())
        }
        // Clearing first keeps repeated binds from stacking chips.
        mFlowLayout?.removeAllViews()
        for (text in desList) {
            val view = LayoutInflater.from(this@VenueDetailActivity).inflate(R.layout.item_tag_drak_layout, mFlowLayout, false)
            view.findViewById<TextView>(R.id.tv_tag_name).text = text
            mFlowLayout?.addView(view)
        }
        // The list requests start only on a full bind, after mVenueInfo holds the freshly loaded
        // venue.
        getListData()
    }

    override fun setListeners() {
        mTitleBarLayout?.setOnLeftClickListener {
            finish()
        }
        mTitleBarLayout?.setOnRightClickListener {
            // Sharing needs loaded details. The screen is captured through FastBlurHelper before
            // UserDialogActivity opens with dialog type 30 and the ShareInfo, and the share URL is
            // also stored in SampleApplicationLike.searchKeyword.
            if (mVenueInfo != null) {
                intent = Intent(this, UserDialogActivity::class.java)
                FastBlurHelper.captureScreen(this)
                val shareInfo = ShareInfo()
                shareInfo.title = mVenueInfo?.venueName
                shareInfo.imageUrl = mVenueInfo?.venueIconUrl
                SampleApplicationLike.searchKeyword = mVenueInfo?.shareUrl
                shareInfo.contentUrl = mVenueInfo?.shareUrl
                shareInfo.content = HtmlUtils.formatHtml(mVenueInfo?.venueMemo.toString())
                intent.putExtra("shareInfo", shareInfo)
                intent.putExtra("DialogType", 30)
                startActivity(intent)
            } else {
                ToastUtil.showToast(this, "当前场馆详情不支持分享")
            }
        }
        mTvCallPhone?.setOnClickListener {
            // Passes the phone number as it stands, possibly null, to LogicFunUtil.callPhone.
            LogicFunUtil.callPhone(this@VenueDetailActivity, mVenueInfo?.venueMobile)
        }

        mScrollView?.setScrollViewListener(object : ObservableScrollView.OnScrollViewListener {
            override fun onScrollChanged(x: Int, y: Int) {
                // The title bar's transparency follows the scroll position, with the banner passed
                // as the reference view.
                mTitleBarLayout?.changeAlpha(x, y, mBannerView)
            }
        })
        // This link, shown only when there are more than 10 activities, opens VenueMoreActivity
        // with the id under the key "VenueId" (capital V).
        mActMore?.setOnClickListener {
            val intent = Intent(this, VenueMoreActivity::class.java)
            val bundle = Bundle()
            bundle.putString("VenueId", mVenueInfo?.venueId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // This link, shown when 6 or more rooms came back, opens ActivityRoomListActivity with the
        // venue id and name.
        mVenueMore?.setOnClickListener {
            val intent = Intent(this, ActivityRoomListActivity::class.java)
            intent.putExtra("venueId", mVenueId)
            intent.putExtra("venueName", mVenueInfo?.venueName)
            startActivity(intent)
        }
        mBtnCollect?.setOnClickListener {
            // The checks run in order: login, then the account-forbidden notice, then isChoice
            // picks cancel or add. addCollect and cancelCollect repeat the same checks themselves.
            if (!LogicFunUtil.checkUserLogin(this@VenueDetailActivity, true)) {
                mDidEnterLoginPage = true
                return@setOnClickListener
            }
            if (LogicFunUtil.showAccountForbiddenNotice(this, false)) return@setOnClickListener
            if (isChoice) {
                cancelCollect()
            } else {
                addCollect()
            }
        }
        mTvMap?.setOnClickListener {
            val mVenueInfo = mVenueInfo ?: return@setOnClickListener
            // Both coordinates must be above zero. A venue at 0 or below on either one only shows
            // a no-location toast.
            if (mVenueInfo.venueLat > 0 && mVenueInfo.venueLon > 0) {
                checkAndGetPermission()
            } else {
                ToastUtil.showToast(this, "没有相关位置信息")
            }
        }
        mBtnComment?.setOnClickListener {
            // Writing a comment needs loaded details, login and a passing forbidden-account check.
            // Request code 101 makes onActivityResult reload comments on return, and type "1"
            // matches the type sent when listing comments.
            val mVenueInfo = mVenueInfo ?: return@setOnClickListener
            if (!LogicFunUtil.checkUserLogin(this@VenueDetailActivity, true)) {
                mDidEnterLoginPage = true
                return@setOnClickListener
            }
            if (LogicFunUtil.showAccountForbiddenNotice(this, false)) return@setOnClickListener
            val intent = Intent(this@VenueDetailActivity, WriteCommentActivity::class.java)
            intent.putExtra("Id", mVenueInfo.venueId)
            intent.putExtra("type", "1")
            startActivityForResult(intent, 101)
        }
        // Load-more is always enabled. The listener decides from mHasLoadMore whether any request
        // is sent.
        mRefreshLayout?.setEnableLoadMore(true)
        mRefreshLayout?.setOnLoadMoreListener {
            if (!mHasLoadMore) {
                // With no further pages it ends in the no-more-data state and shows a toast
                // without sending a request.
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
                ToastUtil.showToast(this, "没有更多数据啦~")
            } else {
                // Switches to append mode and moves the offset ahead one page of 20 before the
                // request. onCommentRequestFailed moves it back if the request fails.
                mIsLoadData = true
                mPageIndex = mPageIndex + 20
                getCommentList()
            }
        }
    }

    private fun getActivityList() {
        val mapAct = HashMap<String, String>()
        // Asks for 20 activities from offset 0. The venue id falls back to "0" when no detail has
        // loaded.
        mapAct["venueId"] = mVenueInfo?.venueId ?: "0"
        mapAct["pageIndex"] = "0"
        mapAct["pageNum"] = "20"

        MyHttpRequest.postForm("https://www.venue-portal.example/appVenue/venueAppCmsActivity.do", mapAct
        ) { what: Int, result: String ->
            if (1 == what) {
                val resp = ResponseParser.parseJson<Any>(result)
                resp.setNullable(false)
                resp.parseResponse("0", object : TypeToken<List<ActivityItemEntity?>?>() {}.type)
                if (resp.isSuccess) {
                    val listVenueAct = resp.result as List<ActivityItemEntity>?
                    val realList = listVenueAct ?: emptyList<ActivityItemEntity>()
                    if (realList.isNotEmpty()) {
                        // Up to 10 activities are shown. With 10 or fewer the "more" link is made
                        // INVISIBLE, which keeps its space; above 10, the first 10 show with the
                        // link, so 14 results give 10 cards plus the link. Errors and empty lists
                        // hide the whole section.
                        if (realList.size <= 10) {
                            mVenActDataList = realList
                            mActMore?.visibility = View.INVISIBLE
                        } else {
                            mVenActDataList = realList.subList(0, 10)
                            mActMore?.visibility = View.VISIBLE
                        }
                        mVenueActAdapter?.setNewData(mVenActDataList)
                        mLayoutActivity?.visibility = View.VISIBLE
                    } else {
                        mLayoutActivity?.visibility = View.GONE
                    }
                } else {
                    mLayoutActivity?.visibility = View.GONE
                }
            } else {
                mLayoutActivity?.visibility = View.GONE
            }
        }
    }

    private fun getRoomList() {
        val mapRoom = HashMap<String, String>()
        mapRoom["venueId"] = mVenueInfo?.venueId ?: "0"
        mapRoom["pageIndex"] = "0"
        // Asks for 10 rooms from offset 0, with the same "0" fallback for a missing venue.
        mapRoom["pageNum"] = "10"
        MyHttpRequest.postForm("https://www.venue-portal.example/appVenue/activityAppRoom.do", mapRoom
        ) { what: Int, result: String ->
            if (1 == what) {
                val resp = ResponseParser.parseJson<Any>(result)
                resp.setNullable(false)
                resp.parseResponse("0", object : TypeToken<List<RoomItemEntity?>?>() {}.type)
                if (resp.isSuccess) {
                    val listVenueRoom = resp.result as List<RoomItemEntity>?
                    val realList = listVenueRoom ?: emptyList<RoomItemEntity>()
                    if (realList.isNotEmpty()) {
                        // Fewer than 6 rooms are all shown with "more" hidden. From 6 up, the
                        // first 5 are shown and "more" appears, so 7 rooms display 5. Errors and
                        // empty lists hide the section.
                        if (realList.size < 6) {
                            mVenRoomDataList = realList
                            mVenueMore?.visibility = View.INVISIBLE
                        } else {
                            mVenRoomDataList = realList.subList(0, 5)
                            mVenueMore?.visibility = View.VISIBLE
                        }
                        mVenueRoomAdapter?.setNewData(mVenRoomDataList)
                        mLayoutRoom?.visibility = View.VISIBLE
                    } else {
                        mLayoutRoom?.visibility = View.GONE
                    }
                } else {
                    mLayoutRoom?.visibility = View.GONE
                }
            } else {
                mLayoutRoom?.visibility = View.GONE
            }
        }
    }

    private fun getCommentData() {
        // Resets to the first page in replace mode. This runs on the initial load and after
        // returning from the comment editor.
        mPageIndex = 0
        mIsLoadData = false
        getCommentList()
    }

    private fun getCommentList() {
        if (TextUtils.isEmpty(mVenueId)) {
            return
        }
        val map = HashMap<String, String>()
        // The venue id is sent as moldId with type "1", the current offset and a page size of 20.
        map["moldId"] = mVenueId!!
        map["type"] = "1"
        map["pageIndex"] = mPageIndex.toString()
        map["pageNum"] = "20"
        MyHttpRequest.postForm("https://www.venue-portal.example/appActivity/activityAppComment.do", map
        ) { what: Int, result: String ->
            if (1 == what) {
                val resp = ResponseParser.parseJson<Any>(result)
                resp.setNullable(false)
                resp.parseResponse("0", object : TypeToken<List<CommentEntity?>?>() {}.type)
                if (resp.isSuccess) {
                    val listComment = resp.result as List<CommentEntity>?
                    if (listComment.isNullOrEmpty()) {
                        // An empty page ends load-more in the no-more-data state. On a first page
                        // it hides the comment card instead.
                        if (mIsLoadData) mRefreshLayout?.finishLoadMoreWithNoMoreData() else mLayoutComment?.visibility = View.GONE
                    } else {
                        mLayoutComment?.visibility = View.VISIBLE
                        // The page count is shown as the comment total and kept in mPageTotal for
                        // the has-more check in bindCommentData.
                        mCommentNum?.text = "留言（共${resp.getPageCount()}条）"
                        mPageTotal = resp.getPageCount()
                        bindCommentData(listComment)
                    }
                } else {
                    onCommentRequestFailed()
                    ToastUtil.showToast(this, resp.getMessage())
                }
            } else {
                onCommentRequestFailed()
                ToastUtil.showToast(this, result)
            }
        }
    }

    /** A failed load-more keeps the comments shown and steps the offset back; a failed first page hides them. */
    private fun onCommentRequestFailed() {
        if (mIsLoadData) {
            // Undoing the listener's +20 makes the next load-more retry the same offset, and
            // finishLoadMore(false) ends the gesture as failed.
            mPageIndex -= 20
            mRefreshLayout?.finishLoadMore(false)
        } else {
            mLayoutComment?.visibility = View.GONE
        }
    }

    private fun bindCommentData(data: List<CommentEntity>?) {
        // Copies the page into a local list, so a null page is treated as empty.
        val mDataList = mutableListOf<CommentEntity>()
        if (data != null) {
            mDataList.addAll(data)
        }
        if (mIsLoadData) {
            // Append mode adds the page at the end and notifies only the new range, starting at
            // the old size. With 20 shown and 20 new, positions 20 to 39 are inserted.
            mCommentDataList.addAll(mDataList)
            mRefreshLayout?.finishLoadMore()
            mCommentListAdapter?.notifyItemRangeInserted(
                mCommentDataList.size - mDataList.size, mDataList.size
            )
        } else {
            // Replace mode swaps the content only for a non-empty page; an empty one hides the
            // card.
            if (mDataList.isNotEmpty()){
                mCommentDataList.clear()
                mCommentDataList.addAll(mDataList)
                mCommentListAdapter?.setNewData(mCommentDataList)
                mCommentListAdapter?.notifyDataSetChanged()
                mLayoutComment?.visibility = View.VISIBLE
            } else {
                mLayoutComment?.visibility = View.GONE
            }
        }
        // With a total of 45, sizes 20 and 40 keep this true. At 45 it becomes false, and the next
        // pull shows the no-more toast.
        mHasLoadMore = mCommentDataList.size < mPageTotal
    }

    private fun addCollect() {
        // Returns silently without a venue id and repeats the button's login and forbidden-account
        // checks.
        if (TextUtils.isEmpty(mVenueId)) {
            return
        }
        if (!LogicFunUtil.checkUserLogin(this@VenueDetailActivity, true)) {
            mDidEnterLoginPage = true
            return
        }
        if (LogicFunUtil.showAccountForbiddenNotice(this, false)) return
        // On success it selects the button, sets venueIsCollect to 1 and flips isChoice. On
        // failure it only shows a toast, so the state stays unchanged.
        CollectionApi.collectVenue(this, mVenueId) {
            if (it) {
                mTvCollect?.isSelected = true
                ToastUtil.showToast(this, "收藏成功")
                mVenueInfo?.venueIsCollect = 1
                isChoice = !isChoice
            } else {
                ToastUtil.showToast(this, "收藏失败")
            }
        }
    }

    /**
     * 取消收藏
     */
    private fun cancelCollect() {
        if (TextUtils.isEmpty(mVenueId)) {
            return
        }
        if (!LogicFunUtil.checkUserLogin(this@VenueDetailActivity, true)) {
            mDidEnterLoginPage = true
            return
        }
        if (LogicFunUtil.showAccountForbiddenNotice(this, false)) return
        // Works like addCollect in reverse: on success it clears the selection, sets
        // venueIsCollect to 0 and flips isChoice.
        CollectionApi.cancelCollectVenue(this, mVenueId) {
            if (it) {
                mTvCollect?.isSelected = false
                ToastUtil.showToast(this, "取消收藏")
                mVenueInfo?.venueIsCollect = 0
                isChoice = !isChoice
            } else {
                ToastUtil.showToast(this, "操作失败")
            }
        }
    }

    private fun checkAndGetPermission() {
        // LinkedHashMap keeps the insertion order of type "3", name, address and both coordinates,
        // which are passed to the "common/mapLocation" route.
        val updateData: MutableMap<String, Any?> = LinkedHashMap()
        updateData["type"] = "3"
        updateData["title"] = mVenueInfo?.venueName
        updateData["address"] = mVenueInfo?.venueAddress
        updateData["lat"] = mVenueInfo?.venueLat
        updateData["lon"] = mVenueInfo?.venueLon
        CTRouter.routePage(this, "common/mapLocation", updateData)
    }
}
