/*
 * Fetches the whole home-page data and searches its cmsGoodSwimList array for the entry whose id
 * equals the eventId extra. It then shows that entry's name, text and first picture. The VR button
 * starts hidden and appears only when the found entry has a non-empty vr value, which its click
 * handler opens as an H5 page.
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
 * 漫游记详情：one "wander Jiading" item (extra eventId) with its picture and text; when it has a
 * VR page, the VR button opens it.
 */
class TravelDetailActivity : BaseMvcActivity() {

    private var mIvThumb: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvContent: TextView? = null
    private var mBtnVr: TextView? = null
    private var mVrUrl: String? = null

    override fun getLayoutId(): Int = R.layout.activity_travel_detail

    override fun setupViews(savedInstanceState: Bundle?) {
        mIvThumb = findViewById(R.id.iv_thumb)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)
        mBtnVr = findViewById(R.id.btn_vr)
    }

    override fun initialized() {
        // Hidden here so the button cannot be tapped with a null mVrUrl before the reply arrives.
        mBtnVr?.visibility = View.GONE
        requestDetail(intent.getStringExtra("eventId"))
    }

    override fun setListeners() {
        findViewById<View>(R.id.btn_back)?.setOnClickListener { finish() }
        mBtnVr?.setOnClickListener { CTRouter.routePage(this, CTRouter.Page.H5, mVrUrl) }
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {}

    private fun requestDetail(id: String?) {
        showLoading()
        MyHttpRequest.postForm("https://www.portal.example/appIndex/list.do", HashMap<String, String>()) { code, body ->
            dismissLoading()
            if (code != MyHttpRequest.CODE_SUCCESS) {
                ToastUtils.showMessage("数据请求失败")
                return@postForm
            }
            val list = JSONObject(body).optJSONObject("data")?.optJSONArray("cmsGoodSwimList")
            var item: JSONObject? = null
            for (i in 0 until (list?.length() ?: 0)) {
                // There is no early exit: with duplicate ids the last match wins, and a missing
                // array leaves item null.
                if (list!!.optJSONObject(i)?.optString("id") == id) item = list.optJSONObject(i)
            }
            if (item == null) {
                ToastUtils.showMessage("内容不存在")
                return@postForm
            }
            mTvTitle?.text = item.optString("name")
            mTvContent?.text = item.optString("content")
            // imagUrl may list several addresses separated by commas, and only the first is
            // loaded; for example, "a.jpg,b.jpg" gives "a.jpg".
            ImageLoader2.load(this, mIvThumb, item.optString("imagUrl").split(",").first(), 750, 0)
            // optString gives "" for a missing key, which keeps the button hidden.
            mVrUrl = item.optString("vr")
            mBtnVr?.visibility = if (mVrUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
