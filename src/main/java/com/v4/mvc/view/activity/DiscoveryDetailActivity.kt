/*
 * Shows one discovery item and a list of its same-rank siblings, both taken from a single list
 * request rather than a detail request. initialized reads eventId, attaches DiscoveryListAdapter
 * to mOthers and starts requestDetail. The postForm callback picks the matching entry, fills the
 * header views and refills mOthers in place. setListeners relies on initialized having created
 * mAdapter first; otherwise row taps are never wired.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.JsonUtils2
import app.common.ToastUtils
import app.image.ImageLoader2
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.adapter.DiscoveryListAdapter
import com.v4.mvc.entity.DiscoveryListEntity
import com.v4.util.CTRouter
import org.json.JSONObject

/**
 * 文旅广场（非遗）详情：the item of the extra eventId, and the other items of its rank below it.
 */
class DiscoveryDetailActivity : BaseMvcActivity() {

    private var mIvThumb: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvRank: TextView? = null
    private var mTvContent: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: DiscoveryListAdapter? = null
    /**
     * Shared with DiscoveryListAdapter; it is cleared and refilled in place rather than replaced.
     */
    private val mOthers = mutableListOf<DiscoveryListEntity>()
    private var mEventId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_discovery_detail

    override fun setupViews(savedInstanceState: Bundle?) {
        mIvThumb = findViewById(R.id.iv_thumb)
        mTvTitle = findViewById(R.id.tv_title)
        mTvRank = findViewById(R.id.tv_rank_name)
        mTvContent = findViewById(R.id.tv_content)
        mRecyclerView = findViewById(R.id.recycleView)
    }

    override fun initialized() {
        mEventId = intent.getStringExtra("eventId")
        mAdapter = DiscoveryListAdapter(this, mOthers)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.adapter = mAdapter
        requestDetail()
    }

    override fun setListeners() {
        findViewById<View>(R.id.btn_back)?.setOnClickListener { finish() }
        mAdapter?.setOnItemClickListener { _, position ->
            mOthers.getOrNull(position)?.let { CTRouter.routePage(this, CTRouter.Page.DISCOVER_DETAIL, it.id) }
        }
    }

    /**
     * Nothing this page uses arrives here, since its data comes from the postForm callback.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {}

    private fun requestDetail() {
        showLoading()
        // Only the first 100 entries are fetched, so an eventId beyond them ends in the not-found
        // toast.
        MyHttpRequest.postForm("https://api.example/ich/queryDiscoverIchList.do", mapOf("page" to "1", "rows" to "100")) { code, body ->
            dismissLoading()
            if (code != MyHttpRequest.CODE_SUCCESS) {
                ToastUtils.showMessage("数据请求失败")
                return@postForm
            }
            // Anything that is not a DiscoveryListEntity is dropped. A null result becomes an
            // empty list, which leads to the not-found toast.
            val all = (JsonUtils2.fromJsonList(JSONObject(body).optString("data"), DiscoveryListEntity::class.java)
                    as? List<*>)?.filterIsInstance<DiscoveryListEntity>() ?: emptyList()
            val item = all.firstOrNull { it.id == mEventId }
            if (item == null) {
                ToastUtils.showMessage("内容不存在")
                return@postForm
            }
            mTvTitle?.text = item.name
            mTvRank?.text = item.rankName
            mTvContent?.text = item.description
            ImageLoader2.load(this, mIvThumb, item.imagUrl, 750, 0)
            mOthers.clear()
            // Siblings share the item's rank and leave out the item itself. For example, ranks A,
            // A, B with the first entry selected leave just the second.
            mOthers.addAll(all.filter { it.id != item.id && it.rank == item.rank })
            mAdapter?.setNewData(mOthers)
            mAdapter?.notifyDataSetChanged()
        }
    }
}
