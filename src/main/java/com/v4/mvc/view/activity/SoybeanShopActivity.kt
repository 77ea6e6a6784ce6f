/*
 * Shows a two-column, paged list of items with the current user's balance at the top, and opens an
 * item's detail page when it is tapped. A first load or a refresh first fetches the user record,
 * stores it and redraws the balance, and only then loads page one of the list. Load-more skips the
 * user fetch and asks for the next page directly. The flags mIsLoadData and mHasLoadMore and the
 * counter pageIndex are shared by the listeners, the request callbacks and bindDataView, so they
 * must be set before each request starts.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.ToastUtils
import com.tortera.Base.ApiResponse
import app.net2.ResponseParser as ResponseParserFactory
import app.util2.ToastUtil
import cn.galreren.culture.jiading.R
import com.google.gson.reflect.TypeToken
import com.loper7.tab_expand.ext.toPx
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.tortera.Entity.UserEntity
import com.v4.mvc.adapter.SoybeanListAdapter
import com.v4.mvc.entity.SoybeanItemEntity
import com.v4.util.CTRouter
import com.v4.util.UserInfoStore
import com.v4.widget.ExpandStaggeredManager
import com.v4.widget.RecycleEmptyView
import com.v4.widget.SpaceItemDecoration

/**
 * 云豆商城首页
 */
class SoybeanShopActivity : BaseMvcActivity() {

    private var mBackImg: ImageView? = null
    private var mMySoybean: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmptyView: RecycleEmptyView? = null
    private var mBtnConsume: Button? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mSoybeanListAdapter: SoybeanListAdapter? = null
    /**
     * The adapter is given this same list instance, so it is changed in place and never replaced.
     */
    private val mDataList = mutableListOf<SoybeanItemEntity>()
    /**
     * Pages start at 1. Load-more raises the counter before it sends the request, and
     * onListRequestFailed lowers it again if the request fails.
     */
    private var pageIndex = 1
    /**
     * bindDataView compares each page's item count with this value, but requestListData sends its
     * own literal 20 as "rows", so the two must change together.
     */
    private val pageSize = 20
    /**是否加载下一页数据**/
    private var mIsLoadData: Boolean = false
    /**标记是否有下一页数据**/
    private var mHasLoadMore: Boolean = false

    override fun getLayoutId() : Int {
        return R.layout.activity_soybean_shop
    }

