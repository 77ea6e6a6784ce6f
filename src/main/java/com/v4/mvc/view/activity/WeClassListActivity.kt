/*
 * Lists the lessons of one tag. The tagId extra is posted as oneTag, the reply's data string is
 * parsed into items shown in a vertical list, and a tap opens that item's url in the H5 page. The
 * tagName extra becomes the title, with a fixed title when it is absent. mDataList backs the
 * adapter and serves click lookups, so each reply refills it in place; a failed request keeps the
 * old items and shows a toast.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.JsonUtils2
import app.common.ToastUtils
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.adapter.HomeListAdapter
import com.v4.mvc.entity.WikeItemEntity
import com.v4.util.CTRouter
import org.json.JSONObject

/**
 * 文化微课：the lessons under the story tag of the extra tagId; a tap opens the lesson's page.
 */
class WeClassListActivity : BaseMvcActivity() {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: HomeListAdapter? = null
    private val mDataList = mutableListOf<WikeItemEntity>()

    override fun getLayoutId(): Int = R.layout.activity_we_class_list

    override fun setupViews(savedInstanceState: Bundle?) {
        mRecyclerView = findViewById(R.id.recycleView)
        findViewById<TextView>(R.id.tv_title)?.text = intent.getStringExtra("tagName") ?: "文化微课"
    }

    override fun initialized() {
        mAdapter = HomeListAdapter(this, mDataList, 2)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.adapter = mAdapter
        requestList()
    }

    override fun setListeners() {
        findViewById<View>(R.id.btn_back)?.setOnClickListener { finish() }
        // The listener is set only if initialized has already built mAdapter; taps past the end of
        // the list do nothing.
        mAdapter?.setOnItemClickListener { _, position ->
            mDataList.getOrNull(position)?.let { CTRouter.routePage(this, CTRouter.Page.H5, it.url) }
        }
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {}

    private fun requestList() {
        showLoading()
        // A missing tagId is sent as an empty oneTag rather than left out of the form.
        val params = mapOf("oneTag" to (intent.getStringExtra("tagId") ?: ""))
        MyHttpRequest.postForm("https://www.portal.example/newstory/whwemoreApp.do", params) { code, body ->
            dismissLoading()
            if (code != MyHttpRequest.CODE_SUCCESS) {
                ToastUtils.showMessage("数据请求失败")
                return@postForm
            }
            // optString gives an empty string when data is absent. A result that is not a list
            // becomes an empty list, and elements of another type are dropped.
            val list = (JsonUtils2.fromJsonList(JSONObject(body).optString("data"), WikeItemEntity::class.java) as? List<*>)
                ?.filterIsInstance<WikeItemEntity>() ?: emptyList()
            mDataList.clear()
            mDataList.addAll(list)
            mAdapter?.setData(mDataList)
            mAdapter?.notifyDataSetChanged()
        }
    }
}
