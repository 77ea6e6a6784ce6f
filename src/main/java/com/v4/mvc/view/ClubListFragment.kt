/*
 * Shows a paged list of club entries for the club type passed in the "view_type" argument, with
 * pull-to-refresh, load-more and an empty view. setupView looks up the views and wires the
 * handlers. initData then builds the adapter and requests page 1, and it needs setupView to have
 * run first because it dereferences mRecyclerView with !!. Every request goes through
 * requestListData, which hands its result to bindDataView or onRequestFailed. Both read
 * mIsLoadData to decide whether to append a page or replace the list.
 */
package com.v4.mvc.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.JsonUtils2
import app.common.ToastUtils
import app.net.UrlConstants
import cn.galreren.culture.jiading.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseFragment
import com.v4.mvc.adapter.ClubListAdapter
import com.v4.mvc.entity.CommunityInfoEntity
import com.v4.util.CTRouter
import com.v4.util.getDp
import com.v4.widget.LinearDividerItemDecoration
import com.v4.widget.RecycleEmptyView
import android.view.View
import org.json.JSONObject

class ClubListFragment : BaseFragment() {

    private var mViewType: String? = ""
    private var mClubListAdapter: ClubListAdapter? = null
    /**
     * The same list object is given to the adapter and read by the click handler, so it is only
     * changed in place.
     */
    private val mDataList = mutableListOf<CommunityInfoEntity>()

    private var mRecyclerView: RecyclerView? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mEmptyView: RecycleEmptyView? = null

    /**
     * True only when the last page received held exactly 20 rows.
     */
    private var mHasLoadMore = false
    private var mIsLoadData = false
    /**
     * A 1-based page number. Load-more increments it before the request, and onRequestFailed rolls
     * it back if that request fails.
     */
    private var pageIndex = 1

    /**
     * A null response is treated as an empty page.
     */
    private fun bindDataView(data: List<CommunityInfoEntity>?) {
        val dataList = mutableListOf<CommunityInfoEntity>().apply {
            data?.run {
                addAll(this)
            }
        }
        if (mIsLoadData) {
            mDataList.addAll(dataList)
            mRefreshLayout?.finishLoadMore()
            // The insert start equals the old size. With 20 rows held and 20 received, 39 - 19 =
            // 20. An empty page gives the new size with a count of 0.
            mClubListAdapter?.notifyItemRangeInserted(
                mDataList.lastIndex - dataList.lastIndex,
                dataList.size
            )
        } else {
            mDataList.clear()
            mDataList.addAll(dataList)
            mRefreshLayout?.finishRefresh()
            mClubListAdapter?.setNewData(mDataList)
            mClubListAdapter?.notifyDataSetChanged()
            mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        }
        // A full page of 20 means more may follow. A page of 13 clears the flag, so the next pull
        // ends in the no-more-data state.
        mHasLoadMore = dataList.size == 20
    }

    private fun requestListData() {
        val params = LinkedHashMap<String, String>()
        // Throws if the "view_type" argument was missing.
        params["clubType"] = mViewType!!
        params["page"] = pageIndex.toString()
        params["rows"] = "20"
        showLoading()
        MyHttpRequest.postForm(UrlConstants.ClubUrls.clubsUrl, params) { state, info ->
            dismissLoading()
            // State 1 is success. On a parse error or failed request the list is left as it was
            // and the loading indicator is finished.
            if (1 == state) {
                try {
                    // Only the "data" field is parsed, and a parse exception is handled like a
                    // failed request.
                    val data =
                        JSONObject(info).optString("data")
                    val dataList = JsonUtils2.fromJsonList(
                        data,
                        CommunityInfoEntity::class.java
                    )
                    bindDataView(dataList)
                } catch (e: Exception) {
                    e.printStackTrace()
                    onRequestFailed()
                }
            } else {
                ToastUtils.showMessage("数据请求失败:$info")
                onRequestFailed()
            }
        }
    }

    /**
     * The rollback makes the next load-more ask for the failed page again instead of skipping it.
     */
    private fun onRequestFailed() {
        if (mIsLoadData) {
            pageIndex--
            mRefreshLayout?.finishLoadMore()
        } else {
            mRefreshLayout?.finishRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_club_list
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    override fun initData() {
        mViewType = arguments?.getString("view_type")
        val context = requireActivity()
        mClubListAdapter = ClubListAdapter(context, mDataList)
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        // A divider is added only when none is present, so rerunning initData on the same view
        // does not stack dividers.
        val decorationSize = mRecyclerView!!.itemDecorationCount
        if (decorationSize > 0) {
            val itemDecorationAt = mRecyclerView?.getItemDecorationAt(0)
            if (itemDecorationAt == null) {
                mRecyclerView?.addItemDecoration(
                    LinearDividerItemDecoration(requireContext(), 1, 10.getDp())
                )
            }
        } else {
            mRecyclerView?.addItemDecoration(
                LinearDividerItemDecoration(requireContext(), 1, 10.getDp())
            )
        }
        mRecyclerView?.adapter = mClubListAdapter

        mClubListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // Ignores a position past the end of the list, for example after a refresh shrank
                // it.
                if (mDataList.size <= position) {
                    return
                }
                val item = mDataList[position] ?: return
                CTRouter.routePage(requireActivity(), "community/detail", item.id)
            }
        })

        pageIndex = 1
        mIsLoadData = false
        requestListData()
    }

    override fun setupView() {
        mRefreshLayout = mRootView?.findViewById(R.id.refreshLayout)
        mRecyclerView = mRootView?.findViewById(R.id.recycleView)
        mEmptyView = mRootView?.findViewById(R.id.empty_view)

        mRefreshLayout?.setEnableLoadMore(true)
        mRefreshLayout?.setOnLoadMoreListener {
            if (!mHasLoadMore) {
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            } else {
                mIsLoadData = true
                pageIndex++
                requestListData()
            }
        }
        // Pull-to-refresh and the empty view's retry both go back to page 1 in replace mode.
        mRefreshLayout?.setOnRefreshListener {
            pageIndex = 1
            mIsLoadData = false
            requestListData()
        }

        mEmptyView?.setOnRefreshClickListener(object : RecycleEmptyView.OnRefreshClickListener {
            override fun onRefresh() {
                pageIndex = 1
                mIsLoadData = false
                requestListData()
            }
        })
    }

}