    override fun setupViews(savedInstanceState : Bundle?) {
        compatImmersionPadding(findViewById(R.id.head_layout))
        val mTvTitle = findViewById<TextView>(R.id.tv_title)
        mTvTitle.text = "云豆商城"

        mBackImg = findViewById(R.id.btn_back)
        mRefreshLayout = findViewById(R.id.refreshLayout)
        mRecyclerView = findViewById(R.id.recycleView)
        mEmptyView = findViewById(R.id.empty_view)
        mMySoybean = findViewById(R.id.tv_soybean)
        mBtnConsume = findViewById(R.id.btn_convert)

        mRecyclerView?.layoutManager = ExpandStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The spacing decoration is added only when there is none yet, or when slot 0 reads as
        // null, so calling setupViews again does not add a second one.
        if(mRecyclerView!!.itemDecorationCount > 0){
            if(mRecyclerView!!.getItemDecorationAt(0)==null){
                mRecyclerView?.addItemDecoration(SpaceItemDecoration(15.toPx()))
            }
        }else{
            mRecyclerView?.addItemDecoration(SpaceItemDecoration(15.toPx()))
        }
        mSoybeanListAdapter = SoybeanListAdapter(this, mDataList)
        mRecyclerView?.adapter = mSoybeanListAdapter
        mSoybeanListAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClickListener(view: View?, position: Int) {
                // Ignores a tap whose position is past the end of the list, and shows a toast
                // without opening anything when the item has no id.
                if(mDataList.size <= position){
                    return
                }
                if (TextUtils.isEmpty(mDataList[position].id)) {
                    ToastUtils.showMessage("商品ID获取失败~")
                    return
                }
                val params = mDataList[position].id!!
                CTRouter.routePage(this@SoybeanShopActivity, "soybean/detail", params)
            }
        })

        mRefreshLayout?.setEnableLoadMore(true)
        mRefreshLayout?.setOnLoadMoreListener {
            // mHasLoadMore comes from the size of the last page, so a short page stops paging
            // until the next refresh.
            if(!mHasLoadMore){
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
                ToastUtil.showToast(this@SoybeanShopActivity, "没有更多数据啦~")
            }else {
                // The append flag must be set before the request, because bindDataView and
                // onListRequestFailed read it when the response arrives.
                mIsLoadData = true
                pageIndex++
                requestListData()
            }
        }
        mRefreshLayout?.setOnRefreshListener {
            // A refresh goes back to page 1 in replace mode and fetches the user record first,
            // which also refreshes the balance.
            pageIndex = 1
            mIsLoadData = false
            requestListWithUserData()
        }

        mEmptyView?.setOnRefreshClickListener(object : RecycleEmptyView.OnRefreshClickListener {
            override fun onRefresh() {
                pageIndex = 1
                mIsLoadData = false
                requestListWithUserData()
            }
        })
    }

    override fun setListeners() {
        mBackImg?.setOnClickListener {
            finish()
        }
        mBtnConsume?.setOnClickListener {
           CTRouter.routePage(this, "soybean/consume")
        }
        mMySoybean?.setOnClickListener {
            CTRouter.routePage(this, "soybean/my")
        }
    }

    /**
     * Left empty because both requests handle their results in their own callbacks.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {}

    override fun initialized() {
        // Shows the stored balance at once, before the network fetch updates it.
        updateUI()
        requestListWithUserData()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindDataView(data: List<SoybeanItemEntity>?) {
        val mInfoLists = mutableListOf<SoybeanItemEntity>()
        if (data != null) {
            mInfoLists.addAll(data)
        }
        // In append mode the inserted range starts at the new size minus the number added. For
        // example, 20 items already shown plus 20 received gives a size of 40, so the range starts
        // at 20 and holds 20 items.
        if (mIsLoadData) {
            mDataList.addAll(mInfoLists)
            mRefreshLayout?.finishLoadMore()
            mSoybeanListAdapter?.notifyItemRangeInserted(mDataList.size - mInfoLists.size, mInfoLists.size)
        } else {
            // In replace mode the whole list is swapped, and the empty view is shown only when the
            // result has no items.
            mDataList.clear()
            mDataList.addAll(mInfoLists)
            mRefreshLayout?.finishRefresh()
            mSoybeanListAdapter?.setNewData(mDataList)
            mSoybeanListAdapter?.notifyDataSetChanged()
            mEmptyView?.setShowEmptyView(mDataList.isEmpty())
        }
        // A full page of 20 allows another load-more. A page of 13, or a null result counted as 0,
        // turns paging off.
        mHasLoadMore = mInfoLists.size == pageSize
    }

    private fun requestListData() {
        val params: MutableMap<String, String> = HashMap()
        params["page"] = pageIndex.toString()
        params["rows"] = 20.toString()
        params["userId"] = UserInfoStore.getUserId()
        // The loading indicator is dismissed first thing in the callback, whether the request
        // succeeds or fails.
        showLoading()

        MyHttpRequest.postForm("https://app.example/integraExchange/appIntegralExchangeListV2.do", params) { status, response ->
            dismissLoading()
            // A status of 1 means the request itself succeeded. The body then counts as successful
            // only if its code is "200". Both kinds of failure go to onListRequestFailed.
            if (1 == status) {
                val parse: ApiResponse<List<SoybeanItemEntity>?> = ResponseParserFactory.parseJson(response)
                parse.isNullable = false
                parse.parseResponse("200", object : TypeToken<List<SoybeanItemEntity?>?>() {}.type)
                if (parse.isSuccess) {
                    val list = parse.result
                    bindDataView(list)
                } else {
                    ToastUtils.showMessage(parse.message)
                    onListRequestFailed()
                }
            } else {
                ToastUtils.showMessage("" + response)
                onListRequestFailed()
            }
        }
    }

    private fun requestListWithUserData() {
        val params: MutableMap<String, String> = HashMap()
        params["userId"] = UserInfoStore.getUserId()

        // This request is parsed as an encrypted response, and its success code is "0". Only the
        // first user in the result is kept, with its password-change flag copied from the
        // response, and then the balance is redrawn.
        MyHttpRequest.postForm("https://app.example/appUser/queryTerminalUserById.do", params) { status, response ->
            if (1 == status) {
                val parse: ApiResponse<List<UserEntity>?> = ResponseParserFactory.parseEncrypted(response, true)
                parse.isNullable = false
                parse.parseResponse("0", object : TypeToken<List<UserEntity?>?>() {}.type)
                if (parse.isSuccess) {
                    val users = parse.result
                    if (!users.isNullOrEmpty()) {
                        val user = users[0]
                        user.noticeUserModifyPwdType = parse.isUpdatePwd
                        UserInfoStore.saveUser(user)
                        updateUI()
                    }
                }
            }
            // Runs whatever the user request returned, so the list still loads when the user fetch
            // fails.
            requestListData()
        }
    }

    private fun onListRequestFailed() {
        if (mIsLoadData) {
            // Undoes the earlier page increment so the next load-more asks for the same page
            // again.
            pageIndex--
            mRefreshLayout?.finishLoadMore(false)
        } else {
            mRefreshLayout?.finishRefresh(false)
        }
    }

    private fun updateUI() {
        val user = UserInfoStore.getUser()
        // Shows 0 when no user is stored.
        val usLong = if (user == null) 0L else user.getUserIntegral()
        mMySoybean?.text = "$usLong"
    }
}
