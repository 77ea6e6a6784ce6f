/*
 * Fills one home tab's RecyclerView from one of three sources chosen by the view_type argument,
 * and keeps mDataList as the adapter's backing list. initData builds the adapter and starts the
 * first load, and refreshData can run again from the empty view's refresh button. Tabs 0 and 2 get
 * their reply in a postForm callback, while tab 1 gets it through loadDataSuccess or
 * loadDataError. Each reply ends by telling the parent HomeFragment through refreshFinish.
 */
package com.v4.mvc.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.JsonUtils2
import app.net2.ResponseParser
import cn.galreren.culture.jiading.R
import com.google.gson.reflect.TypeToken
import com.qualeria.culturalJD.SampleApplicationLike
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseFragment
import com.tortera.Entity.ActivityItemEntity
import com.tortera.Entity.ListPageBean
import com.v4.mvc.adapter.HomeListAdapter
import com.v4.mvc.entity.HomeCrowdEntity
import com.v4.mvc.entity.WikeItemEntity
import com.v4.mvc.model.CrowdListModel
import com.v4.util.CTRouter
import com.v4.widget.RecycleEmptyView
import org.json.JSONObject

/**
 * 首页的子列表：view_type 0 活动，1 众筹，2 微课。Each shows the first page of its list; the home
 * screen's pull-to-refresh reloads it through refreshData.
 */
class HomeListFragment : BaseFragment() {

    private var mRecyclerView: RecyclerView? = null
    private var mEmptyView: RecycleEmptyView? = null
    private var mAdapter: HomeListAdapter? = null
    /**
     * Shared with HomeListAdapter: bindList changes this list in place and hands the same instance
     * back. It can hold entities of mixed types.
     */
    private val mDataList: MutableList<Any?> = mutableListOf()
    private var mViewType = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_list
    }

    override fun setupView() {
        mRecyclerView = mRootView?.findViewById(R.id.recycleView)
        mEmptyView = mRootView?.findViewById(R.id.empty_view)
        mEmptyView?.setOnRefreshClickListener(object : RecycleEmptyView.OnRefreshClickListener {
            override fun onRefresh() {
                refreshData()
            }
        })
    }

    override fun initData() {
        // A missing bundle or key gives 0, the activity tab. Any value other than 0 or 1 falls
        // through to the lesson tab in refreshData.
        mViewType = arguments?.getInt("view_type") ?: 0
        mAdapter = HomeListAdapter(requireActivity(), mDataList, mViewType)
        // Routing goes by the bound entity's class, not by mViewType. A null slot or any other
        // type does nothing.
        mAdapter?.setOnItemClickListener { _, position ->
            when (val item = mDataList.getOrNull(position)) {
                is ActivityItemEntity -> CTRouter.routePage(activity, CTRouter.Page.ACTIVITY_DETAIL, item.activityId)
                is HomeCrowdEntity -> CTRouter.routePage(activity, CTRouter.Page.CROWDFUNDING_DETAIL, item.id)
                is WikeItemEntity -> CTRouter.routePage(activity, CTRouter.Page.H5, item.url)
            }
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView?.adapter = mAdapter
        refreshData()
    }

    /**
     * Asks for the first page of this tab's list again, as HomeListAdapter binds it: activities
     * (ActivityItemEntity), crowdfunding (HomeCrowdEntity) or lessons (WikeItemEntity).
     */
    fun refreshData() {
        when (mViewType) {
            0 -> {
                val params = mapOf("Lat" to SampleApplicationLike.Location_latitude,
                    "Lon" to SampleApplicationLike.Location_longitude, "pageIndex" to "0", "pageNum" to "10")
                // Asks for page index 0 with 10 rows for the stored location. On a non-success
                // code or a failed parse, list stays null, and bindList then empties the tab.
                MyHttpRequest.postForm("https://culture.example/appActivity/appTopActivityList.do", params) { code, body ->
                    var list: List<*>? = null
                    if (code == MyHttpRequest.CODE_SUCCESS) {
                        val response = ResponseParser.parseJson<Any>(body)
                        response.setNullable(false)
                        response.parseResponse("0", object : TypeToken<List<ActivityItemEntity>>() {}.type)
                        if (response.isSuccess) list = response.result as List<*>?
                    }
                    bindList(list)
                }
            }
            // The reply arrives in loadDataSuccess, which reads it as a ListPageBean. When post
            // gives null, no request is made and the rows already shown stay.
            1 -> CrowdListModel().post(mapOf("state" to "0", "page" to "1", "rows" to "10"))
                ?.let { requestNetWorkData(it, "home_list_1") }
            else -> MyHttpRequest.postForm("https://www.portal.example/newstory/whwemoreApp.do", mapOf("oneTag" to "")) { code, body ->
                bindList(if (code == MyHttpRequest.CODE_SUCCESS)
                    JsonUtils2.fromJsonList(JSONObject(body).optString("data"), WikeItemEntity::class.java) else null)
            }
        }
    }

    private fun bindList(list: List<*>?) {
        mDataList.clear()
        // A null reply and an empty reply both leave the list empty, which shows the empty view.
        if (list != null) mDataList.addAll(list)
        mAdapter?.setData(mDataList)
        mAdapter?.notifyDataSetChanged()
        mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        (parentFragment as? HomeFragment)?.refreshFinish()
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
        bindList((data as? ListPageBean<*>)?.data)
    }

    /**
     * Errors keep the rows already shown. The empty view appears only if nothing had been loaded,
     * and the parent is still told the refresh ended.
     */
    override fun loadDataError(e: Throwable?, requestTag: String?) {
        mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        (parentFragment as? HomeFragment)?.refreshFinish()
    }

    override fun onDestroy() {
        // Removing the adapter detaches every row, so HomeListAdapter stops their countdowns.
        mRecyclerView?.adapter = null
        super.onDestroy()
    }
}
