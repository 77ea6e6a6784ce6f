/*
 * Shows a two-column staggered list of discovery entries fetched page by page from a server, with
 * two popup filters, rank level and type, that narrow the query. setupViews wires the views, the
 * adapter and pull-to-refresh and load-more. initialized fires the first list request and the two
 * filter-option requests. Every path into requestListData first sets pageIndex, an item offset
 * stepped by 20, and mIsLoadData, which chooses append or replace; the response then goes to
 * bindViewData or finishFailedRequest. A sequence counter drops responses from superseded
 * requests, and mHasLoadMore, set from whether the last page was full, gates further load-more.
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
import app.util2.ToastUtil
import cn.galreren.culture.jiading.R
import com.loper7.tab_expand.ext.toPx
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.`object`.SimpleTabBean
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.adapter.DiscoveryListAdapter
import com.v4.mvc.entity.DiscoverTypeEntity
import com.v4.mvc.entity.DiscoveryListEntity
import com.v4.util.CTRouter
import com.v4.widget.ExpandStaggeredManager
import com.v4.widget.RecycleEmptyView
import com.v4.widget.SpaceItemDecoration
import com.v4.widget.poup.SimplePopupWindow
import org.json.JSONException
import org.json.JSONObject

/**
 * 发现模块
 */
class DiscoveryListActivity : BaseMvcActivity() {

    /**
     * Offset of the first item to request, not a page number: starts at 0, moves up by 20 (the
     * pageNum sent) on load-more and back down by 20 when a load-more fails.
     */
    private var pageIndex = 0
    /**
     * True only when the last applied page held exactly 20 items; when false, the load-more
     * gesture ends with no-more-data instead of sending a request.
     */
    private var mHasLoadMore = false
    /**
     * Chooses how the next response is applied: true appends to mDataList, false replaces it;
     * every caller sets it right before requestListData.
     */
    private var mIsLoadData = false
    /**
     * Incremented for each list request; a response whose captured number no longer matches is
     * discarded, so a slow earlier page cannot overwrite the result of a newer filter or refresh.
     */
    private var mRequestSeq = 0
    /**
     * The same list instance is handed to the adapter, so it is changed in place rather than
     * reassigned.
     */
    private var mDataList = mutableListOf<DiscoveryListEntity?>()

    private var mBackImg: ImageView? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmptyView: RecycleEmptyView? = null
    private var mDiscoveryListAdapter: DiscoveryListAdapter? = null

    /*筛选组件*/
    private var mLayoutFiltrate: LinearLayout? = null
    private var mLayoutType: LinearLayout? = null
    private var mLayoutLevel: LinearLayout? = null
    private var mTvType: TextView? = null
    private var mTvLevel: TextView? = null
    private var mIvType: ImageView? = null
    private var mIvLevel: ImageView? = null
    /**
     * An empty string means no filter; picking the "全部" entry, whose id is "", sets it back to
     * empty.
     */
    private var mTypeCode = ""
    private var mLevelCode = ""
    /**
     * Filled by the option requests with a leading selected "全部" entry followed by the server
     * entries; stays empty if the response fails or holds no entries.
     */
    private var mTypeList = mutableListOf<SimpleTabBean>()
    private var mLevelList = mutableListOf<SimpleTabBean>()
    /**
     * Created lazily on the first tap of its filter and reused afterwards.
     */
    private var mTypePopupWindow: SimplePopupWindow? = null
    private var mLevelPopupWindow: SimplePopupWindow? = null

