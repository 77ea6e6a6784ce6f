/*
 * Shows a paged two-column list of events, with a collapsing header that holds a paged strip of
 * countdown events and a bar of four filter popups: sort, area, venue, and tag/reservation.
 * initialized starts the first list request and the area, tag and countdown loads, and
 * loadDataSuccess fills the countdown strip. requestListData builds its form from the shared
 * filter fields and pageIndex, then hands results to bindViewData, which appends or replaces
 * according to mIsLoadData. Every filter choice, pull-down refresh and empty-view retry resets
 * pageIndex to 0 and mIsLoadData to false before requesting, while load-more advances pageIndex by
 * 20 and sets mIsLoadData. Tapping a filter collapses the app bar, and its popup opens only when
 * the offset listener sees the bar fully collapsed.
 */
package com.v4.mvc.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import cn.galreren.culture.jiading.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.reflect.TypeToken
import com.loper7.tab_expand.ext.toPx
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.activity.SearchActivity
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.`object`.SimpleTabBean
import com.tortera.Base.BaseMvcActivity
import com.tortera.Entity.ActivityItemEntity
import com.tortera.Entity.CountDownEventListBean
import com.tortera.Entity.ListPageBean
import com.tortera.Entity.TagBean
import com.tortera.MVC.view.Event.activity.CountDownEventListActivity
import com.v4.mvc.adapter.EventListAdapter
import com.v4.mvc.adapter.SeckillViewPageAdapter
import com.v4.util.CTRouter
import com.v4.util.CommonUtils
import com.v4.widget.AppBarStateChangeListener
import com.v4.widget.ExpandStaggeredManager
import com.v4.widget.RecycleEmptyView
import com.v4.widget.SpaceItemDecoration
import com.v4.widget.poup.FilterPopupWindow
import com.v4.widget.poup.SimplePopupWindow
import com.zhpan.bannerview.indicator.DrawableIndicator
import app.api.CountDownListApi
import app.common.CoordinateDefaults
import app.common.ToastUtils
import app.net2.ResponseParser
import app.storage.AppPreferences
import app.util2.ToastUtil
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Overrides the base activity's layout, view setup, listener, initialization and network-success
 * hooks; list, area and tag requests go through MyHttpRequest callbacks, while the countdown
 * request goes through the base class and returns in loadDataSuccess.
 */
class CultureActListActivity : BaseMvcActivity() {

    private var mAppBarLayout: AppBarLayout? = null

    private var mSwipeRefresh: SwipeRefreshLayout? = null
    private var mEmptyView: RecycleEmptyView? = null

    private var mCollapsingLayout: CollapsingToolbarLayout? = null
    private var mLayoutSearch: FrameLayout? = null
    private var mScrollView: NestedScrollView? = null
    private var mActivityMore: TextView? = null
    private var mViewPage2: ViewPager2? = null
    private var mIndicatorView: DrawableIndicator? = null
    private var mLayoutCountdown: LinearLayout? = null

    private var mLayoutFiltrate: LinearLayout? = null
    private var mLayoutSort: LinearLayout? = null
    private var mLayoutArea: LinearLayout? = null
    private var mLayoutVenue: LinearLayout? = null
    private var mLayoutFilter: LinearLayout? = null

    private var mTvSort: TextView? = null
    private var mTvArea: TextView? = null
    private var mTvVenue: TextView? = null
    private var mTvFilter: TextView? = null

    private var mIvSort: ImageView? = null
    private var mIvArea: ImageView? = null
    private var mIvVenue: ImageView? = null
    private var mIvFilter: ImageView? = null

    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null


    private var mSeckillViewPageAdapter: SeckillViewPageAdapter? = null


    /**
     * Pages of the countdown strip, each inner list holding up to two events from
     * splitListByCount; starts empty, is handed to the pager adapter in setupViews, and is later
     * replaced through setNewData.
     */
    private var mViewPage2DataList: List<List<CountDownEventListBean>> = arrayListOf()

