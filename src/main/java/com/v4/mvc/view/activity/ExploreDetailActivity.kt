/*
 * Shows a detail screen for one entry named by the "eventId" intent extra, plus a two-column grid
 * of related entries. The base activity's hooks do the setup: setupViews finds the views,
 * initialized builds the grid and calls requestData, and setListeners wires the clicks and scroll.
 * initialized needs setupViews to have run first, and setListeners needs initialized first so the
 * adapter exists. requestData posts the id and a coordinate pair, parses the "data" object into
 * ExploreDetailEntity and passes it to bindDataView. bindDataView fills the rows, hides empty
 * sections, feeds the banner and refills the grid. It also stores the title, address and
 * coordinates that the map button later reads.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.galreren.culture.jiading.R

import com.bumptech.glide.Glide
import com.loper7.tab_expand.ext.toPx
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.adapter.BannerViewAdapter
import com.v4.mvc.adapter.ExploreListAdapter
import com.v4.mvc.entity.ExploreDetailEntity
import com.v4.mvc.entity.ExploreListEntity
import com.v4.util.CTRouter
import com.v4.util.DrawableUtils
import com.v4.widget.AlphaTitleBarLayout
import com.v4.widget.FlowLayout
import com.v4.widget.ObservableScrollView
import com.v4.widget.SpaceItemDecoration
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.indicator.DrawableIndicator

import app.common.JsonUtils2
import app.common.ToastUtils
import app.common.CoordinateDefaults
import app.util2.ToastUtil

import org.json.JSONException
import org.json.JSONObject

class ExploreDetailActivity : BaseMvcActivity() {

    private var mTitleBarLayout: AlphaTitleBarLayout? = null
    private var mScrollView: ObservableScrollView? = null
    private var mBannerView: BannerViewPager<String>? = null
    private var mBannerViewAdapter: BaseBannerAdapter<String>? = null
    private var mContentTitle: TextView? = null
    private var mFlowLayout: FlowLayout? = null
    private var mTvClassic: TextView? = null
    private var mTvYears: TextView? = null
    private var mTvArea: TextView? = null
    private var mTvOwnership: TextView? = null
    private var mTvAddress: TextView? = null
    private var mTvField: TextView? = null
    private var mLayoutScope: LinearLayout? = null
    private var mLayoutRegion: LinearLayout? = null
    private var mLayoutIntro: LinearLayout? = null
    private var mLayoutSketch: LinearLayout? = null
    private var mLayoutAddress: LinearLayout? = null
    private var mTvAddressName: TextView? = null
    private var mTvScope: TextView? = null
    private var mTvRegion: TextView? = null
    private var mIvSketch: ImageView? = null
    private var mDividerDot: View? = null
    private var mWbContentDes: TextView? = null
    private var mRecycleView: RecyclerView? = null
    private var mDrawableIndicator: DrawableIndicator? = null
    private var mTvBigMap: TextView? = null
    /**
     * Holds the "eventId" extra, or "" when it is missing; requestData stops at a toast when this
     * is empty.
     */
    private var mEventId: String? = null
    private var mTitleName: String? = null
    private var mExploreListAdapter: ExploreListAdapter? = null
    /**
     * This one list instance is given to ExploreListAdapter at construction. bindDataView refills
     * it in place, and the item click handler indexes into it.
     */
    private val mDataList: MutableList<ExploreListEntity> = mutableListOf()
    /**
     * Holds the address from the last bound response. It stays null until bindDataView runs and is
     * passed to the map page.
     */
    private var mAddress: String? = null
    /**
     * mLat and mLon are strings from the response. The map button rejects them when they are empty
     * or exactly "0".
     */
    private var mLat: String? = null
    private var mLon: String? = null

    override fun setupViews(savedInstanceState: Bundle?) {
        mTitleBarLayout = findViewById(R.id.title_bar_layout)
        compatImmersionPadding(mTitleBarLayout)
        mScrollView = findViewById(R.id.scroll_view)
        mBannerView = findViewById(R.id.banner_view)
        mContentTitle = findViewById(R.id.tv_content_title)
        mFlowLayout = findViewById(R.id.flow_layout)
        mTvClassic = findViewById(R.id.tv_classic)
        mTvYears = findViewById(R.id.tv_years)
        mTvArea = findViewById(R.id.tv_area)
        mTvOwnership = findViewById(R.id.tv_ownership)
        mTvAddress = findViewById(R.id.tv_address)
        mTvField = findViewById(R.id.tv_field)
        mLayoutRegion = findViewById(R.id.layout_region)
        mLayoutIntro = findViewById(R.id.layout_intro)
        mLayoutScope = findViewById(R.id.layout_scope)
        mLayoutSketch = findViewById(R.id.layout_sketch)
        mLayoutAddress = findViewById(R.id.layout_address)
        mTvAddressName = findViewById(R.id.tv_address_name)
        mTvScope = findViewById(R.id.tv_scope)
        mTvRegion = findViewById(R.id.tv_region)
        mIvSketch = findViewById(R.id.iv_sketch)
        mDividerDot = findViewById(R.id.divider)
        mRecycleView = findViewById(R.id.recycleView)
        mWbContentDes = findViewById(R.id.wb_content_des)
        mTvBigMap = findViewById(R.id.tv_distance)
        mDrawableIndicator = findViewById(R.id.indicator_view)
        // Turns off nested scrolling on the grid so it does not take part in nested-scroll
        // dispatch with its ancestors.
        mRecycleView?.isNestedScrollingEnabled = false

        mBannerView?.apply {
            // `also` stores the adapter in mBannerViewAdapter while passing it to the banner.
            // create() below must come after the adapter and lifecycle are set.
            setAdapter(BannerViewAdapter(this@ExploreDetailActivity).also { mBannerViewAdapter = it }) //设置适配器
            setLifecycleRegistry(this@ExploreDetailActivity.lifecycle) //设置生命周期，可以自动处理图片轮播在Activity或Fragment的暂停开始操作
            create()
        }

        // Normal dots are 4x4 and the selected one is 12x4, with a 6 gap, all converted with toPx.
        mBannerView?.setIndicatorView(mDrawableIndicator?.apply {
            setIndicatorGap(toPx(6))
            setIndicatorDrawable(R.drawable.shape_indicator_normal, R.drawable.shape_indicator_selected)
            setIndicatorSize(toPx(4), toPx(4), toPx(12), toPx(4))
        })

        // INVISIBLE hides the right action but keeps its space in the title bar.
        mTitleBarLayout?.setRightVisibility(View.INVISIBLE)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_explore_detail
    }

    override fun initialized() {
        mEventId = intent.getStringExtra("eventId") ?: ""
        // Two vertical columns with staggered, variable item heights.
        val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRecycleView?.layoutManager = gridLayoutManager
        mRecycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //重新分配跨度，避免瀑布流错位
                gridLayoutManager.invalidateSpanAssignments()
            }
        }) //滑动监听

        // The `!!` throws if mRecycleView is still null, so setupViews must already have found it.
        // A 10-spacing decoration is added when the list has none, or when index 0 returns null.
        if (mRecycleView?.itemDecorationCount!! > 0) {
            if (null == mRecycleView?.getItemDecorationAt(0)) mRecycleView?.addItemDecoration(SpaceItemDecoration(toPx(10)))
        } else {
            mRecycleView?.addItemDecoration(SpaceItemDecoration(toPx(10)))
        }

        // The adapter is created here, so setListeners can attach its click listener only after
        // this runs.
        mExploreListAdapter = ExploreListAdapter(this, mDataList)
        mRecycleView?.adapter = mExploreListAdapter
        requestData()
    }

    override fun setListeners() {
        // The left title-bar button closes this screen.
        mTitleBarLayout?.setOnLeftClickListener { v -> finish() }
        mExploreListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // Ignores a click whose position is beyond the current list, for example after the
                // list was refilled with fewer items.
                if (mDataList.size <= position) return
                val data = mDataList[position]
                // Routes to "explore/detail" with the clicked item's id.
                CTRouter.routePage(this@ExploreDetailActivity, "explore/detail", data?.id)
            }
        })
        mScrollView?.setScrollViewListener(object : ObservableScrollView.OnScrollViewListener {
            override fun onScrollChanged(startY: Int, endY: Int) {
                mTitleBarLayout?.apply {
                    // Passes both scroll values and the banner to the title bar, which sets its
                    // own alpha from them.
                    changeAlpha(startY, endY, mBannerView)
                }
            }
        })
        mTvBigMap?.setOnClickListener {
            // Only an empty value or the exact string "0" counts as missing. A value such as "0.0"
            // passes and opens the map.
            if (TextUtils.isEmpty(mLat) || mLat == "0" || TextUtils.isEmpty(mLon) || mLon == "0") {
                ToastUtil.showToast(this, "没有相关位置信息")
            } else {
                checkAndGetPermission()
            }
        }
    }

    /**
     * Left empty; this screen receives its data in requestData's callback instead.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindDataView(dataInfo: ExploreDetailEntity) {
        // These fields are saved for the map button and checkAndGetPermission, which read them
        // later.
        mLat = dataInfo.history.latitude
        mLon = dataInfo.history.longitude
        mAddress = dataInfo.history.addr
        mTitleName = dataInfo.history.name
        mTitleBarLayout?.setTitle(mTitleName ?: "")
        mContentTitle?.text = mTitleName ?: ""

        // The list can hold at most one tag, rankName, so the flow layout shows one tag or is
        // hidden.
        val tagList: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(dataInfo.history.rankName)) {
            tagList.add(dataInfo.history.rankName)
        }

        if (tagList.isNotEmpty()) {
            // Clearing first keeps tags from piling up if the view is bound again.
            mFlowLayout?.removeAllViews()
            for (tagName in tagList) {
                // Inflated with attachToRoot false so the flow layout's params are applied, then
                // added explicitly.
                val itemView = LayoutInflater.from(this).inflate(R.layout.item_tag_drak_layout, mFlowLayout, false)
                val tvTagTitle = itemView.findViewById<TextView>(R.id.tv_tag_name)
                tvTagTitle.text = tagName
                mFlowLayout?.addView(itemView)
            }

            mFlowLayout?.visibility = View.VISIBLE
            mDividerDot?.visibility = View.VISIBLE
        } else {
            mFlowLayout?.visibility = View.GONE
            mDividerDot?.visibility = View.GONE
        }

        // Each info row fills a string resource format with one value. An empty value hides that
        // row instead.
        if (!TextUtils.isEmpty(dataInfo.history.typeName)) {
            val format = getString(R.string.string_explore_classic)
            val formatResult = String.format(format, dataInfo.history.typeName)
            mTvClassic?.text = formatResult
        } else {
            mTvClassic?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(dataInfo.history.era)) {
            val format = getString(R.string.string_explore_years)
            val formatResult = String.format(format, dataInfo.history.era)
            mTvYears?.text = formatResult
        } else {
            mTvYears?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(dataInfo.history.acreage)) {
            val format = getString(R.string.string_explore_area)
            val formatResult = String.format(format, dataInfo.history.acreage)
            mTvArea?.text = formatResult
        } else {
            mTvArea?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(dataInfo.history.owner)) {
            val format = getString(R.string.string_explore_ownership)
            val formatResult = String.format(format, dataInfo.history.owner)
            mTvOwnership?.text = formatResult
        } else {
            mTvOwnership?.visibility = View.GONE
        }

        // An empty address hides the whole address layout, not just the text.
        if (!TextUtils.isEmpty(dataInfo.history.addr)) {
            mTvAddressName?.text = "地    址："
            mTvAddress?.text = "" + dataInfo.history.addr
        } else {
            mLayoutAddress?.visibility = View.GONE
            mTvAddressName?.text = ""
        }
        
        if (!TextUtils.isEmpty(dataInfo.history.protectiveRange)) {
            mTvScope?.text = dataInfo.history.protectiveRange
            mLayoutScope?.visibility = View.VISIBLE
        } else {
            mLayoutScope?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(dataInfo.history.controlZone)) {
            mTvRegion?.text = dataInfo.history.controlZone
            mLayoutRegion?.visibility = View.VISIBLE
        } else {
            mLayoutRegion?.visibility = View.GONE
        }

        // The view is sized to the image's aspect ratio before Glide loads into it. The `!!`
        // requires the sketch view to exist.
        if (!TextUtils.isEmpty(dataInfo.history.sketchMapUrl)) {
            // 获取图片宽高，使 mIvSketch 图片等比例缩放
            DrawableUtils.measureHRatioByWidth(mIvSketch, dataInfo.history.sketchMapUrl)
            Glide.with(this).load(dataInfo.history.sketchMapUrl)
                    .into(mIvSketch!!)
            mLayoutSketch?.visibility = View.VISIBLE
        } else {
            mLayoutSketch?.visibility = View.GONE
        }

        // The intro section is hidden only when all three parts are empty. If just the sketch URL
        // is present, it stays visible.
        if (TextUtils.isEmpty(dataInfo.history.protectiveRange)
                && TextUtils.isEmpty(dataInfo.history.controlZone)
                && TextUtils.isEmpty(dataInfo.history.sketchMapUrl)) {
            mLayoutIntro?.visibility = View.GONE
        } else {
            mLayoutIntro?.visibility = View.VISIBLE
        }

        // The description is trimmed first, so a whitespace-only text hides the view.
        val strContent = dataInfo.history.description.trim()
        if (TextUtils.isEmpty(strContent)) {
            mWbContentDes?.visibility = View.GONE
        } else {
            mWbContentDes?.visibility = View.VISIBLE
            mWbContentDes?.text = strContent
        }

        // Clears and refills the shared list the adapter holds, so the same instance is reused.
        mDataList.clear()
        mDataList.addAll(dataInfo.list)
        // split always returns at least one element, so this check always passes. For example,
        // "a.jpg,,b.jpg" gives three parts, and the filter keeps two. An empty string gives one
        // empty part, and the banner is refreshed with an empty list.
        val imag = dataInfo.history.imagUrl.split(",")
        if (imag.isNotEmpty()) {
            val resultList: MutableList<String> = ArrayList()
            for (value in imag) {
                if (!TextUtils.isEmpty(value)) {
                    resultList.add(value)
                }
            }
            mBannerView?.refreshData(resultList)
        }
        // setNewData receives the same list the adapter already holds, and notifyDataSetChanged
        // redraws the whole grid.
        mExploreListAdapter?.setNewData(mDataList)
        mExploreListAdapter?.notifyDataSetChanged()
    }

    //打开地图定位页面
    private fun checkAndGetPermission() {
        // The values may be null if no response has been bound yet; they go to the map route as
        // they are.
        val params: MutableMap<String, String?> = mutableMapOf()
        params["type"] = "4"
        params["title"] = mTitleName
        params["address"] = mAddress
        params["lat"] = mLat
        params["lon"] = mLon

        // Opens the "common/mapLocation" route with type "4" and the saved title, address and
        // coordinates.
        CTRouter.routePage(this, "common/mapLocation", params)
    }

    private fun requestData() {
        // Without an id there is nothing to ask for, so the request is skipped.
        if(TextUtils.isEmpty(mEventId)){
            ToastUtil.showToast(this,"详情ID不存在，请重试")
            return
        }

        val paramsMap: MutableMap<String, String> = hashMapOf()

        // Uses CoordinateDefaults unless its latitude equals "0.0" or its longitude equals "0"; in
        // those cases a fixed pair is sent instead.
        if(CoordinateDefaults.defaultLat != "0.0" && CoordinateDefaults.defaultLng != "0"){
            paramsMap["latitude"] = "" + CoordinateDefaults.defaultLat
            paramsMap["longitude"] = "" + CoordinateDefaults.defaultLng
        }else{
            paramsMap["latitude"] = "31.280842"
            paramsMap["longitude"] = "121.433594"
        }
        // String concatenation turns a null id into "null", but the guard above has already
        // returned on null or empty.
        paramsMap["id"] = "" + mEventId

        // The loading dialog is dismissed first thing in the callback, whatever the outcome.
        showLoading()
        MyHttpRequest.postForm("https://www.culture-service.example/history/getHistoryDetail.do", paramsMap) { errCode, strResult ->
            dismissLoading()
            // `when (1)` compares 1 against errCode. The parse branch runs only when errCode
            // equals 1, and any other code shows the raw result in a toast.
            when (1) {
                errCode -> {
                    try {
                        // Only the "data" field is mapped to ExploreDetailEntity. A JSONException
                        // is logged and leaves the page unbound.
                        val resultObj = JSONObject(strResult)
                        val dataObj = resultObj.optString("data")
                        val dataInfo: ExploreDetailEntity = JsonUtils2.fromJson(dataObj, ExploreDetailEntity::class.java)
                        bindDataView(dataInfo)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                else -> {
                    ToastUtils.showMessage("数据请求失败:$strResult")
                }
            }
        }
    }
}