    /**
     * Left empty; list and filter results are handled in the MyHttpRequest callbacks in this
     * class.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

    override fun getLayoutId(): Int = R.layout.activity_discovery_list

    override fun setupViews(state: Bundle?) {
        compatImmersionPadding(findViewById(R.id.head_layout))
        findViewById<TextView>(R.id.tv_title).text = "发现"
        mBackImg = findViewById(R.id.btn_back)
        mRefreshLayout = findViewById(R.id.refreshLayout)
        mRecyclerView = findViewById(R.id.recycleView)
        mEmptyView = findViewById(R.id.empty_view)
        mLayoutFiltrate = findViewById(R.id.layout_filtrate);
        mLayoutLevel = findViewById(R.id.layout_level);
        mLayoutType = findViewById(R.id.layout_category);
        mTvLevel = findViewById(R.id.tv_level);
        mTvType = findViewById(R.id.tv_category);
        mIvLevel = findViewById(R.id.iv_level);
        mIvType = findViewById(R.id.iv_category);

        // Two columns, scrolling vertically.
        mRecyclerView?.setLayoutManager(ExpandStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL));
        val decorationCount: Int = mRecyclerView?.getItemDecorationCount()!!
        // A spacing decoration is added only when none exists at index 0, so running setup again
        // does not stack extra gaps between cards.
        if (decorationCount > 0) {
            val itemDecorationAt: RecyclerView.ItemDecoration? = mRecyclerView?.getItemDecorationAt(0)
            if (itemDecorationAt == null) {
                mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
            }
        } else {
            mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
        }

        mDiscoveryListAdapter = DiscoveryListAdapter(this, mDataList)
        mRecyclerView?.setAdapter(mDiscoveryListAdapter)

        mDiscoveryListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // The position is checked against mDataList before reading; a null item still
                // routes, with a null id.
                if (mDataList.size <= position) return
                val item = mDataList.get(position)
                CTRouter.routePage(this@DiscoveryListActivity, "discover/detail", item?.id)
            }
        })

        mRefreshLayout?.setEnableLoadMore(true)
        // Pull-to-refresh restarts from offset 0 in replace mode and keeps the current filters.
        mRefreshLayout?.setOnRefreshListener { refreshlayout ->
            pageIndex = 0;
            mIsLoadData = false
            requestListData()
        }
        // When the previous page was short, no request is made; otherwise the offset advances,
        // e.g. 0 to 20, and the result is appended.
        mRefreshLayout?.setOnLoadMoreListener { refreshlayout ->
            if (!mHasLoadMore) {
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
                ToastUtil.showToast(this, "没有更多数据啦~")
            } else {
                mIsLoadData = true
                pageIndex += 20
                requestListData()
            }
        }
    }

    override fun initialized() {

        // The first list load is independent of the filter options, so the three requests may
        // complete in any order.
        pageIndex = 0
        mIsLoadData = false
        requestListData()

        requestLevelData()
        requestTypeData()
    }

    override fun setListeners() {
        mBackImg?.setOnClickListener { finish() }

        mLayoutLevel?.setOnClickListener {
            // The popup is built on the first tap and bound to mLevelList as it is at that moment.
            if (mLevelPopupWindow == null) {
                mLevelPopupWindow = SimplePopupWindow(this)
                mLevelPopupWindow?.bindDataView(mLevelList)
                mLevelPopupWindow?.adapter?.setOnItemClickListener(object :
                    OnItemClickListener {
                    override fun onItemClickListener(view: View?, position: Int) {
                        if (mLevelList.size <= position) return
                        // Stores the tapped id as the rank filter, shows its name on the bar,
                        // marks only that entry selected, then reloads from offset 0 in replace
                        // mode so the list matches the new filter.
                        val item = mLevelList[position]
                        mLevelCode = item?.id.toString()
                        mTvLevel?.text = item?.name
                        mLevelList.forEachIndexed { index, t -> t?.isSelected = position == index }
                        mLevelPopupWindow?.notifyItemInserted()
                        mLevelPopupWindow?.dismiss()
                        // 筛选条件变化后从第一页重新加载
                        pageIndex = 0
                        mIsLoadData = false
                        requestListData()
                    }
                })
            }
            // The arrow icon flips on each tap and returns to unselected when the popup is
            // dismissed.
            mIvLevel?.isSelected = !(mIvLevel?.isSelected ?: false)
            mLevelPopupWindow?.showViewBottom(mLayoutFiltrate!!, 0)
            mLevelPopupWindow?.setOnDismissListener { mIvLevel?.isSelected = false }
        }

        mLayoutType?.setOnClickListener {
            if (mTypePopupWindow == null) {
                mTypePopupWindow = SimplePopupWindow(this)
                mTypePopupWindow?.bindDataView(mTypeList)
                mTypePopupWindow?.adapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClickListener(view: View?, position: Int) {
                        if (mTypeList.size <= position) return
                        // Same flow as the level popup, but writes the type filter mTypeCode.
                        val item = mTypeList[position]
                        mTypeCode = item?.id.toString()
                        mTvType?.text = item?.name
                        mTypeList.forEachIndexed { index, t -> t?.isSelected = position == index }
                        mTypePopupWindow?.notifyItemInserted()
                        mTypePopupWindow?.dismiss()
                        // 筛选条件变化后从第一页重新加载
                        pageIndex = 0
                        mIsLoadData = false
                        requestListData()
                    }
                })
            }
            mIvType?.isSelected = !(mIvType?.isSelected ?: false)
            mTypePopupWindow?.showViewBottom(mLayoutFiltrate!!, 0)
            mTypePopupWindow?.setOnDismissListener { mIvType?.isSelected = false }
        }

        mEmptyView?.setOnRefreshClickListener(object : RecycleEmptyView.OnRefreshClickListener {
            // Retry from the empty view reloads the first page in replace mode.
            override fun onRefresh() {
                pageIndex = 0
                mIsLoadData = false
                requestListData()
            }
        })
    }

    private fun requestLevelData() {
        val params = hashMapOf<String, String>()
        // Posts with no parameters; only state 1 is parsed, and other states or malformed JSON
        // leave mLevelList unchanged.
        MyHttpRequest.postForm(
            "https://api.example/ich/getIchRank.do", params
        ) { state, message ->
            if (1 == state) {
                try {
                    val jsonObj: JSONObject = JSONObject(message)
                    val jsonString: String = jsonObj.optString("data")
                    val dataList =
                        JsonUtils2.fromJsonList(jsonString, DiscoverTypeEntity::class.java)

                    if (!dataList.isNullOrEmpty()) {
                        // Each successful call appends; the "全部" entry with an empty id is added
                        // only when the server returned at least one entry.
                        mLevelList.add(SimpleTabBean("", "全部", true));
                        dataList.forEach { e ->
                            mLevelList.add(SimpleTabBean(e?.code, e?.name, false))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun requestTypeData() {
        val params = hashMapOf<String, String>()
        // Same parsing as requestLevelData, but builds mTypeList from the type endpoint.
        MyHttpRequest.postForm(
            "https://api.example/ich/getIchType.do", params
        ) { state, message ->
            if (1 == state) {
                try {
                    val jsonObj = JSONObject(message)
                    val jsonString = jsonObj.optString("data")
                    val dataList =
                        JsonUtils2.fromJsonList(jsonString, DiscoverTypeEntity::class.java)
                    if (!dataList.isNullOrEmpty()) {
                        mTypeList.add(SimpleTabBean("", "全部", true));
                        dataList.forEach { e ->
                            mTypeList.add(SimpleTabBean(e?.code, e?.name, false))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 发现列表
     */
    public fun requestListData() {
        // A linked map keeps the parameters in insertion order.
        val params = linkedMapOf<String, String>();
        params["pageIndex"] = "$pageIndex"
        params["pageNum"] = "20"
        // Both rank and type are always sent; an empty code sends an empty value.
        if (mLevelCode != "") {
            params["rank"] = mLevelCode
        } else {
            params["rank"] = ""
        }

        if (mTypeCode != "") {
            params["type"] = mTypeCode
        } else {
            params["type"] = ""
        }

        // seq and isLoadMore are captured at send time, so the callback judges this request and
        // not whatever state a later tap left behind.
        val seq = ++mRequestSeq
        val isLoadMore = mIsLoadData
        showLoading()
        MyHttpRequest.postJson(
            "https://api.example/ich/queryDiscoverIchList.do", params
        ) { state, message ->
            dismissLoading()
            // A newer request has replaced this one; its result no longer applies, but a load-more
            // footer it started is still closed.
            if (seq != mRequestSeq) {
                if (isLoadMore) mRefreshLayout?.finishLoadMore()
                return@postJson
            }
            if (1 == state) {
                try {
                    val jsonObj = JSONObject(message)
                    val jsonString = jsonObj.optString("data")
                    val dataList = JsonUtils2.fromJsonList(
                        jsonString,
                        DiscoveryListEntity::class.java
                    )
                    bindViewData(dataList)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A parse failure is handled the same way as a failed request.
                    finishFailedRequest(isLoadMore)
                    ToastUtils.showMessage("数据请求失败")
                }
            } else {
                finishFailedRequest(isLoadMore)
                ToastUtils.showMessage("数据请求失败:$message")
            }
        }
    }