    /**
     * The same instance is passed to EventListAdapter, so bindViewData mutates it in place
     * (clear/addAll) rather than reassigning it, keeping adapter and activity in sync.
     */
    private var mDataList = ArrayList<ActivityItemEntity>()
    /**
     * An item offset rather than a page number: it steps by the page size of 20, so the third page
     * is requested with 40.
     */
    private var pageIndex = 0
    /**
     * True while the current list request is a load-more whose items are appended; false means the
     * result replaces the list. requestListData captures it per request.
     */
    private var mIsLoadData = false
    /**
     * True only when the last page came back with exactly 20 items; the load-more listener refuses
     * to request when it is false.
     */
    private var mHasLoadMore = false
    /**
     * Incremented for each list request; a callback whose captured number no longer matches is
     * treated as stale.
     */
    private var mRequestSeq = 0


    /**
     * Values for showPopupType, telling the app-bar offset listener which popup to open after the
     * bar collapses.
     */
    companion object {
        const val POPUP_SORT: Int = 1;
        const val POPUP_AREA: Int = 2;
        const val POPUP_VENUE: Int = 3;
        const val POPUP_FILTER: Int = 4;
    }

    /**
     * 0 matches none of the constants, so until a filter is tapped the offset listener opens
     * nothing.
     */
    private var showPopupType: Int = 0

    /**
     * Set by a filter tap that collapses the bar; the offset listener opens the requested popup
     * once and clears it, so collapsing by ordinary scrolling opens no popup.
     */
    private var isAutoExpanded = false

    /**
     * Each popup is created lazily on its first tap and then reused, keeping its bound list and
     * click listener.
     */
    internal var mSmartPopupWindow: SimplePopupWindow? = null
    internal var mAreaPopupWindow: SimplePopupWindow? = null
    internal var mVenuePopupWindow: SimplePopupWindow? = null
    internal var mFilterPopupWindow: FilterPopupWindow? = null

    /**
     * Filled by initAreaList and bound to the area popup; its contents are replaced in place, so
     * the popup keeps seeing the same instance.
     */
    internal var mAreaList = ArrayList<SimpleTabBean>()

    /**
     * The ids "1" to "5" become mSortType; the first entry starts selected, matching mSortType's
     * default of "1".
     */
    internal var mSortList = mutableListOf<SimpleTabBean>().apply {
        add(SimpleTabBean("1", "智能排序", true))
        add(SimpleTabBean("2", "热门排序", false))
        add(SimpleTabBean("3", "最新上线", false))
        add(SimpleTabBean("4", "即将结束", false))
        add(SimpleTabBean("5", "离我最近", false))
    }

    /**
     * The first entry has an empty id, which requestListData sends as an empty hotVenueId; the
     * other ids are sent as they stand.
     */
    internal var mVenueList = mutableListOf<SimpleTabBean>().apply {
        add(SimpleTabBean("", "全部", true))
        add(SimpleTabBean("213855f624774a5d9f844503b07a5316", "嘉定区图书馆", false))
        add(SimpleTabBean("33ac3be459f34d13ae29a4d6f2959b47", "嘉定区文化馆", false))
        add(SimpleTabBean("9dc82c4285dc41a2be42c65c17cae37b", "嘉定博物馆", false))
        add(SimpleTabBean("a37fedbd48d14b28b0fa42c719198006", "陆俨少艺术院", false))
        add(SimpleTabBean("1017a205c1da443f949d1965ac690e96", "韩天衡美术馆", false))
        add(SimpleTabBean("e2ed5ef939ab49198cc1b5c57f4ce756", "上海保利大剧院", false))
        add(SimpleTabBean("0c66b4a65f9046f195cc7696755d445b", "上海汽车博物馆", false))
    }

    /**
     * Tag options appended by requestTypeTag and bound to the filter popup when it is first
     * created.
     */
    private var mFLowDataList = ArrayList<SimpleTabBean>()

