/*
 * Loads the home page's wander items with one form post, shows them in a two-column staggered grid
 * and opens the tapped item's detail page by its id. mDataList both backs the adapter and answers
 * click lookups, so each reply refills it in place instead of swapping in a new list. A failed
 * request keeps the old items and only shows a toast.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.JsonUtils2
import app.common.ToastUtils
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.adapter.TravelListAdapter
import com.v4.mvc.entity.CmsGoodSwimEntity
import com.v4.util.CTRouter
import com.v4.widget.SpaceItemDecoration
import com.loper7.tab_expand.ext.toPx
import org.json.JSONObject

/**
 * 漫游记列表：all the "wander Jiading" items of the home page, two columns; a tap opens one.
 */
class TravelListActivity : BaseMvcActivity() {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: TravelListAdapter? = null
    /**
     * The adapter gets this list when it is built; the list is cleared and refilled in place and
     * never reassigned.
     */
    private val mDataList = mutableListOf<CmsGoodSwimEntity>()

    override fun getLayoutId(): Int = R.layout.activity_travel_list

    override fun setupViews(savedInstanceState: Bundle?) {
        mRecyclerView = findViewById(R.id.recycleView)
    }

    override fun initialized() {
        mAdapter = TravelListAdapter(this, mDataList)
        mRecyclerView?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView?.addItemDecoration(SpaceItemDecoration(10.toPx()))
        mRecyclerView?.adapter = mAdapter
        requestList()
    }

    override fun setListeners() {
        findViewById<View>(R.id.btn_back)?.setOnClickListener { finish() }
        // The listener is set only if mAdapter already exists at this point, that is, after
        // initialized has run. getOrNull ignores taps whose position is past the end of the
        // current list.
        mAdapter?.setOnItemClickListener { _, position ->
            mDataList.getOrNull(position)?.let { CTRouter.routePage(this, CTRouter.Page.TRAVEL_DETAIL, it.id.toString()) }
        }
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {}

    private fun requestList() {
        showLoading()
        MyHttpRequest.postForm("https://www.portal.example/appIndex/list.do", HashMap<String, String>()) { code, body ->
            dismissLoading()
            if (code != MyHttpRequest.CODE_SUCCESS) {
                ToastUtils.showMessage("数据请求失败")
                return@postForm
            }
            val arr = JSONObject(body).optJSONObject("data")?.optString("cmsGoodSwimList")
            // A missing data object leaves arr null. Whatever fromJsonList returns, anything that
            // is not a list becomes an empty list, and elements of another type are dropped, so an
            // unexpected reply empties the grid instead of failing at the cast.
            val list = (JsonUtils2.fromJsonList(arr, CmsGoodSwimEntity::class.java) as? List<*>)
                ?.filterIsInstance<CmsGoodSwimEntity>() ?: emptyList()
            mDataList.clear()
            mDataList.addAll(list)
            mAdapter?.setNewData(mDataList)
            mAdapter?.notifyDataSetChanged()
        }
    }
}