    /**
     * On load-more failure the offset steps back 20, e.g. 40 to 20, so the next load-more asks for
     * the same page again; a failed refresh only closes the header and keeps the current list.
     */
    private fun finishFailedRequest(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageIndex -= 20
            mRefreshLayout?.finishLoadMore(false)
        } else {
            mRefreshLayout?.finishRefresh()
        }
    }

    private fun bindViewData(data: List<DiscoveryListEntity?>?) {
        var dataList = mutableListOf<DiscoveryListEntity?>()
        if (null != data) dataList.addAll(data)

        // Reads the field rather than the captured flag; the sequence check has already ensured
        // this response belongs to the latest request, and that request set the field.
        if (mIsLoadData) {
            mDataList.addAll(dataList)
            mRefreshLayout?.finishLoadMore()
            // The range starts after the old items: with 40 items and 20 new, the size becomes 60
            // and positions 40 to 59 are reported as inserted.
            mDiscoveryListAdapter?.notifyItemRangeInserted(
                mDataList.size - dataList.size,
                dataList.size
            )
        } else {
            mDataList.clear()
            mDataList.addAll(dataList)
            mRefreshLayout?.finishRefresh()
            mDiscoveryListAdapter?.setNewData(mDataList)
            mDiscoveryListAdapter?.notifyDataSetChanged()
            // The empty view is updated only on replace; an empty load-more page leaves it as it
            // is.
            mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        }
        // A full page means more may follow; e.g. 13 items sets false. A total that is an exact
        // multiple of 20 still allows one more request, which returns nothing and then sets false.
        mHasLoadMore = dataList.size == 20
    }
}
