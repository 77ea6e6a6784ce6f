/*
 * Shows one page-by-page list of exchange orders, filtered by an order type taken from the
 * fragment arguments, and offers dialogs that post an order action. setupView finds the views and
 * wires pull-to-refresh, load-more and the empty-view retry. initData then sets up the adapter and
 * divider and asks for page 1. requestListData posts the form, and a parsed list goes to
 * bindDataView while any failure goes to onListRequestFailed. Every caller sets pageIndex and
 * mIsLoadData before calling requestListData, because the response handlers read both when the
 * reply arrives.
 */
package com.v4.mvc.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galreren.culture.jiading.R
import com.google.gson.reflect.TypeToken
import com.lihang.ShadowLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseFragment
import app.net2.ResponseParser
import com.v4.mvc.adapter.ConsumeListAdapter
import com.v4.mvc.entity.ConsumeItemEntity
import com.v4.util.CTRouter
import com.v4.util.UserInfoStore
import com.v4.util.getDp
import com.v4.widget.LinearDividerItemDecoration
import com.v4.widget.RecycleEmptyView
import com.v4.widget.dialog.ContentViewDialog
import app.common.ToastUtils

/**
 * 兑换订单列表
 */
class ConsumeListFragment : BaseFragment() {
    /**
     * Index from 0 to 4, turned into a type string by typeConvertInt; any other value is sent as
     * "all".
     */
    private var mOrderType = 0
    /**
     * True only when the last reply held exactly 20 rows. For example, 20 rows allows another
     * load-more, while 13 rows ends paging.
     */
    private var mHasLoadMore = false
    /**
     * True while the pending request is a load-more, whose rows are appended. False for a refresh,
     * whose rows replace the list.
     */
    private var mIsLoadData = false
    private var mEmptyView: RecycleEmptyView? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mConsumeListAdapter: ConsumeListAdapter? = null
    /**
     * The same list object is handed to the adapter, so changing it here changes what the adapter
     * shows.
     */
    private var mDataList: MutableList<ConsumeItemEntity> = ArrayList()
    /**
     * One-based page number sent as "page".
     */
    private var pageIndex = 1
    /**
     * Kept as a field so the dialog's own buttons and onDestroy can dismiss it.
     */
    var mConfirmArriveWindow: ContentViewDialog? = null
    var mLogisticsWindow: ContentViewDialog? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun bindDataView(data: List<ConsumeItemEntity>?) {
        // Copying into a new list lets a null reply behave like an empty page.
        var list = ArrayList<ConsumeItemEntity>()
        if (data != null) {
            list.addAll(data)
        }
        // The append path only notifies the adapter; the empty view keeps the state set by the
        // last refresh.
        if (mIsLoadData) {
            this.mDataList.addAll(list)
            mRefreshLayout?.finishLoadMore()
            mConsumeListAdapter?.notifyDataSetChanged()
        } else {
            this.mDataList.clear()
            this.mDataList.addAll(list)
            mRefreshLayout?.finishRefresh()
            mConsumeListAdapter?.setNewData(this.mDataList)
            mConsumeListAdapter?.notifyDataSetChanged()
            mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        }
        // 20 matches the "rows" value sent in requestListData, so a short page means the server
        // has no more rows.
        mHasLoadMore = list.size == 20
    }

    fun requestListData() {
        val form = HashMap<String, String>()
        val userId = UserInfoStore.getUserId()
        form["userId"] = userId
        //全部，待付款，待发货，待领取，已领取
        form["type"] = typeConvertInt(mOrderType)//0/1/2/3/4
        form["page"] = "" + pageIndex
        form["rows"] = "20"
        showLoading()
        // A code of 1 means the request itself went through; the body can still report a failure,
        // which the parser checks.
        MyHttpRequest.postForm("https://www.culture-portal.example/integraExchange/appIntegralExchangeListV2.do", form) { code, result ->
            dismissLoading()
            if (1 == code) {
                val parser = ResponseParser.parseJson<Any>(result)
                parser.setNullable(false)
                // The TypeToken keeps the generic element type, so the parser can build a List of
                // ConsumeItemEntity.
                val type = object : TypeToken<List<ConsumeItemEntity>>() {}.type
                parser.parseResponse("200", type)
                if (parser.isSuccess()) {
                    bindDataView(parser.result as List<ConsumeItemEntity>?)
                } else {
                    onListRequestFailed()
                    ToastUtils.showMessage(parser.message)
                }
            } else {
                onListRequestFailed()
                ToastUtils.showMessage("" + result)
            }

        }
    }

    /**
     * A failed load-more moves the page back so the next attempt asks for it again. For example,
     * if page 3 fails, pageIndex returns to 2 and the next load-more asks for 3. A failed refresh
     * keeps the current list.
     */
    private fun onListRequestFailed() {
        if (mIsLoadData) {
            if (pageIndex > 1) --pageIndex
            mRefreshLayout?.finishLoadMore()
        } else {
            mRefreshLayout?.finishRefresh()
        }
    }