    /**
     * A null list is treated as empty. Append mode adds the items and notifies only the new range;
     * replace mode swaps the whole list and updates the empty view.
     */
    private fun bindViewData(eventList: List<ActivityItemEntity>?) {
        val tempList = ArrayList<ActivityItemEntity>();
        if (eventList != null) {
            tempList.addAll(eventList)
        }
        // Inserted range starts at the old size: with 20 items shown and 20 arriving, positions 20
        // to 39 are notified.
        if (mIsLoadData) {
            mDataList.addAll(tempList)
            mRefreshLayout?.finishLoadMore()
            //指定更新位置
            mEventListAdapter?.notifyItemRangeInserted((mDataList.size - tempList.size), tempList.size)
        } else {
            mDataList.clear()
            mDataList.addAll(tempList)
            mSwipeRefresh?.isRefreshing = false
            mEventListAdapter?.setData(mDataList)
            mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        }
        // A full page of 20 may mean more exist; 15 items, for example, set this false and stop
        // further load-more requests.
        mHasLoadMore = tempList.size == 20
    }

    private var homeCountDownListModel: CountDownListApi? = null

    override fun initialized() {
        // The first load starts at offset 0 in replace mode, filtered by the tag an advert opened it with.
        pageIndex = 0
        mTagId = intent.getStringExtra("TagId") ?: ""
        mIsLoadData = false
        requestListData()
        requestAreaList()
        // The countdown request is identified by the model's TAG, which loadDataSuccess compares
        // to route its answer.
        requestTypeTag()
        homeCountDownListModel = CountDownListApi()
        requestNetWorkData(homeCountDownListModel!!.post(), homeCountDownListModel!!.TAG)
    }


