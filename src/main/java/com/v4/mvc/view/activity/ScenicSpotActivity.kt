/*
 * Shows a two-column staggered list of scenic spots fetched page by page over HTTP, with
 * pull-to-refresh, load-more and a region filter popup. setupViews wires the views, adapter and
 * refresh listeners, and initialized then fires the first list request and the area request.
 * Paging state is shared by the refresh listeners, requestListData, bindViewData and
 * onListRequestFailed: pageIndex as an item offset, mIsLoadData for append versus replace, and
 * mHasLoadMore. Each entry point resets or advances that state before calling requestListData. A
 * request sequence number drops responses that newer requests have overtaken, and the region
 * chosen in the popup is sent with later list requests.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.galreren.culture.jiading.R

import com.loper7.tab_expand.ext.toPx
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.`object`.RoamListItemEntity
import com.qualeria.culturalJD.`object`.SimpleTabBean
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.adapter.ScenicSpotListAdapter
import com.v4.util.CTRouter
import com.v4.widget.ExpandStaggeredManager
import com.v4.widget.RecycleEmptyView
import com.v4.widget.SpaceItemDecoration
import com.v4.widget.poup.SimplePopupWindow

import app.common.CoordinateDefaults
import app.common.ToastUtils
import app.net2.ResponseParser
import app.storage.AppPreferences
import app.util2.ToastUtil

import com.google.gson.reflect.TypeToken

import org.json.JSONObject

/**
 * Description: 旅游景点数据
 */
class ScenicSpotActivity : BaseMvcActivity() {

    private var mBackImg: ImageView? = null

    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmptyView: RecycleEmptyView? = null
    private var mLayoutRegion: LinearLayout? = null
    private var mTvRegion: TextView? = null
    private var mIvRegion: ImageView? = null
    private var mScenicSpotListAdapter: ScenicSpotListAdapter? = null

    /**
     * Offset of the first item to fetch, not a page number; it steps by the page size of 20, so
     * the third page is requested with 40.
     */
    private var pageIndex = 0
    /**
     * True when the pending list request is a load-more whose results are appended; false when
     * they replace the list.
     */
    private var mIsLoadData: Boolean = false
    /**
     * Incremented by each list request; a response is applied only while its captured number still
     * equals this value.
     */
    private var mRequestSeq: Int = 0
    private var mDataList: MutableList<RoamListItemEntity> = arrayListOf()
    /**
     * Recomputed after each bound page: true only when that page held exactly 20 items, so a
     * shorter page ends load-more.
     */
    private var mHasLoadMore: Boolean = false

    /**
     * Region choices built by initAreaList; while this is empty the region button ignores taps.
     */
    internal var mAreaList: List<SimpleTabBean> = ArrayList()
    /**
     * Id of the chosen region, sent as roamingRegion with every list request.
     */
    internal var mVenueMood: String = ""
    internal var mRegionPopupWindow: SimplePopupWindow? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_scenic_spot
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        compatImmersionPadding(findViewById(R.id.head_layout))
        findViewById<TextView>(R.id.tv_title).text = "旅游景点"
        mBackImg = findViewById(R.id.btn_back)

        mRefreshLayout = findViewById(R.id.refreshLayout)
        mRecyclerView = findViewById(R.id.recycleView)
        mEmptyView = findViewById(R.id.empty_view)
        mLayoutRegion = findViewById(R.id.layout_region)
        mTvRegion = findViewById(R.id.tv_region)
        mIvRegion = findViewById(R.id.iv_region)
        mRecyclerView?.layoutManager = ExpandStaggeredManager(2, RecyclerView.VERTICAL)
        // A 10-dp spacing decoration is added when there is none, or when the first slot reads
        // null, so spacing is not stacked.
        if (mRecyclerView?.itemDecorationCount!! > 0) {
            if (mRecyclerView?.getItemDecorationAt(0) == null) {
                mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
            }
        } else {
            mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
        }

