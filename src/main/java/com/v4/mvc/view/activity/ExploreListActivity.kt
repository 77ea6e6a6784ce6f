/*
 * Shows a two-column staggered list of history entries with pull-to-refresh, paging in steps of
 * 20, and filters for level, type and area. initialized requests the first page and loads the
 * three filter option lists. Picking a filter in a popup stores its code, resets the offset and
 * reloads. requestListData sends the offset and the three codes, and its callback passes the
 * parsed rows to bindViewData, which either replaces or appends the list. Every path that starts a
 * request sets pageIndex and mIsLoadData first, because requestListData and bindViewData read
 * those fields instead of taking arguments, and mRequestSeq lets only the newest list response
 * change the screen.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.JsonUtils2
import app.common.ToastUtils
import app.storage.AppPreferences
import app.util2.ToastUtil
import cn.galreren.culture.jiading.R
import com.loper7.tab_expand.ext.toPx
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.`object`.SimpleTabBean
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.adapter.ExploreListAdapter
import com.v4.mvc.entity.DiscoverTypeEntity
import com.v4.mvc.entity.ExploreListEntity
import com.v4.util.CTRouter
import com.v4.widget.ExpandStaggeredManager
import com.v4.widget.RecycleEmptyView
import com.v4.widget.SpaceItemDecoration
import com.v4.widget.poup.SimplePopupWindow
import org.json.JSONException
import org.json.JSONObject

class ExploreListActivity : BaseMvcActivity() {

    private var mBackImg: ImageView? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmptyView: RecycleEmptyView? = null

    private var mLayoutFiltrate: LinearLayout? = null
    private var mLayoutLevel: LinearLayout? = null
    private var mLayoutType: LinearLayout? = null
    private var mLayoutLocation: LinearLayout? = null
    private var mTvLevel: TextView? = null
    private var mTvType: TextView? = null
    private var mTvLocation: TextView? = null
    private var mIvLevel: ImageView? = null
    private var mIvType: ImageView? = null
    private var mIvLocation: ImageView? = null
    private var mLevelPopupWindow: SimplePopupWindow? = null
    private var mTypePopupWindow: SimplePopupWindow? = null
    private var mLocationPopupWindow: SimplePopupWindow? = null

    private var mExploreListAdapter: ExploreListAdapter? = null
    private var mDataList: MutableList<ExploreListEntity> = mutableListOf()
    /**
     * Row offset sent as pageIndex, not a page number: it moves in steps of the page size 20, so
     * the third page is requested with 40.
     */
    private var pageIndex: Int = 0
    /**
     * Set by bindViewData when the last response held exactly 20 rows; the load-more listener
     * sends no request while this is false.
     */
    private var mHasLoadMore: Boolean = false
    /**
     * True for an appending load-more request and false for a replacing one; every caller sets it
     * just before requestListData.
     */
    private var mIsLoadData: Boolean = false
    /**
     * Incremented by each list request; a callback whose captured value no longer matches this
     * field belongs to a superseded request.
     */
    private var mRequestSeq: Int = 0

    /**
     * Option lists behind the three filter popups; each popup is bound to the same list object
     * when it is first built.
     */
    private var mLevelList: MutableList<SimpleTabBean> = mutableListOf()
    private var mTypeList: MutableList<SimpleTabBean> = mutableListOf()
    private var mLocationList: MutableList<SimpleTabBean> = mutableListOf()
    /**
     * Codes of the chosen filter options, sent as rank, type and area; empty until an option is
     * picked.
     */
    private var mLevelCode: String = ""
    private var mTypeCode: String = ""
    private var mLocationCode: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_explore_list
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        compatImmersionPadding(findViewById(R.id.head_layout))
        val titleView = findViewById<TextView>(R.id.tv_title)
        titleView.text = "探索"
        mBackImg = findViewById(R.id.btn_back)
        mRefreshLayout = findViewById(R.id.refreshLayout)
        mRecyclerView = findViewById(R.id.recycleView)
        mEmptyView = findViewById(R.id.empty_view)

        mLayoutFiltrate = findViewById(R.id.layout_filtrate)
        mLayoutLevel = findViewById(R.id.layout_level)
        mLayoutType = findViewById(R.id.layout_category)
        mLayoutLocation = findViewById(R.id.layout_location)
        mTvLevel = findViewById(R.id.tv_level)
        mTvType = findViewById(R.id.tv_category)
        mTvLocation = findViewById(R.id.tv_location)
        mIvLevel = findViewById(R.id.iv_level)
        mIvType = findViewById(R.id.iv_category)
        mIvLocation = findViewById(R.id.iv_location)

        mRecyclerView?.layoutManager = ExpandStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL)
        val itemCount = mRecyclerView?.itemDecorationCount
        if (itemCount!! > 0) {
            if(mRecyclerView?.getItemDecorationAt(0) == null) {
                mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
            }
        } else {
            mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
        }

        mExploreListAdapter = ExploreListAdapter(this, mDataList)
        mRecyclerView?.adapter = mExploreListAdapter
        mExploreListAdapter?.setOnItemClickListener(object: OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // A click position at or beyond the list size is ignored; otherwise the item's id
                // is passed to the explore/detail route.
                if (mDataList.size <= position) return
                val item = mDataList[position]
                val arg = item?.id
                CTRouter.routePage(this@ExploreListActivity, "explore/detail", arg)
            }
        })

        // Load-more stays enabled; whether a request is actually sent depends on mHasLoadMore in
        // the listener below.
        mRefreshLayout?.setEnableLoadMore(true)
        // Pull-to-refresh restarts at offset 0 in replace mode.
        mRefreshLayout?.setOnRefreshListener {
            pageIndex = 0
            mIsLoadData = false
            requestListData()
        }
        mRefreshLayout?.setOnLoadMoreListener {
            // With no further page, finishLoadMoreWithNoMoreData is called and a toast is shown instead of sending a
            // request.
            if(!mHasLoadMore) {
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
                ToastUtil.showToast(this@ExploreListActivity, "没有更多数据啦~")
                return@setOnLoadMoreListener
            }
            // Load-more advances the offset by one page of 20 before requesting;
            // onListRequestFailed steps it back if the request fails.
            mIsLoadData = true
            pageIndex += 20
            requestListData()
        }
    }

    /**
     * Requests the first page in replace mode, then the three filter sources; each filter request
     * fills only its own list in its callback.
     */
    override fun initialized() {
        pageIndex = 0
        mIsLoadData = false
        requestListData()
        requestLevelData()
        requestTypeData()
        requestLocationData()
    }

    override fun setListeners() {
        mBackImg?.setOnClickListener {
            finish()
        }

        mLayoutLevel?.setOnClickListener {
            // The popup is built on the first tap only and bound to mLevelList; later taps reuse
            // it.
            if (mLevelPopupWindow == null) {
                mLevelPopupWindow = SimplePopupWindow(this).apply {
                    bindDataView(mLevelList)
                }
                mLevelPopupWindow?.adapter?.setOnItemClickListener(object :
                    OnItemClickListener {
                    override fun onItemClickListener(view: View?, position: Int) {
                        // Picking an option stores its code and name, marks only that row as
                        // selected, dismisses the popup and reloads. The leading 全部 entry is built
                        // with an empty id, so picking it sends an empty rank.
                        if (mLevelList.size <= position) {
                            return
                        }
                        val item = mLevelList[position]
                        mLevelCode = item?.id.toString()
                        mTvLevel?.text = item?.name
                        mLevelList.forEachIndexed { index, bean ->
                            bean?.setSelected(index == position)
                        }
                        mLevelPopupWindow?.notifyItemInserted()
                        mLevelPopupWindow?.dismiss()
                        // A new filter restarts from offset 0 in replace mode.
                        pageIndex = 0
                        mIsLoadData = false
                        requestListData()
                    }
                })
            }
            // The arrow flips while the popup shows and is reset to false by the dismiss listener,
            // which is assigned again on every tap.
            mIvLevel?.isSelected = !mIvLevel?.isSelected!!
            mLevelPopupWindow?.showViewBottom(mLayoutFiltrate!!, 0)
            mLevelPopupWindow?.setOnDismissListener {
                mIvLevel?.isSelected = false
            }
        }

        mLayoutType?.setOnClickListener {
            // Same flow as the level filter, using mTypeList, mTypeCode and the type popup.
            if (mTypePopupWindow == null) {
                mTypePopupWindow = SimplePopupWindow(this).apply {
                    bindDataView(mTypeList)
                }
                mTypePopupWindow?.adapter?.setOnItemClickListener(object :
                    OnItemClickListener {
                    override fun onItemClickListener(view: View?, position: Int) {
                        if (mTypeList.size <= position) {
                            return
                        }
                        val item = mTypeList[position]
                        mTypeCode = item?.id.toString()
                        mTvType?.text = item?.name
                        mTypeList.forEachIndexed { index, bean ->
                            bean?.setSelected(index == position)
                        }
                        mTypePopupWindow?.notifyItemInserted()
                        mTypePopupWindow?.dismiss()
                        pageIndex = 0
                        mIsLoadData = false
                        requestListData()
                    }
                })
            }
            mIvType?.isSelected = !mIvType?.isSelected!!
            mTypePopupWindow?.showViewBottom(mLayoutFiltrate!!, 0)
            mTypePopupWindow?.setOnDismissListener {
                mIvType?.isSelected = false
            }
        }

        mLayoutLocation?.setOnClickListener {
            // Same flow as the level filter, using mLocationList, mLocationCode and the location
            // popup.
            if (mLocationPopupWindow == null) {
                mLocationPopupWindow = SimplePopupWindow(this).apply {
                    bindDataView(mLocationList)
                }
                mLocationPopupWindow?.adapter?.setOnItemClickListener(object :
                    OnItemClickListener {
                    override fun onItemClickListener(view: View?, position: Int) {
                        if (mLocationList.size <= position) {
                            return
                        }
                        val item = mLocationList[position]
                        mLocationCode = item?.id.toString()
                        mTvLocation?.text = item?.name
                        mLocationList.forEachIndexed { index, bean ->
                            bean?.setSelected(index == position)
                        }
                        mLocationPopupWindow?.notifyItemInserted()
                        mLocationPopupWindow?.dismiss()
                        pageIndex = 0
                        mIsLoadData = false
                        requestListData()
                    }
                })
            }
            mIvLocation?.isSelected = !mIvLocation?.isSelected!!
            mLocationPopupWindow?.showViewBottom(mLayoutFiltrate!!, 0)
            mLocationPopupWindow?.setOnDismissListener {
                mIvLocation?.isSelected = false
            }
        }

        // The empty view's retry action reloads the first page in replace mode.
        mEmptyView?.setOnRefreshClickListener(object: RecycleEmptyView.OnRefreshClickListener {
            override fun onRefresh() {
                pageIndex = 0
                mIsLoadData = false
                requestListData()
            }
        })
    }

    /**
     * Applies one page of rows according to mIsLoadData. In append mode, for example, 20 rows
     * already shown plus 20 new ones gives an insert notice starting at 20 for 20 items. In
     * replace mode the list is cleared and refilled, and the empty view is shown only when nothing
     * came back. A null input counts as zero rows, which also sets mHasLoadMore to false.
     */
    private fun bindViewData(data: MutableList<ExploreListEntity>?) {
        val dataList = data?.toMutableList() ?: arrayListOf()
        if (mIsLoadData) {
            mDataList.addAll(dataList)
            mRefreshLayout?.finishLoadMore()
            mExploreListAdapter?.notifyItemRangeInserted(mDataList.size - dataList.size, dataList.size)
        } else {
            mDataList.clear()
            mDataList.addAll(dataList)
            mRefreshLayout?.finishRefresh()
            mExploreListAdapter?.setNewData(mDataList)
            mExploreListAdapter?.notifyDataSetChanged()
            mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        }
        // a full page means there may be more to load
        mHasLoadMore = dataList.size == 20
    }

    /**
     * Loads level options from the response's data field. When at least one entry parses, a
     * selected 全部 entry with an empty id goes first, followed by each entry's code and name. A
     * failed, empty or unparsable response leaves mLevelList unchanged. Entries are appended, and
     * initialized is the only caller.
     */
    private fun requestLevelData() {
        val headers: Map<String, String> = HashMap()
        MyHttpRequest.postForm(
            "https://www.culture-portal.example/history/getHisRank.do",
            headers
        ) { type, message ->
            if (1 == type) {
                try {
                    val data = message
                    val jsonObject = JSONObject(data)
                    val dataArr = jsonObject.optString("data")
                    val levelList = JsonUtils2.fromJsonList(dataArr, DiscoverTypeEntity::class.java)
                    if (levelList != null && !levelList.isEmpty()) {
                        mLevelList.add(SimpleTabBean("", "全部", true))
                        for (item in levelList) {
                            mLevelList.add(SimpleTabBean(item.code, item.name, false))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Same as requestLevelData, but fills mTypeList from the type response.
     */
    private fun requestTypeData() {
        val headers: Map<String, String> = HashMap()
        MyHttpRequest.postForm(
            "https://www.culture-portal.example/history/getHisType.do",
            headers
        ) { type, message ->
            if (1 == type) {
                try {
                    val data = message
                    val jsonObject = JSONObject(data)
                    val dataArr = jsonObject.optString("data")
                    val typeList = JsonUtils2.fromJsonList(dataArr, DiscoverTypeEntity::class.java)
                    if (typeList != null && !typeList.isEmpty()) {
                        mTypeList.add(SimpleTabBean("", "全部", true))
                        for (item in typeList) {
                            mTypeList.add(SimpleTabBean(item.code, item.name, false))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Area options come from the response cached in AppPreferences when one is present. Otherwise
     * they are fetched, and only a response whose status is "200" is parsed. Such a response is
     * cached as well when it is longer than 100 characters.
     */
    private fun requestLocationData() {
        val areaCache = AppPreferences.getAllArea()
        if (areaCache != null) {
            initAreaList(areaCache)
        } else {
            val areaParams: MutableMap<String, String> = LinkedHashMap()
            MyHttpRequest.get("https://www.culture-portal.example/appActivity/getAllArea.do", areaParams) { type, result ->
                if (1 == type) {
                    try {
                        val jsonObject = JSONObject(result)
                        if (jsonObject.optString("status") == "200") {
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

    /**
     * Flattens the two-level area response behind a leading 全部 entry: each top-level entry
     * contributes only the id and name of each object in its dictList. With no data array, or an
     * empty one, the method returns and mLocationList keeps its previous contents.
     */
    private fun initAreaList(data: String) {
        val areaObj = JSONObject(data)
        val areaArr = areaObj.optJSONArray("data")
        if (areaArr == null || areaArr.length() == 0) {
            return
        }
        val itemList: MutableList<SimpleTabBean> = mutableListOf()
        itemList.add(SimpleTabBean("", "全部", true))
        val childCount = areaArr.length()
        for (i in 0 until childCount) {
            val item = areaArr.getJSONObject(i)
            val id = item.optString("dictId")
            val typeName = item.optString("dictName")
            val modleId = item.optString("dictCode")
            val cityArr = item.optJSONArray("dictList")
            if (cityArr != null && cityArr.length() > 0) {
                val cityCount = cityArr.length()
                for (ii in 0 until cityCount) {
                    val cityObj = cityArr.getJSONObject(ii)
                    val cid = cityObj.optString("id")
                    val cname = cityObj.optString("name")
                    itemList.add(SimpleTabBean(cid, cname, false))
                }
            }
        }
        // The contents are replaced in place, so a location popup built before this point shows
        // the new entries.
        mLocationList.clear()
        mLocationList.addAll(itemList)
        // Refreshes a location popup if one has already been built; when none exists, this call
        // does nothing.
        mLocationPopupWindow?.notifyItemInserted()
    }

    /**
     * Sends the offset, the fixed page size 20 and the three filter codes. Both branches of each
     * filter check put the code in, so an unset filter is sent as an empty value rather than being
     * left out.
     */
    fun requestListData() {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["pageIndex"] = pageIndex.toString() + ""
        params["pageNum"] = "20"
        if ("" != mLevelCode) {
            params["rank"] = mLevelCode // 等级
        } else {
            params["rank"] = ""
        }
        if ("" != mTypeCode) {
            params["type"] = mTypeCode // 类型
        } else {
            params["type"] = ""
        }
        if ("" != mLocationCode) {
            params["area"] = mLocationCode // 区域
        } else {
            params["area"] = ""
        }

        // seq and isLoadMore are captured now because the fields can change before the callback
        // runs. For example, a load-more takes seq 3 and a filter choice then starts seq 4. When
        // request 3 answers, it only closes its load-more footer and stops.
        val seq = ++mRequestSeq
        val isLoadMore = mIsLoadData
        showLoading()
        MyHttpRequest.postJson("https://www.culture-portal.example/history/queryHistoryList.do", params) { type, message ->
            dismissLoading()
            // A newer request has replaced this one; its result no longer applies, but a load-more
            // footer it started is still closed.
            if (seq != mRequestSeq) {
                if (isLoadMore) mRefreshLayout?.finishLoadMore()
                return@postJson
            }
            // Type 1 counts as success. A JSON parse error or any other type runs
            // onListRequestFailed and shows a toast. That method reads mIsLoadData, which still
            // matches this request's mode here because the sequence check proved no newer request
            // has started.
            if (1 == type) {
                try {
                    val data = message
                    val jsonObject = JSONObject(data)
                    val dataArr = jsonObject.optString("data")
                    val list = JsonUtils2.fromJsonList(dataArr, ExploreListEntity::class.java)
                    bindViewData(list)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    onListRequestFailed()
                    ToastUtils.showMessage("数据请求失败")
                }
            } else {
                onListRequestFailed()
                ToastUtils.showMessage("数据请求失败:$message")
            }
        }
    }

    /** A failed request ends the refresh; a failed load-more also closes its footer and steps the offset back. */
    private fun onListRequestFailed() {
        mRefreshLayout?.finishRefresh()
        if (mIsLoadData) {
            // Example: a load-more from offset 40 that fails returns the offset to 20, so the next
            // load-more asks for 40 again.
            pageIndex -= 20
            mRefreshLayout?.finishLoadMore(false)
        }
    }

    /**
     * List data reaches this screen through the request callbacks above; this override of the base
     * class has an empty body.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }
}