    /**
     * Handles only the countdown request and only a "200" status; other tags and statuses leave
     * the strip as it was.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {
        if (requestTag == homeCountDownListModel!!.TAG) {
            val response = data as ListPageBean<CountDownEventListBean>
            if (("200" == response.status)) {
                // The "more" link appears once there are at least 6 countdown events, which is
                // what three two-item pages can hold.
                if (response.data.size >= 6) {
                    mActivityMore?.visibility = View.VISIBLE
                } else {
                    mActivityMore?.visibility = View.GONE
                }
                // Splits into two-item pages: 7 events give pages of 2, 2, 2 and 1, which the cap
                // below trims to 3 pages showing 6 events.
                mViewPage2DataList = CommonUtils.splitListByCount(response.data, 2)
                if (mViewPage2DataList.isNotEmpty()) {
                    // The indicator is shown only when there is more than one page; a single page
                    // shows the pager alone.
                    if (mViewPage2DataList.size > 3) {
                        //最多显示3页
                        mViewPage2DataList = mViewPage2DataList.subList(0, 3)
                        mViewPage2?.visibility = View.VISIBLE
                        mIndicatorView?.visibility = View.VISIBLE
                    } else if (mViewPage2DataList.size > 1) {
                        mViewPage2?.visibility = View.VISIBLE
                        mIndicatorView?.visibility = View.VISIBLE
                    } else {
                        mViewPage2?.visibility = View.VISIBLE
                        mIndicatorView?.visibility = View.GONE
                    }
                    mLayoutCountdown?.visibility = View.VISIBLE
                } else {
                    mViewPage2?.visibility = View.GONE
                    mIndicatorView?.visibility = View.GONE
                    mLayoutCountdown?.visibility = View.GONE
                }
                // Called even for an empty result, so pages from an earlier load are replaced.
                mSeckillViewPageAdapter?.setNewData(mViewPage2DataList)
                //轮播导航
                mIndicatorView?.apply {
                    setIndicatorDrawable(
                        R.drawable.shape_indicator_normal2,
                        R.drawable.shape_indicator_selected2
                    )
                    // Normal and selected indicator marks share one size of 17 by 4, converted to
                    // pixels.
                    setIndicatorSize(17.toPx(), 4.toPx(), 17.toPx(), 4.toPx())
                    setupWithViewPager(mViewPage2!!)
                }
            }
        }
    }

    /**
     * Posts the work so the child has its laid-out width, measures it at that exact width with
     * unspecified height to get its natural height, and gives the pager that height. The
     * inequality check matters because this runs from a global layout listener: each change of
     * layout params requests another layout, so without the check every layout pass would start
     * another.
     */
    private fun updatePagerHeightForChild(v: View?, vp: ViewPager2?) {
        if (v == null) return
        v.post {
            val wMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY)
            val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            v.measure(wMeasureSpec, hMeasureSpec)

            if (vp != null && (vp.layoutParams?.height != v.measuredHeight)) {
                val lp = vp.layoutParams
                lp?.height = v.measuredHeight
                vp.layoutParams = lp
            }
        }
    }

    /**
     * Reads the "data" array and flattens every group's dictList entries, in order, after an "all"
     * entry with an empty id; a missing or empty array returns early and keeps the current list.
     */
    private fun initAreaList(data: String) {
        val jsonObject = JSONObject(data)
        val dataArray = jsonObject.optJSONArray("data")
        if (dataArray == null || dataArray.length() == 0) {
            return
        }
        val tempList = arrayListOf<SimpleTabBean>()
        tempList.add(SimpleTabBean("", "全部", true))
        var dictId = ""
        var dictName = ""
        var dictCode = ""
        var dictList: JSONArray? = null
        for (i in 0 until dataArray.length()) {
            val dataItem = dataArray.getJSONObject(i)
            dictId = dataItem.optString("dictId")
            dictName = dataItem.optString("dictName")
            dictCode = dataItem.optString("dictCode")
            dictList = dataItem.optJSONArray("dictList")
            // Overwritten for each group, so mVenueArea ends up holding the last group's dictCode,
            // which requestListData sends as activityArea.
            mVenueArea = dictCode
            if (dictList != null && dictList.length() > 0) {
                for (j in 0 until dictList.length()) {
                    val dictItem = dictList.getJSONObject(j)
                    val id = dictItem.optString("id")
                    val name = dictItem.optString("name")
                    tempList.add(SimpleTabBean(id, name, false))
                }
            }
        }
        // Replaced in place, then the popup is notified, because the area popup is bound to this
        // same list instance.
        mAreaList.clear()
        mAreaList.addAll(tempList)
        mAreaPopupWindow?.notifyItemInserted()
    }

    /**
     * Uses the cached area response when present, and hits the network only when nothing is
     * cached.
     */
    private fun requestAreaList() {
        val areaResult = AppPreferences.getAllArea()
        if (areaResult != null) {
            initAreaList(areaResult)
        } else {
            val url = "https://www.culture.example/appActivity/getAllArea.do"
            val actParams = LinkedHashMap<String, String?>()
            MyHttpRequest.get(
                url,
                actParams
            ) { state: Int, result: String? ->
                if (1 == state) {
                    // Parse errors are caught and printed, leaving the area list unchanged.
                    try {
                        val jsonObject = JSONObject(result)
                        val status = jsonObject.optString("status")
                        if ("200" == status) {
                            //缓存到本地
                            if (result != null && result.length > 100) {
                                AppPreferences.saveAllArea(result)
                            }
                            initAreaList(result!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Every parameter key is always sent; unset filters go as empty strings, and reservation goes
     * as "2" or empty.
     */
    fun requestListData() {
        val params = HashMap<String, String>()
        // Stored coordinates are sent when they differ from their zero forms; otherwise a fixed
        // coordinate pair is used.
        if (CoordinateDefaults.defaultLat != "0.0" && CoordinateDefaults.defaultLng != "0") {
            params["Lat"] = CoordinateDefaults.defaultLat.toString() + ""
            params["Lon"] = CoordinateDefaults.defaultLng.toString() + ""
        } else {
            params["Lat"] = "31.280842"
            params["Lon"] = "121.433594"
        }
        // pageIndex is the offset and pageNum the page size of 20, the size bindViewData compares
        // against to decide whether more pages exist.
        params["pageIndex"] = pageIndex.toString() + ""
        params["pageNum"] = "20"
        if ("" != mVenueMood) {
            params["activityLocation"] = mVenueMood.toString()
        } else {
            params["activityLocation"] = ""
        }
        if ("" != mVenueArea) {
            params["activityArea"] = mVenueArea.toString()
        } else {
            params["activityArea"] = ""
        }
        if ("" != mSortType) {
            params["sortType"] = mSortType.toString()
        } else {
            params["sortType"] = ""
        }
        if ("" != mHotVenueId) {
            params["hotVenueId"] = mHotVenueId.toString()
        } else {
            params["hotVenueId"] = ""
        }
        if (mIsReservation) {
            params["activityIsReservation"] = "2"
        } else {
            params["activityIsReservation"] = ""
        }
        if ("" != mTagId) {
            params["tagId"] = mTagId
        } else {
            params["tagId"] = ""
        }

        // The sequence number and load mode are captured now because the fields can change before
        // the asynchronous callback runs.
        val seq = ++mRequestSeq
        val isLoadMore = mIsLoadData
        // The loading indicator is dismissed first thing in the callback, whatever the outcome or
        // staleness.
        showLoading()
        val url = "https://www.culture.example/appActivity/appTopActivityList.do"
        MyHttpRequest.postForm(url, params) { state: Int, result: String ->
            dismissLoading()
            // A newer request has replaced this one; its result no longer applies, but a load-more
            // footer it started is still closed, and so is a pull-down spinner that a newer
            // load-more (which never ends it) replaced.
            if (seq != mRequestSeq) {
                if (isLoadMore) mRefreshLayout?.finishLoadMore() else if (mIsLoadData) mSwipeRefresh?.isRefreshing = false
                return@postForm
            }
            // State 1 is the success case; any other state counts as a failed request and shows
            // the raw result in a toast.
            if (1 == state) {
                try {
                    val response = ResponseParser.parseJson<Any>(result)
                    response.setNullable(false)
                    val dataType =
                        object : TypeToken<List<ActivityItemEntity>>() {}.type
                    // Parses the result as a list of ActivityItemEntity; the response then reports
                    // success, result and message.
                    response.parseResponse("0", dataType)
                    if (response.isSuccess) {
                        // An empty or null list is still bound, so replace mode shows the empty
                        // view and mHasLoadMore becomes false.
                        val list = response.result as List<ActivityItemEntity>?
                        if (list == null || list.isEmpty()) {
                            bindViewData(list)
                            return@postForm
                        }
                        bindViewData(list)
                    } else {
                        // A server-reported failure rolls back the load state and shows the
                        // server's message.
                        onListRequestFailed()
                        ToastUtils.showMessage(response.message)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    onListRequestFailed()
                    ToastUtils.showMessage("数据异常")
                }
            } else {
                onListRequestFailed()
                ToastUtils.showMessage("数据请求失败:" + result)
            }
        }
    }

    /**
     * Undoes the request's effect on the load state, keeping the items already shown.
     */
    private fun onListRequestFailed() {
        if (mIsLoadData) {
            // Rolls back the +20 step from the load-more listener, so a retry asks for the same
            // offset again; a failure at offset 40 returns it to 20.
            pageIndex -= 20
            mRefreshLayout?.finishLoadMore(false)
        } else {
            // A failed replace request only stops the pull-down spinner.
            mSwipeRefresh?.isRefreshing = false
        }
    }

    /**
     * Comma-joined tag ids; set from the launching intent, and replaced by each filter-popup
     * selection.
     */
    internal var mTagId: String = ""
    internal var mSortType: String = "1"//1智能排序 2热门排序 3最新上线 4即将结束  5离我最近
    /**
     * Sent as activityLocation; set from the area popup's selected id.
     */
    internal var mVenueMood: String = ""
    /**
     * Sent as activityArea; set only in initAreaList.
     */
    private var mVenueArea: String = ""
    internal var mHotVenueId: String = ""//场馆id
    /**
     * Sent as "2" for activityIsReservation when set; set by the filter popup when its state is 2.
     */
    internal var mIsReservation: Boolean = false

    /**
     * Appends each returned tag as an unselected option to mFLowDataList, which the filter popup
     * binds when it is first opened.
     */
    private fun requestTypeTag() {
        val params = LinkedHashMap<String, String>()
        val url = "https://www.culture.example/appActivity/appActivityTagList.do"
        MyHttpRequest.postForm(
            url,
            params
        ) { state: Int, result: String ->
            if (1 == state) {
                val response = ResponseParser.parseJson<Any>(result)
                response.setNullable(false)
                val dataType =
                    object : TypeToken<List<TagBean>>() {}.type
                response.parseResponse("0", dataType)
                if (response.isSuccess) {
                    val list = response.result as List<TagBean>?
                    if (list == null || list.isEmpty()) {
                        return@postForm
                    }
                    for (item in list) {
                        mFLowDataList.add(
                            SimpleTabBean(
                                item.tagId,
                                item.tagName,
                                false
                            )
                        )
                    }
                }
            } else {
                ToastUtils.showMessage("数据请求失败:" + result)
            }
        }
    }


    private var mEventListAdapter: EventListAdapter? = null

    /**
     * Layout whose view ids setupViews looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_act_list
    }

    /**
     * Looks up every view, attaches the pager and list adapters, and wires pull-down refresh and
     * load-more.
     */
    override fun setupViews(savedInstanceState: Bundle?) {

        val btnBack = findViewById<ImageView>(R.id.btn_back)
        mSwipeRefresh = findViewById(R.id.swipe_refresh)
        mEmptyView = findViewById(R.id.empty_view)
        btnBack.setOnClickListener { finish() }
        mAppBarLayout = findViewById(R.id.app_bar)
        mCollapsingLayout = findViewById(R.id.toolbar_layout)
        mLayoutSearch = findViewById(R.id.layout_search)
        mScrollView = findViewById(R.id.scroll_view)
        mActivityMore = findViewById(R.id.tv_more)
        mViewPage2 = findViewById(R.id.view_page2)
        mIndicatorView = findViewById(R.id.indicator_view)
        mLayoutCountdown = findViewById(R.id.layout_buy)
        mLayoutFiltrate = findViewById(R.id.layout_filtrate)
        mLayoutSort = findViewById(R.id.layout_sort)
        mLayoutArea = findViewById(R.id.layout_area)
        mLayoutVenue = findViewById(R.id.layout_venue)
        mLayoutFilter = findViewById(R.id.layout_filter)
        mTvSort = findViewById(R.id.tv_sort)
        mTvArea = findViewById(R.id.tv_area)
        mTvVenue = findViewById(R.id.tv_venue)
        mTvFilter = findViewById(R.id.tv_filter)
        mIvSort = findViewById(R.id.iv_sort)
        mIvArea = findViewById(R.id.iv_area)
        mIvVenue = findViewById(R.id.iv_venue)
        mIvFilter = findViewById(R.id.iv_filter)
        mRefreshLayout = findViewById(R.id.refreshLayout)
        mRecyclerView = findViewById(R.id.recycleView)

        // The pager adapter starts with the still-empty page list; loadDataSuccess later supplies
        // data through setNewData.
        mSeckillViewPageAdapter = SeckillViewPageAdapter(this, mViewPage2DataList)
        mViewPage2?.adapter = mSeckillViewPageAdapter

        mSwipeRefresh?.setColorSchemeColors(resources.getColor(R.color.color_theme))
        // A two-column vertical staggered grid.
        mRecyclerView?.layoutManager = ExpandStaggeredManager(2, OrientationHelper.VERTICAL)
        // Adds the 10dp spacing decoration only when the list has none yet, or when the first slot
        // reads back as null.
        val decorationCount = mRecyclerView!!.itemDecorationCount
        if (decorationCount > 0) {
            val itemDecoration = mRecyclerView!!.getItemDecorationAt(0)
            if (itemDecoration == null) {
                mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
            }
        } else {
            mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
        }
        mEventListAdapter = EventListAdapter(this, mDataList)
        mRecyclerView!!.adapter = mEventListAdapter
        // Taps beyond the list size are ignored; otherwise the event's activityId is routed to the
        // detail page.
        mEventListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                if (mDataList.size <= position) {
                    return
                }
                val bean = mDataList[position]
                CTRouter.routePage(
                    this@CultureActListActivity,
                    "activity/detail",
                    bean?.activityId
                )
            }
        }
        )
        // Pull-down refresh is enabled only while the header is fully expanded, so the swipe
        // gesture doesn't compete with collapsing the header.
        mAppBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: AppBarStateChangeListener.State?
            ) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    mSwipeRefresh?.isEnabled = true
                } else {
                    mSwipeRefresh?.isEnabled = false
                }
            }
        })
        mRefreshLayout?.setEnableLoadMore(true);
        // Refresh reloads the list from offset 0 in replace mode and reloads the countdown strip
        // too.
        mSwipeRefresh?.setOnRefreshListener {
            pageIndex = 0
            mIsLoadData = false
            requestListData()
            // Relies on homeCountDownListModel having been created in initialized.
            requestNetWorkData(homeCountDownListModel!!.post(), homeCountDownListModel!!.TAG)
        }
        // When the last page was short, load-more ends in the no-more-data state with a toast and
        // sends nothing; otherwise it switches to append mode and moves the offset by 20, for
        // example from 0 to 20.
        mRefreshLayout?.setOnLoadMoreListener { _ ->
            if (!mHasLoadMore) {
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
                ToastUtil.showToast(this, "没有更多数据啦~")
                return@setOnLoadMoreListener
            }
            mIsLoadData = true
            pageIndex += 20
            requestListData()
        }
    }

    /**
     * Wires navigation, the filter bar and the empty-view retry; each filter tap collapses the
     * header and leaves the popup to the offset listener.
     */
    override fun setListeners() {
        mLayoutSearch?.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
        }
        mActivityMore?.setOnClickListener {
            startActivity(Intent(this, CountDownEventListActivity::class.java))
        }

        // once the bar is fully collapsed, show the popup that was requested
        mAppBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
            if (isAutoExpanded) {
                // The bar is fully collapsed when the offset's magnitude equals the collapsing
                // layout's height: a 300px layout is collapsed at offset -300.
                if (mCollapsingLayout?.measuredHeight == abs(i)) {
                    when (showPopupType) {
                        POPUP_SORT -> {
                            mSmartPopupWindow?.showViewBottom(mLayoutFiltrate!!, 0)
                        }

                        POPUP_AREA -> {
                            mAreaPopupWindow?.showViewBottom(mLayoutFiltrate!!, 0)
                        }

                        POPUP_VENUE -> {
                            mVenuePopupWindow?.showViewBottom(mLayoutFiltrate!!, 0)
                        }

                        POPUP_FILTER -> {
                            mFilterPopupWindow?.showViewBottom(mLayoutFiltrate!!, 0)
                        }
                    }
                    // Cleared after one popup is shown, so later collapses don't reopen it.
                    isAutoExpanded = false
                }
            }
        })

        // Picking a sort marks only that entry selected, stores its id in mSortType, shows its
        // name and reloads from offset 0 in replace mode.
        mLayoutSort?.setOnClickListener {
            if (mSmartPopupWindow == null) {
                mSmartPopupWindow = SimplePopupWindow(this)
                mSmartPopupWindow?.bindDataView(mSortList)
                mSmartPopupWindow?.adapter
                    ?.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClickListener(view: View?, position: Int) {
                            if (mSortList.size <= position) {
                                return
                            }
                            mSortList.forEachIndexed { index, tabItem ->
                                tabItem?.setSelected(index == position)
                            }
                            //局部刷新
                            mSmartPopupWindow?.notifyItemInserted()
                            mSmartPopupWindow?.dismiss()
                            val selectIndex = mSortList[position]
                            mSortType = selectIndex?.id.toString()
                            mTvSort?.setText(selectIndex?.getName())
                            pageIndex = 0
                            mIsLoadData = false
                            requestListData()
                        }
                    })
            }
            // The popup isn't shown here; the collapse animation is requested and the offset
            // listener shows POPUP_SORT when the bar is collapsed.
            isAutoExpanded = true
            mAppBarLayout?.setExpanded(false, true)
            showPopupType = POPUP_SORT
            // Toggles the arrow's selected state; the dismiss listener set just below clears it
            // when the popup closes.
            mIvSort?.let {
                it.setSelected(!it.isSelected)
            }
            mSmartPopupWindow?.setOnDismissListener { mIvSort?.isSelected = false }
        }
        // Picking an area stores its id in mVenueMood, which is sent as activityLocation, then
        // reloads from offset 0 in replace mode.
        mLayoutArea?.setOnClickListener {
            if (mAreaPopupWindow == null) {
                mAreaPopupWindow = SimplePopupWindow(this)
                mAreaPopupWindow?.bindDataView(mAreaList)
                mAreaPopupWindow?.adapter
                    ?.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClickListener(view: View?, position: Int) {
                            if (mAreaList.size <= position) {
                                return
                            }
                            mAreaList.forEachIndexed { index, tabItem ->
                                tabItem?.setSelected(index == position)
                            }
                            mAreaPopupWindow?.notifyItemInserted()
                            mAreaPopupWindow?.dismiss()
                            val selectIndex = mAreaList[position]
                            mVenueMood = selectIndex?.id.toString()
                            mTvArea?.setText(selectIndex?.getName())
                            pageIndex = 0
                            mIsLoadData = false
                            requestListData()
                        }
                    })
            }
            isAutoExpanded = true
            mAppBarLayout?.setExpanded(false, true)
            showPopupType = POPUP_AREA
            mIvArea?.let {
                it.setSelected(!it.isSelected)
            }
            mAreaPopupWindow?.setOnDismissListener { mIvArea?.isSelected = false }
        }
        // Picking a venue stores its id in mHotVenueId, so the "all" entry sends an empty id, then
        // reloads from offset 0 in replace mode.
        mLayoutVenue?.setOnClickListener {
            if (mVenuePopupWindow == null) {
                mVenuePopupWindow = SimplePopupWindow(this)
                mVenuePopupWindow?.bindDataView(mVenueList)
                mVenuePopupWindow?.adapter
                    ?.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClickListener(view: View?, position: Int) {
                            if (mVenueList.size <= position) {
                                return
                            }
                            mVenueList.forEachIndexed { index, tabItem ->
                                tabItem?.setSelected(index == position)
                            }
                            mVenuePopupWindow?.notifyItemInserted()
                            mVenuePopupWindow?.dismiss()
                            val selectIndex = mVenueList[position]
                            mHotVenueId = selectIndex?.id.toString()
                            mTvVenue?.setText(selectIndex?.getName())
                            pageIndex = 0
                            mIsLoadData = false
                            requestListData()
                        }
                    })
            }
            isAutoExpanded = true
            mAppBarLayout?.setExpanded(false, true)
            showPopupType = POPUP_VENUE
            mIvVenue?.let {
                it.setSelected(!it.isSelected)
            }
            mVenuePopupWindow?.setOnDismissListener { mIvVenue?.isSelected = false }
        }

        // The filter popup combines chosen tags and a reservation state; reset only dismisses it,
        // leaving mTagId and mIsReservation as they were.
        mLayoutFilter?.setOnClickListener {
            if (mFilterPopupWindow == null) {
                mFilterPopupWindow = FilterPopupWindow(this)
                mFilterPopupWindow?.bindDataView(mFLowDataList)
                mFilterPopupWindow?.setOnSelectedListener(object :
                    FilterPopupWindow.OnSelectedListener {
                    override fun onReset() {
                        mFilterPopupWindow?.dismiss()
                    }

                    // State 2 sets the reservation filter and any other state clears it; chosen
                    // tag ids are joined with commas, so ids a and b give "a,b", replacing any tag
                    // id taken from the intent.
                    override fun onSelected(state: Int, select: List<SimpleTabBean?>?) {
                        var tagId = ""
                        mTagId = ""
                        mIsReservation = if (state == 2) {
                            true
                        } else {
                            false
                        }
                        if (select != null) {
                            for (i in select.indices) {
                                val item = select[i]
                                tagId += item?.id
                                if (i < select.size - 1) {
                                    tagId += ","
                                }
                            }
                        }
                        mTagId = tagId

                        mFilterPopupWindow?.dismiss()
                        pageIndex = 0
                        mIsLoadData = false
                        requestListData()
                    }
                })
            }
            isAutoExpanded = true
            mAppBarLayout?.setExpanded(false, true)
            showPopupType = POPUP_FILTER
            mIvFilter?.let {
                it.setSelected(!it.isSelected)
            }
            mFilterPopupWindow?.setOnDismissListener { mIvFilter?.isSelected = false }
        }


        // On every layout pass the pager's height is matched to its adapter's current item view.
        mViewPage2?.getViewTreeObserver()
            ?.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
                updatePagerHeightForChild(mSeckillViewPageAdapter?.itemView, mViewPage2)
            })

        // Retry from the empty view reloads only the event list from offset 0 in replace mode, not
        // the countdown strip.
        mEmptyView?.setOnRefreshClickListener(object : RecycleEmptyView.OnRefreshClickListener {
            override fun onRefresh() {
                pageIndex = 0
                mIsLoadData = false
                requestListData()
            }
        })
    }


}
