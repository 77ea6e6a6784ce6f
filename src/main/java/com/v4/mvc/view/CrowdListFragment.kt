/*
 * Shows a paged list of crowdfunding items that the user can refresh, page through and tap to open
 * a detail page. setupView looks up the views and registers the refresh, load-more and empty-view
 * retry listeners. initData reads the fragment arguments, attaches the adapter and requests page
 * 1. Every request goes through requestListData, which posts a form of up to 10 rows. Its callback
 * either passes the parsed rows to bindDataView or rolls back through finishFailedRequest. The
 * shared flag mIsLoadData decides whether a response is appended to the list or replaces it, and
 * mHasLoadMore decides whether another page is asked for.
 */
package com.v4.mvc.view

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ToastUtils
import app.net.UrlConstants
import app.net2.ResponseParser
import cn.galreren.culture.jiading.R
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseFragment
import com.tortera.Entity.CrowdFundingItemEntity
import com.v4.mvc.adapter.CrowdListAdapter
import com.v4.util.CTRouter
import com.v4.widget.LinearDividerItemDecoration
import com.v4.widget.RecycleEmptyView

/**
 * 众筹页面
 */
class CrowdListFragment : BaseFragment() {

    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmptyView: RecycleEmptyView? = null
    private var mCrowdListAdapter: CrowdListAdapter? = null

    /**
     * The adapter is built on this same list instance, so refreshes clear and refill it in place
     * and load-more pages append to it.
     */
    private var mDataList: MutableList<CrowdFundingItemEntity> = arrayListOf()

    /**
     * True while the pending request is a load-more page. bindDataView then appends, and
     * finishFailedRequest then steps pageIndex back.
     */
    private var mIsLoadData: Boolean = false
    /**
     * Stays false until a response arrives, so load-more is refused until a first page has been
     * bound.
     */
    private var mHasLoadMore: Boolean = false

    /**
     * Sent as the "state" form field. If the fragment has no arguments this becomes null and is
     * sent as the text "null".
     */
    private var mViewType: Int? = 0

    private var mKeyword: String? = ""

    /**
     * One-based page number sent as "page". Refresh and retry reset it to 1, and load-more
     * increments it.
     */
    private var pageIndex: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_crowd_list
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

    override fun initData() {
        mViewType = arguments?.getInt("view_type")
        mKeyword = arguments?.getString("KeyWord");

        mCrowdListAdapter = CrowdListAdapter(requireActivity(), mDataList)
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView?.addItemDecoration(LinearDividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, 20))
        // The bounds check ignores clicks whose position no longer falls inside mDataList. A valid
        // click opens the detail route with the item's id and the clearTop option.
        mCrowdListAdapter?.setOnItemClickListener { _, position ->
            if (position >= 0 && position < mDataList.size) {
                val itemData: CrowdFundingItemEntity = mDataList[position]
                CTRouter.routePage(
                    activity, "crowdfunding/detail", itemData.id,
                    mapOf("clearTop" to true)
                )
            }
        }
        mRecyclerView?.adapter = mCrowdListAdapter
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
            // With no further page, the callback calls finishLoadMoreWithNoMoreData and returns, so pageIndex stays
            // unchanged.
            if (!mHasLoadMore) {
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            // The flag is set before the increment so that the response, or a failure, is handled
            // as an appended page.
            mIsLoadData = true
            pageIndex++
            requestListData()
        }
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

    @SuppressLint("NotifyDataSetChanged")
    private fun bindDataView(data: List<CrowdFundingItemEntity>?) {
        // Copies the rows into a new list, so a null result is treated as an empty page.
        val newDataList: List<CrowdFundingItemEntity> = ArrayList<CrowdFundingItemEntity>().apply {
            if (data != null) {
                addAll(data)
            }
        }
        if (mIsLoadData) {
            mDataList.addAll(newDataList)
            mRefreshLayout?.finishLoadMore()
            mCrowdListAdapter?.notifyDataSetChanged()
        } else {
            mDataList.clear()
            mDataList.addAll(newDataList)
            mRefreshLayout?.finishRefresh()
            // Hands the adapter the same mDataList instance it already holds, then redraws the
            // whole list.
            mCrowdListAdapter?.setNewData(mDataList)
            mCrowdListAdapter?.notifyDataSetChanged()
            // The empty view is toggled only on a replace; an empty load-more page leaves it
            // unchanged.
            mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        }
        // A full page of 10 rows allows another load. For example, 7 rows sets this to false, so
        // the next load-more pull just finishes with no more data.
        mHasLoadMore = newDataList.size == 10
    }

    private fun requestListData() {
        val paramMap: MutableMap<String, String> = HashMap()
        paramMap["state"] = "$mViewType"
        paramMap["page"] = "" + pageIndex
        paramMap["rows"] = "10"
        // The "name" filter is added only when a keyword is non-empty, so null and "" both give an
        // unfiltered list.
        if (!TextUtils.isEmpty(mKeyword)) {
            paramMap["name"] = "${mKeyword}"
        }

        showLoading()
        MyHttpRequest.postForm(UrlConstants.CrowdUrls.crowdListUrl, paramMap) { resultCode, responseString ->
            dismissLoading()

            // Only result code 1 reaches the JSON parser; any other code shows the raw response
            // text in a toast.
            if (1 == resultCode) {
                val parser = ResponseParser.parseJson<Any>(responseString)
                parser.setNullable(false)
                // Treats "200" as the success code and reads the result as a list of
                // CrowdFundingItemEntity.
                parser.parseResponse("200", object : TypeToken<List<CrowdFundingItemEntity>>() {}.getType())

                val successful = parser.isSuccess()
                if (successful) {
                    bindDataView(parser.result as List<CrowdFundingItemEntity>?)
                } else {
                    finishFailedRequest()
                    ToastUtils.showMessage(parser.message)
                }
            } else {
                finishFailedRequest()
                ToastUtils.showMessage("数据请求失败:${responseString}")
            }
        }
    }

    private fun finishFailedRequest() {
        if (mIsLoadData) {
            // Undoes the increment from the load-more listener so that the next pull asks for the
            // same page again. For example, if page 3 fails, pageIndex returns to 2 and the next
            // pull requests 3.
            pageIndex--
            mRefreshLayout?.finishLoadMore()
        } else {
            mRefreshLayout?.finishRefresh()
        }
    }


}
