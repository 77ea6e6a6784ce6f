/*
 * Shows a paged list of roaming items for one region and type, loaded by a form POST, and opens
 * RoamingDetailActivity when an item is tapped. setupView finds the views and wires
 * pull-to-refresh, load-more and the empty view's retry, and initData then reads the arguments,
 * builds the adapter and starts the first request. Every request goes through requestListData,
 * whose callback passes results to bindDataView or rolls state back through onRequestFailed. The
 * shared pageIndex and mIsLoadData decide which offset is requested and whether the results
 * replace or extend mDataList.
 */
package com.v4.mvc.view

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.CoordinateDefaults
import app.common.ToastUtils
import app.net2.ResponseParser
import cn.galreren.culture.jiading.R
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.`object`.RoamListItemEntity
import com.tortera.Base.BaseFragment
import com.tortera.Base.ApiResponse as ResponseResult
import com.v4.mvc.adapter.RoamingListAdapter
import com.v4.mvc.view.activity.RoamingDetailActivity
import com.v4.widget.LinearDividerItemDecoration
import com.v4.widget.RecycleEmptyView

/**
 * 漫游 - 列表
 */
class RoamingListFragment : BaseFragment() {

    /**
     * Null when the fragment has no arguments; otherwise 0, 1 or 2 selects the roamingType sent
     * with each request.
     */
    private var mViewType: Int? = 0 //类型
    private var mRegionId: String? = null //地区ID

    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmptyView: RecycleEmptyView? = null

    /**
     * Offset of the first item of a page, stepped by 20 to match pageNum, so the third page
     * requests pageIndex 40.
     */
    private var pageIndex: Int = 0 //分页页效（每次加20）
    /**
     * Set by bindDataView; when false, the load-more listener sends no request.
     */
    private var mHasLoadMore: Boolean = false //是否还能加载数据
    /**
     * True while a load-more request is in flight; it decides append versus replace in
     * bindDataView and which finish call onRequestFailed makes.
     */
    private var mIsLoadData: Boolean = false //是否加载数据还是刷新

