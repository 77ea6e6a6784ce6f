/*
 * Shows, as a two-column staggered grid, the activities that match a keyword passed in the
 * launching Intent. setupViews reads the keyword and wires up the grid, its spacing and the
 * adapter. initialized then calls requestListData, and the empty view's refresh button calls it
 * again. A successful response is parsed into ActivityItemEntity items, and bindViewData refills
 * mDataList, the same list the adapter was built with, then shows or hides the empty view. Tapping
 * an item opens CultureActDetailActivity with that item's activityId.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.galreren.culture.jiading.R
import com.google.gson.reflect.TypeToken
import com.loper7.tab_expand.ext.toPx
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.tortera.Entity.ActivityItemEntity
import com.v4.mvc.adapter.SearchResultActivityNewAdapter
import com.v4.widget.ExpandStaggeredManager
import com.v4.widget.RecycleEmptyView
import com.v4.widget.SpaceItemDecoration
import app.common.ToastUtils
import app.net2.ResponseParser

class CultureActSearchActivity : BaseMvcActivity() {

    private var mIvBack: ImageView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmptyView: RecycleEmptyView? = null

    /**
     * The adapter receives this list at construction, so bindViewData changes its contents in
     * place instead of assigning a new list.
     */
    private val mDataList = mutableListOf<ActivityItemEntity>()
    private var mSearchResultActivityNewAdapter: SearchResultActivityNewAdapter? = null


    /**
     * Becomes null when the Intent has no "KeyWord" extra, and requestListData then sends an empty
     * string instead.
     */
    private var mKeyword:String? = ""


    override fun getLayoutId() = R.layout.activity_act_search

    override fun setupViews(savedInstanceState: Bundle?) {

        mKeyword = intent.extras?.getString("KeyWord")

        mIvBack = findViewById(R.id.btn_back)
        mRecyclerView = findViewById(R.id.recycleView)
        mEmptyView = findViewById(R.id.empty_view)

        compatImmersionPadding(mRecyclerView)
        compatImmersionPadding(findViewById(R.id.head_layout))


        mRecyclerView?.layoutManager = ExpandStaggeredManager(2, RecyclerView.VERTICAL)
        // A 10-unit spacing decoration is added when the list has none, or when index 0 returns
        // null; otherwise the existing one is kept so the spacing is not applied twice.
        if (mRecyclerView?.itemDecorationCount!! > 0) {
            if (mRecyclerView?.getItemDecorationAt(0) == null) {
                mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
            }
        } else {
            mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
        }

        mSearchResultActivityNewAdapter = SearchResultActivityNewAdapter(this, mDataList)
        mRecyclerView?.adapter = mSearchResultActivityNewAdapter

        mSearchResultActivityNewAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // Ignores taps on positions beyond the current list, for example after a refresh
                // has shrunk it.
                if (mDataList.size <= position) return

                val mAct = mDataList[position]
                val mIntent = Intent(this@CultureActSearchActivity, CultureActDetailActivity::class.java)
                mIntent.putExtra("eventId", mAct?.activityId)
                startActivity(mIntent)
            }
        })

    }


    override fun initialized() {

        requestListData()
    }

    override fun setListeners() {

        mIvBack?.setOnClickListener {
            finish()
        }

        mEmptyView?.setOnRefreshClickListener(object : RecycleEmptyView.OnRefreshClickListener {
            override fun onRefresh() {
                requestListData()
            }
        })
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {}


    //————————————————————————————————————————— 赋值 刷新UI —————————————————————————————————————————————

    @SuppressLint("NotifyDataSetChanged")
    private fun bindViewData(data: List<ActivityItemEntity>?) {
        // The items are copied out first, so clearing mDataList cannot empty the source even if
        // data is that same list; null data leaves an empty list, which shows the empty view.
        val _dataList = arrayListOf<ActivityItemEntity>()

        data?.let { _dataList.addAll(it) }
        mDataList.clear()
        mDataList.addAll(_dataList)

        mSearchResultActivityNewAdapter?.setNewData(mDataList)
        mSearchResultActivityNewAdapter?.notifyDataSetChanged()

        mEmptyView?.setShowEmptyView(mDataList.isEmpty())
    }

    //————————————————————————————————————————— 获取活动列表数据 —————————————————————————————————————————————

    @Suppress("UNCHECKED_CAST")
    private fun requestListData(){


        // The callback dismisses the loading indicator before checking the result, so it closes on
        // both success and failure.
        this@CultureActSearchActivity.showLoading()
        MyHttpRequest.postJson("https://api.example/activity/searchActivity", mapOf("keyword" to (mKeyword ?: "") )) { code, body ->
            this@CultureActSearchActivity.dismissLoading()

            // Only code 1 leads to parsing; any other code shows the raw body in a toast.
            if (code == 1) {

                val entity = ResponseParser.parseJson<Any>(body)
                entity.setNullable(false)
                // The result is read as a list of ActivityItemEntity, with "1" passed as the
                // success code and null results disallowed by the previous call.
                entity.parseResponse("1", object : TypeToken<List<ActivityItemEntity>>() {}.type)
                if (entity.isSuccess()) {
                    bindViewData(entity.result as List<ActivityItemEntity>?)
                } else {
                    // The server's message is shown when parsing reports failure, and the current
                    // list is left as it was.
                    ToastUtils.showMessage(entity.message)
                }

            }else{
                // The toast reads "data request failed" followed by the response body.
                ToastUtils.showMessage("数据请求失败:$body")
            }
        }


    }
}
