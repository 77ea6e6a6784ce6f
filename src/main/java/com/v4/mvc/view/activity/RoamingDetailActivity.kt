/*
 * Looks up one roaming entry by scanning a list of up to 1000 rows for the roamingId extra. It
 * then fills the text views, the cover image and the map parameters from that JSON object. The
 * address tap only routes once mMapParams is set, so before the reply arrives or after a failed
 * lookup it does nothing.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.ToastUtils
import app.image.ImageLoader2
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.v4.util.CTRouter
import org.json.JSONObject

/**
 * 漫游详情：the trip spot, hotel or business area of the extra roamingId, with its address,
 * opening time and introduction; the address opens the map.
 */
class RoamingDetailActivity : BaseMvcActivity() {

    private var mIvThumb: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvAddress: TextView? = null
    private var mTvOpenTime: TextView? = null
    private var mTvContent: TextView? = null
    private var mRoamingId: String? = null
    /**
     * This stays null until a matching entry is found. It then holds the position, title and
     * address handed to the map page.
     */
    private var mMapParams: Map<String, Any>? = null

    override fun getLayoutId(): Int = R.layout.activity_roaming_detail

    override fun setupViews(savedInstanceState: Bundle?) {
        mIvThumb = findViewById(R.id.iv_thumb)
        mTvTitle = findViewById(R.id.tv_title)
        mTvAddress = findViewById(R.id.tv_address)
        mTvOpenTime = findViewById(R.id.tv_open_time)
        mTvContent = findViewById(R.id.tv_content)
    }

    override fun initialized() {
        mRoamingId = intent.getStringExtra("roamingId")
        requestDetail()
    }

    override fun setListeners() {
        findViewById<View>(R.id.btn_back)?.setOnClickListener { finish() }
        mTvAddress?.setOnClickListener {
            mMapParams?.let { CTRouter.routePage(this, CTRouter.Page.MAP_LOCATION, it) }
        }
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {}

    private fun requestDetail() {
        showLoading()
        MyHttpRequest.postForm("https://www.culture-portal.example/appRoaming/list.do", mapOf("page" to "1", "rows" to "1000")) { code, body ->
            dismissLoading()
            if (code != MyHttpRequest.CODE_SUCCESS) {
                ToastUtils.showMessage("数据请求失败")
                return@postForm
            }
            val list = JSONObject(body).optJSONArray("data")
            var item: JSONObject? = null
            // The scan does not stop at a match, so if several entries share the roamingId the
            // last one is shown. A missing data array gives zero rounds and the not-found toast.
            for (i in 0 until (list?.length() ?: 0)) {
                if (list!!.optJSONObject(i)?.optString("roamingId") == mRoamingId) item = list.optJSONObject(i)
            }
            if (item == null) {
                ToastUtils.showMessage("内容不存在")
                return@postForm
            }
            mTvTitle?.text = item.optString("roamingName")
            mTvAddress?.text = item.optString("roamingAddress")
            mTvOpenTime?.text = item.optString("openTime")
            mTvContent?.text = item.optString("introduce")
            // Latitude and longitude are passed on as the text the server sent.
            mMapParams = mapOf("type" to "4", "lat" to item.optString("roamingLat"), "lon" to item.optString("roamingLon"),
                "title" to item.optString("roamingName"), "address" to item.optString("roamingAddress"))
            // The first cover address is used as the picture; with no coverList, the loader gets
            // null.
            ImageLoader2.load(this, mIvThumb, item.optJSONArray("coverList")?.optString(0), 750, 0)
        }
    }
}