    /**
     * The adapter is given this same list, so every change here must be followed by a notify call.
     */
    private val mDataList: MutableList<RoamListItemEntity> = ArrayList<RoamListItemEntity>()
    private var mRoamingListAdapter: RoamingListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_roaming
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    override fun initData() {
        // getInt yields 0 when the key is absent, so a missing view_type is treated as the first
        // type.
        mViewType = arguments?.getInt("view_type")
        mRegionId = arguments?.getString("region_id")

        mRoamingListAdapter = RoamingListAdapter(requireActivity(), mDataList)

        // mRecyclerView comes from setupView; if it was not found, these calls are skipped through
        // the safe calls.
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView?.addItemDecoration(LinearDividerItemDecoration(requireContext(),LinearLayoutManager.VERTICAL, 20))

        mRoamingListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // Guards against a stale position after a refresh has replaced the list.
                if (mDataList.size > position) {
                    val item: RoamListItemEntity? = mDataList[position]
                    val intent = Intent(requireActivity(), RoamingDetailActivity::class.java)
                    intent.putExtra("roamingId", item?.roamingId)
                    startActivity(intent)
                }
            }
        })

        mRecyclerView?.adapter = mRoamingListAdapter

        pageIndex = 0
        mIsLoadData = false
        requestListData()
    }

    private fun requestListData() {
        val map: MutableMap<String, String> = HashMap<String, String>()
        // Stored coordinates are sent only when the latitude isn't "0.0" and the longitude isn't
        // "0"; otherwise the fixed fallback pair below is sent.
        if (CoordinateDefaults.defaultLat != "0.0" && CoordinateDefaults.defaultLng != "0") {//已有坐标信息
            map["roamingLat"] = "" + CoordinateDefaults.defaultLat
            map["roamingLon"] = "" + CoordinateDefaults.defaultLng
        } else {
            map["roamingLat"] = "31.280842"//默认坐标
            map["roamingLon"] = "121.433594"
        }
        map["pageIndex"] = "" + pageIndex
        map["pageNum"] = "20"
        // A null region id is sent as the text "null" by the string template.
        map["roamingRegion"] = "$mRegionId"

        // Any other type, including null, leaves roamingType out of the form.
        when (mViewType) {
            0 -> {
                map["roamingType"] = "1"
            }

            1 -> {
                map["roamingType"] = "2"
            }

            2 -> {
                map["roamingType"] = "3"
            }
        }
        showLoading()
        MyHttpRequest.postForm("https://www.culture-portal.example/appRoaming/list.do", map
        ) { requestCode: Int, jsonResponse: String? ->
            dismissLoading()
            if (1 == requestCode) {
                val listResp: ResponseResult<List<RoamListItemEntity>> = ResponseParser.parseJson(
                    jsonResponse
                )
                listResp.setNullable(false)
                listResp.parseResponse(
                    "200",
                    object : TypeToken<List<RoamListItemEntity>?>() {
                    }.type)
                if (listResp.isSuccess) {
                    try {
                        // Exceptions thrown while binding are only logged.
                        bindDataView(listResp.result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    onRequestFailed()
                    ToastUtils.showMessage(listResp.message)
                }
            } else {
                onRequestFailed()
                ToastUtils.showMessage("数据请求失败:$jsonResponse")
            }
        }
    }

    private fun onRequestFailed() {
        if (mIsLoadData) {
            // Undoes the step made by the load-more listener, so a retry asks for the same page;
            // for example, 40 goes back to 20.
            pageIndex -= 20
            mRefreshLayout?.finishLoadMore(false)
        } else {
            mRefreshLayout?.finishRefresh(false)
        }
    }

    /**
     * 填充数据
     */
    private fun bindDataView(list: List<RoamListItemEntity>?) {
        val tempList = ArrayList<RoamListItemEntity>()
        list?.let { tempList.addAll(it) }
        if (mIsLoadData) {
            mDataList.addAll(tempList)
            mRefreshLayout?.finishLoadMore()
            // The start index is the old size: with 20 items already shown and 20 new ones,
            // positions 20 to 39 are inserted.
            mRoamingListAdapter?.notifyItemRangeInserted(
                mDataList.size - tempList.size,
                tempList.size
            )
        } else {
            mDataList.clear()
            mDataList.addAll(tempList)
            mRefreshLayout?.finishRefresh()
            mRoamingListAdapter?.setNewData(mDataList)
            mRoamingListAdapter?.notifyDataSetChanged()
            // The empty view is only updated on refresh, because appending can't make a non-empty
            // list empty.
            mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        }
        // A full page of 20 means more may follow. Receiving 13 items sets this to false, and the
        // next load-more ends with no more data. A last page of exactly 20 costs one more request,
        // which returns empty.
        mHasLoadMore = tempList.size == 20
    }

    override fun setupView() {
        mRefreshLayout = mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        mRecyclerView = mRootView?.findViewById(R.id.recycleView)
        mEmptyView = mRootView?.findViewById<RecycleEmptyView>(R.id.empty_view)

        mRefreshLayout?.setEnableLoadMore(true)
        mRefreshLayout?.setOnLoadMoreListener {
            if (!mHasLoadMore) {
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            mIsLoadData = true
            // Stepped before the request is sent; onRequestFailed undoes the step if the request
            // fails.
            pageIndex += 20
            requestListData()
        }

        mRefreshLayout?.setOnRefreshListener {
            // Refresh and the empty view's retry both restart from offset 0 in replace mode.
            pageIndex = 0
            mIsLoadData = false
            requestListData()
        }

        mEmptyView?.setOnRefreshClickListener(object : RecycleEmptyView.OnRefreshClickListener {
            override fun onRefresh() { //刷新数据
                pageIndex = 0
                mIsLoadData = false
                requestListData()
            }
        })
    }
}
