package com.v4.mvc.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.SampleApplicationLike
import com.tortera.Base.BaseFragment
import com.tortera.Entity.ListPageBean
import com.v4.mvc.adapter.HomeListAdapter
import com.v4.mvc.entity.HomeActEntity
import com.v4.mvc.entity.HomeCrowdEntity
import com.v4.mvc.model.ActivityListModel
import com.v4.mvc.model.CrowdListModel
import com.v4.mvc.model.WekeListModel
import com.v4.util.CTRouter
import com.v4.widget.RecycleEmptyView

/**
 * 首页的子列表：view_type 0 活动，1 众筹，2 微课。Each shows the first page of its list; the home
 * screen's pull-to-refresh reloads it through refreshData.
 */
class HomeListFragment : BaseFragment() {

    private var mRecyclerView: RecyclerView? = null
    private var mEmptyView: RecycleEmptyView? = null
    private var mAdapter: HomeListAdapter? = null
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
        mViewType = arguments?.getInt("view_type") ?: 0
        mAdapter = HomeListAdapter(requireActivity(), mDataList, mViewType)
        mAdapter?.setOnItemClickListener { _, position ->
            when (val item = mDataList.getOrNull(position)) {
                is HomeActEntity -> CTRouter.routePage(activity, CTRouter.Page.ACTIVITY_DETAIL, item.activityId)
                is HomeCrowdEntity -> CTRouter.routePage(activity, CTRouter.Page.CROWDFUNDING_DETAIL, item.id)
            }
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView?.adapter = mAdapter
        refreshData()
    }

    /** Asks for the first page of this tab's list again. */
    fun refreshData() {
        val request = when (mViewType) {
            0 -> ActivityListModel().post(mapOf(
                "Lat" to SampleApplicationLike.Location_latitude,
                "Lon" to SampleApplicationLike.Location_longitude,
                "pageIndex" to "0", "pageNum" to "10"))
            1 -> CrowdListModel().post(mapOf("state" to "0", "page" to "1", "rows" to "10"))
            else -> WekeListModel().post(mapOf("pageIndex" to "1", "pageNum" to "10", "storyTag" to ""))
        }
        if (request != null) requestNetWorkData(request, "home_list_$mViewType")
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
        val list = (data as? ListPageBean<*>)?.data
        mDataList.clear()
        if (list != null) mDataList.addAll(list)
        mAdapter?.setData(mDataList)
        mAdapter?.notifyDataSetChanged()
        mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        (parentFragment as? HomeFragment)?.refreshFinish()
    }

    override fun loadDataError(e: Throwable?, requestTag: String?) {
        mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        (parentFragment as? HomeFragment)?.refreshFinish()
    }
}