    /**
     * Left empty; list results arrive through the requestListData callback instead.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

    override fun getLayoutId() = R.layout.fragment_consume_list

    override fun initData() {
        // With no argument the type is 0, which means all orders.
        mOrderType = arguments?.getInt("order_type") ?: 0

        mConsumeListAdapter =
            ConsumeListAdapter(this, mDataList)
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        val itemDecorationCount = mRecyclerView?.itemDecorationCount
        // A divider is added only when the recycler has no decoration yet, or its first slot is
        // null. This stops dividers from stacking if initData runs again on the same view.
        if (itemDecorationCount!! > 0) {
            if (mRecyclerView?.getItemDecorationAt(0) == null) {
                mRecyclerView?.addItemDecoration(
                    LinearDividerItemDecoration(
                        requireContext(),
                        LinearLayoutManager.VERTICAL, 20.getDp()
                    )
                )
            }
        } else {
            mRecyclerView?.addItemDecoration(
                LinearDividerItemDecoration(
                    requireContext(),
                    LinearLayoutManager.VERTICAL, 20.getDp()
                )
            )
        }
        mRecyclerView?.adapter = mConsumeListAdapter
        mConsumeListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // Guards against a click position the current list no longer holds.
                if (mDataList.size <= position) return
                val itemEntity = mDataList[position] ?: return
                val idx = itemEntity.id
                CTRouter.routePage(requireContext(), "soybean/order/detail", idx)
            }
        })
        // The first load counts as a refresh, so bindDataView replaces the list and updates the
        // empty view.
        pageIndex = 1
        mIsLoadData = false
        requestListData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog that is still open when the fragment is destroyed.
        mConfirmArriveWindow?.dismiss()
        mLogisticsWindow?.dismiss()
    }

    override fun setupView() {
        // initData uses these fields, mRecyclerView in particular.
        mRefreshLayout = mRootView?.findViewById(R.id.refreshLayout)
        mRecyclerView = mRootView?.findViewById(R.id.recycleView)
        mEmptyView = mRootView?.findViewById(R.id.empty_view)

        mRefreshLayout?.setEnableLoadMore(true)
        mRefreshLayout?.setOnLoadMoreListener {
            // Once a short page has arrived, load-more stops and the footer shows that there is no
            // more data.
            if (!mHasLoadMore) {
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            mIsLoadData = true
            // The page is raised before the request; onListRequestFailed lowers it again on
            // failure.
            ++pageIndex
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

    /**
     * type is meant to be one of the companion constants and orderId the order to act on. After a
     * successful post the list reloads from page 1.
     */
    fun showNotLogisticsWindow(type: String, orderId: String) {
        mConfirmArriveWindow = object :
            ContentViewDialog(requireContext()) {
            override fun getContentView(): View {
                val inflate =
                    LayoutInflater.from(this@ConsumeListFragment.requireContext())
                        .inflate(R.layout.dialog_arrive_layout, null)
                inflate.findViewById<ShadowLayout>(R.id.btn_cancel).setOnClickListener {
                    mConfirmArriveWindow?.dismiss()
                }
                inflate.findViewById<ShadowLayout>(R.id.btn_confrim)?.setOnClickListener {
                    //cancelPay 取消订单
                    //receive 确认收货
                    val mMap = HashMap<String, String>()
                    mMap["type"] = type
                    mMap["orderId"] = orderId
                    MyHttpRequest.postForm(
                        "https://www.culture-portal.example/integraExchange/appExchangeRecordV2.do",
                        mMap
                    ) { code: Int, result: String? ->
                        if (1 == code) {
                            // The dialog closes as soon as the request succeeds, even if the body
                            // then reports a failure. If the request fails, it stays open next to
                            // the toast.
                            mConfirmArriveWindow?.dismiss()
                            val parser = ResponseParser.parseJson<Any>(result)
                            parser.setNullable(false)
                            // Only the success flag and message are used; the payload itself is
                            // ignored.
                            parser.parseResponse("200", String::class.java)
                            if (parser.isSuccess()) {
                                //成功 重新刷新订单列表
                                pageIndex = 1
                                mIsLoadData = false
                                requestListData()
                            } else {
                                ToastUtils.showMessage(parser.message)
                            }
                        } else {
                            ToastUtils.showMessage(result)
                        }
                    }
                }
                return inflate
            }

            // Returning false is passed to ContentViewDialog for both dialogs here.
            override fun showBottomView(): Boolean {
                return false
            }
        }

        mConfirmArriveWindow?.show()
    }


    /**
     * Shows an information-only dialog whose single button just closes it; nothing is sent to the
     * server.
     */
    fun showNotLogisticsWindow() {
        mLogisticsWindow = object :
            ContentViewDialog(requireContext()) {
            override fun getContentView(): View {
                val inflate =
                    LayoutInflater.from(this@ConsumeListFragment.requireContext())
                        .inflate(R.layout.dialog_logistics_layout, null)
                inflate.findViewById<ShadowLayout>(R.id.btn_confrim).setOnClickListener {
                    mLogisticsWindow?.dismiss()
                }
                return inflate
            }

            override fun showBottomView(): Boolean {
                return false
            }
        }
        mLogisticsWindow?.show()
    }

    /**
     * 将orderType 转化为type参数：0 all 全部订单，1等待支付，2等待发货，3等待领取，4已领取
     */
    private fun typeConvertInt(type: Int): String {
        // For example, a type of 3 sends "waitLift" as the "type" form field.
        return when (type) {
            0 -> "all"
            1 -> "waitPay"
            2 -> "waitSend"
            3 -> "waitLift"
            4 -> "finishSend"
            else -> "all"
        }
    }

    /**
     * Values for the type argument of the two-argument showNotLogisticsWindow.
     */
    companion object {
        const val ORDER_CONFIRM_ORDER = "receive"
        const val ORDER_CANCEL_PAY = "cancelPay"
    }
}