        mScenicSpotListAdapter = ScenicSpotListAdapter(this, mDataList).apply {
            mRecyclerView?.adapter = this
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClickListener(view: View?, position: Int) {
                    // A position past the end of the list is ignored instead of throwing.
                    if (mDataList.size <= position) {
                        return
                    }
                    val item = mDataList[position]
                    // Opens the detail page through the router, passing the tapped item's
                    // roamingId.
                    CTRouter.routePage(this@ScenicSpotActivity, "roaming/detail", item?.roamingId)
                }
            })
        }
        mRefreshLayout?.apply {
            setEnableLoadMore(true)
            setOnRefreshListener {
                // 刷新请求
                pageIndex = 0
                mIsLoadData = false
                requestListData()
            }
            setOnLoadMoreListener {
                // Without a full last page nothing is requested: the footer switches to its
                // no-more-data state and a toast is shown.
                if (mHasLoadMore) {
                    mIsLoadData = true
                    pageIndex += 20
                    requestListData()
                } else {
                    finishLoadMoreWithNoMoreData()
                    ToastUtil.showToast(this@ScenicSpotActivity, "没有更多数据啦~")
                }
            }
        }
    }

    override fun initialized() {
        // The first load starts at offset 0 in replace mode. The list and area requests run
        // independently, and the first list request goes out before any region is chosen.
        pageIndex = 0
        mIsLoadData = false
        requestListData()
        requestAreaList()
    }

    override fun setListeners() {
        mBackImg?.setOnClickListener { finish() }
        mLayoutRegion?.setOnClickListener {
            // The popup is built once, on the first tap after the area list has arrived, and
            // bindDataView runs only here with whatever mAreaList holds at that moment.
            if (mAreaList.isEmpty()) return@setOnClickListener
            if (mRegionPopupWindow == null) {
                mRegionPopupWindow = SimplePopupWindow(this@ScenicSpotActivity).apply {
                    bindDataView(mAreaList)
                    adapter?.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClickListener(view: View?, position: Int) {
                            if (mAreaList.size <= position) {
                                return
                            }
                            val item = mAreaList[position]
                            // The chosen id is kept as text. The loop marks only the tapped entry
                            // as selected and clears all others before the popup is refreshed and
                            // closed.
                            mVenueMood = "${item?.id}"
                            mTvRegion?.text = item?.name
                            for ((i, info) in mAreaList.withIndex()) {
                                info?.isSelected = (i == position)
                            }
                            mRegionPopupWindow?.notifyItemInserted()
                            mRegionPopupWindow?.dismiss()
                            // a new region starts again from the first page
                            pageIndex = 0
                            mIsLoadData = false
                            requestListData()
                        }
                    })
                }
            }
            // The arrow icon's selected state flips on each tap and is cleared again when the
            // popup dismisses.
            mIvRegion?.apply {
                isSelected = !isSelected
            }

            // The dismiss listener is set again on every tap before the popup is shown under the
            // region row with no offset.
            mRegionPopupWindow?.apply {
                setOnDismissListener {
                    mIvRegion?.isSelected = false
                }
                showViewBottom(mLayoutRegion!!, 0)
            }
        }
    }

    /**
     * Left empty because this screen handles its responses inside its own HTTP callbacks.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    private fun bindViewData(data: List<RoamListItemEntity>?) {
        // The page is copied into a fresh list, so a null result is bound as an empty page.
        val temp = arrayListOf<RoamListItemEntity>()
        if (data != null) {
            temp.addAll(data)
        }
        // 绑定数据
        if (mIsLoadData) {
            // Example: with 20 items shown and a 12-item page, the new items land at positions 20
            // to 31, the adapter is told of that range, and mHasLoadMore becomes false.
            mDataList.addAll(temp)
            mRefreshLayout?.finishLoadMore()
            mScenicSpotListAdapter?.notifyItemRangeInserted(
                mDataList.size - temp.size,
                temp.size
            )
        } else {
            // On refresh or first load the contents are replaced, and the empty view is shown only
            // when nothing came back.
            mDataList.clear()
            mDataList.addAll(temp)
            mRefreshLayout?.finishRefresh()
            mScenicSpotListAdapter?.setNewData(mDataList)
            mScenicSpotListAdapter?.notifyDataSetChanged()
            mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        }
        mHasLoadMore = (temp.size == 20)
    }

    private fun requestListData() {
        val params = HashMap<String, String>()
        // The stored default coordinates are sent when they differ from the compared strings;
        // otherwise a fixed coordinate pair is used.
        if (CoordinateDefaults.defaultLat != "0.0" && CoordinateDefaults.defaultLng != "0") {
            params["roamingLat"] = "${CoordinateDefaults.defaultLat}"
            params["roamingLon"] = "${CoordinateDefaults.defaultLng}"
        } else {
            params["roamingLat"] = "31.280842"
            params["roamingLon"] = "121.433594"
        }
        params["pageIndex"] = "$pageIndex"
        params["pageNum"] = "20"
        params["roamingRegion"] = "$mVenueMood"
        params["isScenicSpot"] = "1"   //是否是景点
        // The sequence number and load-more mode are captured here because the callback may run
        // after a newer request has changed both fields.
        val seq = ++mRequestSeq
        val isLoadMore = mIsLoadData
        showLoading()
        MyHttpRequest.postForm("https://culture.example/appRoaming/list.do", params) { type, result ->
            dismissLoading()
            // A newer request has replaced this one; its result no longer applies, but a load-more
            // footer it started is still closed.
            if (seq != mRequestSeq) {
                if (isLoadMore) mRefreshLayout?.finishLoadMore()
                return@postForm
            }
            // Only type 1 is parsed as a delivered response, expecting status "200" and a list of
            // RoamListItemEntity; any other type goes through onListRequestFailed and a toast.
            if (1 == type) {
                val response = ResponseParser.parseJson<Any>(result)
                response.isNullable = false
                response.parseResponse(
                    "200",
                    object : TypeToken<List<RoamListItemEntity>>() {}.type
                )
                if (response.isSuccess()) {
                    try {
                        // Exceptions raised while casting or binding the result are only logged.
                        bindViewData(response.result as List<RoamListItemEntity>)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    onListRequestFailed()
                    ToastUtils.showMessage(response.message)
                }
            } else {
                onListRequestFailed()
                ToastUtils.showMessage("数据请求失败:$result")
            }
        }
    }


    /**
     * A failed load-more undoes its offset step so the next attempt asks for the same page again.
     * In both modes the footer or header is closed in its failed state.
     */
    private fun onListRequestFailed() {
        if (mIsLoadData) {
            pageIndex -= 20
            mRefreshLayout?.finishLoadMore(false)
        } else {
            mRefreshLayout?.finishRefresh(false)
        }
    }

    private fun requestAreaList() {
        // Cached area JSON is used when present. Otherwise it is fetched, parsed when its status
        // is "200", and cached only when the body is longer than 100 characters.
        val cacheArea = AppPreferences.getAllArea()
        if (cacheArea != null) {
            initAreaList(cacheArea)
        } else {
            MyHttpRequest.get("https://culture.example/appActivity/getAllArea.do", LinkedHashMap<String, String>()) { type, result ->
                if (1 == type) {
                    try {
                        val json = JSONObject(result)
                        if (json.optString("status") == "200") {
                            if (result.length > 100) {
                                AppPreferences.saveAllArea(result)
                            }
                            initAreaList(result)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun initAreaList(result: String) {
        val json = JSONObject(result)
        // A missing or empty data array returns early and leaves mAreaList unchanged.
        val dataArray = json.optJSONArray("data") ?: return
        if (dataArray.length() == 0) {
            return
        }
        val tempList = arrayListOf<SimpleTabBean>()
        val areaId = ""
        val areaName = "全部"
        // The list always starts with a preselected "全部" entry. After it come the entries of each
        // group's dictList, flattened in order with their id and name.
        tempList.add(SimpleTabBean(areaId, areaName, true))
        for (i in 0 until dataArray.length()) {
            val jsonTemp = dataArray.getJSONObject(i)
            val grpDictId = jsonTemp.optString("dictId")
            val grpDictName = jsonTemp.optString("dictName")
            val grpDictCode = jsonTemp.optString("dictCode")
            val dictArray = jsonTemp.optJSONArray("dictList")
            if (dictArray != null && dictArray.length() > 0) {
                for (n in 0 until dictArray.length()) {
                    val jsonObj = dictArray.getJSONObject(n)
                    val dictId = jsonObj.optString("id")
                    val dictName = jsonObj.optString("name")
                    tempList.add(SimpleTabBean(dictId, dictName, false))
                }
            }
        }
        // The whole list is replaced. A popup that has already been built keeps the entries it was
        // bound with.
        mAreaList = tempList
    }


}
