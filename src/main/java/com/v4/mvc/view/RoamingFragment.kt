/*
 * Shows per-street venue and activity counts and a paged venue list for the street the user taps.
 * initData loads the counts once and bindViewData writes them, capped at 99, into each street's
 * two labels. A tap on a street icon or its popup sets mStreetEnum and resets paging. It then
 * calls requestVenueList, and getNumData fills each venue's counts with one request at a time.
 * When the batch is complete, getNumData sends message 0 to the main-looper handler. The handler
 * either opens a new dialog for the street or appends to the open one. The paging state is
 * pageIndex, mIsLoadData and mHasLoadMore, and the lists are mVenueDataList and mIntactVenueList;
 * all of these are shared across these steps.
 */
package com.v4.mvc.view

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.galreren.culture.jiading.R

import com.google.gson.reflect.TypeToken
import com.loper7.tab_expand.ext.toPx
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener
import com.qualeria.culturalJD.http.MyHttpRequest
import com.qualeria.culturalJD.`object`.RoamingPointInfo
import com.tortera.Base.BaseFragment
import com.tortera.Entity.VenueItemEntity
import com.v4.mvc.adapter.StreetListAdapter
import com.v4.mvc.enum_.StreetEnum
import com.v4.mvc.view.activity.RoamingListActivity
import com.v4.util.CTRouter
import com.v4.util.UserInfoStore
import com.v4.widget.StaggeredItemDecoration
import com.v4.widget.dialog.ContentViewDialog

import app.common.CoordinateDefaults
import app.common.ToastUtils
import app.util2.ToastUtil as LogUtil
import app.net.PostExecuteListener
import app.net2.ResponseParser

import org.json.JSONObject

/**
 * 街道
 */
class RoamingFragment : BaseFragment() {
    /**
     * Floating back-to-top button; setupView shows it only once the scroll view is more than 300
     * px down.
     */
    private var mBtnTop: ImageButton? = null
    private var mScrollView: NestedScrollView? = null

    /**
     * Street icons, one per StreetEnum value used in onClick; each selects the same street as its
     * matching popup below.
     */
    private var mBtnHuaTi: View? = null
    private var mBtnXuHang: View? = null
    private var mBtnWaiGang: View? = null
    private var mBtnJuYuan: View? = null
    private var mBtnJiaDing: View? = null
    private var mBtnXinChen: View? = null
    private var mBtnGongYeYuan: View? = null
    private var mBtnMaLu: View? = null
    private var mBtnNanXiang: View? = null
    private var mBtnAnTing: View? = null
    private var mBtnJiangQiao: View? = null
    private var mBtnZhenXin: View? = null

    /**
     * Popup panels next to the icons; a tap on one is handled exactly like a tap on its paired
     * icon.
     */
    private var mPoupHuaTing: LinearLayout? = null
    private var mPoupXuHang: LinearLayout? = null
    private var mPoupWaiGang: LinearLayout? = null
    private var mPoupJuYuan: LinearLayout? = null
    private var mPoupJiaDing: LinearLayout? = null
    private var mPoupXinCheng: LinearLayout? = null
    private var mPoupGongYeYuan: LinearLayout? = null
    private var mPoupMaLu: LinearLayout? = null
    private var mPoupNanXiang: LinearLayout? = null
    private var mPoupAnTing: LinearLayout? = null
    private var mPoupJiangQiao: LinearLayout? = null
    private var mPoupZhenXin: LinearLayout? = null

    /**
     * Venue and activity count labels, two per street, filled by bindViewData from the initData
     * response.
     */
    private var mTvHtVenueNum: TextView? = null
    private var mTvHtActNum: TextView? = null
    private var mTvXhVenueNum: TextView? = null
    private var mTvXhActNum: TextView? = null
    private var mTvWgVenueNum: TextView? = null
    private var mTvWgActNum: TextView? = null
    private var mTvJyVenueNum: TextView? = null
    private var mTvJyActNum: TextView? = null
    private var mTvJdVenueNum: TextView? = null
    private var mTvJdActNum: TextView? = null
    private var mTvXcVenueNum: TextView? = null
    private var mTvXcActNum: TextView? = null
    private var mTvGyqVenueNum: TextView? = null
    private var mTvGyqActNum: TextView? = null
    private var mTvMlVenueNum: TextView? = null
    private var mTvMlActNum: TextView? = null
    private var mTvNxVenueNum: TextView? = null
    private var mTvNxActNum: TextView? = null
    private var mTvAtVenueNum: TextView? = null
    private var mTvAtActNum: TextView? = null
    private var mTvJqVenueNum: TextView? = null
    private var mTvJqActNum: TextView? = null
    private var mTvZxVenueNum: TextView? = null
    private var mTvZxActNum: TextView? = null

    /**
     * Street picked by the last handled click; it gives the venueMood parameter, the dialog title
     * and the regionId for the list activity.
     */
    private var mStreetEnum: StreetEnum? = null

    /**
     * Only the most recently created dialog is kept here; dismiss calls reach that one.
     */
    private var mVenueListDialog: ContentViewDialog? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null

    /**
     * Venues shown in the dialog; replaced on a new street selection and appended to on load-more,
     * both in the handler.
     */
    private val mVenueDataList: MutableList<VenueItemEntity> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_wander
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    /**
     * Fetches the count summary once; statusCode 1 means the request went through, and "200" is
     * the success code passed to the parser for the body.
     */
    override fun initData() {
        MyHttpRequest.postForm("https://culture.example/appRoaming/index.do", null
        ) { statusCode: Int, resultStr: String? ->
            if (1 == statusCode) {
                val iResponse = ResponseParser.parseJson<Any>(resultStr)
                iResponse.setNullable(false)
                iResponse.parseResponse("200", object : TypeToken<List<RoamingPointInfo>>() {}.type)
                if (iResponse.isSuccess()) {
                    // The parsed result is cast to the list type given above; a null list is
                    // handled by bindViewData returning early.
                    val infoList = iResponse.result as List<RoamingPointInfo>?
                    bindViewData(infoList)
                } else {
                    ToastUtils.showMessage(iResponse.getMessage())
                }
            } else {
                ToastUtils.showMessage("数据请求失败:$resultStr")
            }
        }
    }

    /**
     * Looks up every view from mRootView, so it must run after the root view exists; each lookup
     * gives null if the id is missing, and later calls use safe calls.
     */
    override fun setupView() {
        mBtnHuaTi = mRootView?.findViewById(R.id.ic_huati)
        mBtnXuHang = mRootView?.findViewById(R.id.ic_xuhang)
        mBtnWaiGang = mRootView?.findViewById(R.id.ic_waigang)
        mBtnJuYuan = mRootView?.findViewById(R.id.ic_juyuan)
        mBtnJiaDing = mRootView?.findViewById(R.id.ic_jiading)
        mBtnXinChen = mRootView?.findViewById(R.id.ic_xinchenglu)
        mBtnGongYeYuan = mRootView?.findViewById(R.id.ic_gongyeyuan)
        mBtnMaLu = mRootView?.findViewById(R.id.ic_malu)
        mBtnNanXiang = mRootView?.findViewById(R.id.ic_nanxiang)
        mBtnAnTing = mRootView?.findViewById(R.id.ic_anting)
        mBtnJiangQiao = mRootView?.findViewById(R.id.ic_jiangqiao)
        mBtnZhenXin = mRootView?.findViewById(R.id.ic_zhenxin)

        mPoupHuaTing = mRootView?.findViewById(R.id.poup_huating)
        mPoupXuHang = mRootView?.findViewById(R.id.poup_xuhang)
        mPoupWaiGang = mRootView?.findViewById(R.id.poup_waigang)
        mPoupJuYuan = mRootView?.findViewById(R.id.poup_juyuan)
        mPoupJiaDing = mRootView?.findViewById(R.id.poup_jiading)
        mPoupXinCheng = mRootView?.findViewById(R.id.poup_xincheng)
        mPoupGongYeYuan = mRootView?.findViewById(R.id.poup_gongyeyuan)
        mPoupMaLu = mRootView?.findViewById(R.id.poup_malu)
        mPoupNanXiang = mRootView?.findViewById(R.id.poup_nanxiang)
        mPoupAnTing = mRootView?.findViewById(R.id.poup_anting)
        mPoupJiangQiao = mRootView?.findViewById(R.id.poup_jiangqiao)
        mPoupZhenXin = mRootView?.findViewById(R.id.poup_zhenxin)

        mTvHtVenueNum = mRootView?.findViewById(R.id.tv_ht_venue_num)
        mTvHtActNum = mRootView?.findViewById(R.id.tv_ht_act_num)
        mTvXhVenueNum = mRootView?.findViewById(R.id.tv_xh_venue_num)
        mTvXhActNum = mRootView?.findViewById(R.id.tv_xh_act_num)
        mTvWgVenueNum = mRootView?.findViewById(R.id.tv_wg_venue_num)
        mTvWgActNum = mRootView?.findViewById(R.id.tv_wg_act_num)
        mTvJyVenueNum = mRootView?.findViewById(R.id.tv_jy_venue_num)
        mTvJyActNum = mRootView?.findViewById(R.id.tv_jy_act_num)
        mTvJdVenueNum = mRootView?.findViewById(R.id.tv_jd_venue_num)
        mTvJdActNum = mRootView?.findViewById(R.id.tv_jd_act_num)
        mTvXcVenueNum = mRootView?.findViewById(R.id.tv_xc_venue_num)
        mTvXcActNum = mRootView?.findViewById(R.id.tv_xc_act_num)
        mTvGyqVenueNum = mRootView?.findViewById(R.id.tv_gyq_venue_num)
        mTvGyqActNum = mRootView?.findViewById(R.id.tv_gyq_act_num)
        mTvMlVenueNum = mRootView?.findViewById(R.id.tv_ml_venue_num)
        mTvMlActNum = mRootView?.findViewById(R.id.tv_ml_act_num)
        mTvNxVenueNum = mRootView?.findViewById(R.id.tv_nx_venue_num)
        mTvNxActNum = mRootView?.findViewById(R.id.tv_nx_act_num)
        mTvAtVenueNum = mRootView?.findViewById(R.id.tv_at_venue_num)
        mTvAtActNum = mRootView?.findViewById(R.id.tv_at_act_num)
        mTvJqVenueNum = mRootView?.findViewById(R.id.tv_jq_venue_num)
        mTvJqActNum = mRootView?.findViewById(R.id.tv_jq_act_num)
        mTvZxVenueNum = mRootView?.findViewById(R.id.tv_zx_venue_num)
        mTvZxActNum = mRootView?.findViewById(R.id.tv_zx_act_num)

        mScrollView = mRootView?.findViewById(R.id.scroll_view)
        mBtnTop = mRootView?.findViewById(R.id.ic_top)

        // Posted so it runs after layout; before layout getLocationOnScreen would report no useful
        // position for the Ju Yuan icon.
        mScrollView?.post(Runnable {
            val location = IntArray(2)
            mBtnJuYuan?.getLocationOnScreen(location)
            // The icon's on-screen y becomes the scroll target, so the view opens scrolled toward
            // that icon rather than at the top.
            val y = location[1]
            mScrollView?.smoothScrollTo(0, y)
        })

        mBtnTop?.setOnClickListener(View.OnClickListener { mScrollView?.smoothScrollTo(0, 0) })
        // scrollY is in pixels; for example scrollY 301 shows the button and 300 hides it again.
        mScrollView?.setOnScrollChangeListener(View.OnScrollChangeListener { view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY > 300) {
                mBtnTop?.setVisibility(View.VISIBLE)
            } else {
                mBtnTop?.setVisibility(View.GONE)
            }
        })

        // Icons and popups are registered together so that a tap on either one of a pair goes to
        // onClick, which matches both ids.
        addOnClickListener(mBtnHuaTi, mBtnXuHang, mBtnWaiGang, mBtnJuYuan, mBtnJiaDing, mBtnXinChen,
            mBtnGongYeYuan, mBtnMaLu, mBtnNanXiang, mBtnAnTing, mBtnJiangQiao, mBtnZhenXin,
            mPoupHuaTing, mPoupXuHang, mPoupWaiGang, mPoupJuYuan, mPoupJiaDing, mPoupXinCheng,
            mPoupGongYeYuan, mPoupMaLu, mPoupNanXiang, mPoupAnTing, mPoupJiangQiao, mPoupZhenXin)
    }

    /**
     * Each if-branch matches an icon id or its popup id. An id that matches no branch leaves
     * mStreetEnum unchanged, but the request below still runs with that previous street.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        if (id == R.id.ic_huati || id == R.id.poup_huating) {
            mStreetEnum = StreetEnum.HUA_TING
        } else if (id == R.id.ic_xuhang || id == R.id.poup_xuhang) {
            mStreetEnum = StreetEnum.XU_HANG
        } else if (id == R.id.ic_waigang || id == R.id.poup_waigang) {
            mStreetEnum = StreetEnum.WAI_GANG
        } else if (id == R.id.ic_juyuan || id == R.id.poup_juyuan) {
            mStreetEnum = StreetEnum.JU_YUAN
        } else if (id == R.id.ic_jiading || id == R.id.poup_jiading) {
            mStreetEnum = StreetEnum.JIA_DING
        } else if (id == R.id.ic_xinchenglu || id == R.id.poup_xincheng) {
            mStreetEnum = StreetEnum.XIN_CHEN
        } else if (id == R.id.ic_gongyeyuan || id == R.id.poup_gongyeyuan) {
            mStreetEnum = StreetEnum.GONG_YE_QU
        } else if (id == R.id.ic_malu || id == R.id.poup_malu) {
            mStreetEnum = StreetEnum.MA_LU
        } else if (id == R.id.ic_nanxiang || id == R.id.poup_nanxiang) {
            mStreetEnum = StreetEnum.NAN_XIANG
        } else if (id == R.id.ic_anting || id == R.id.poup_anting) {
            mStreetEnum = StreetEnum.AN_TING
        } else if (id == R.id.ic_jiangqiao || id == R.id.poup_jiangqiao) {
            mStreetEnum = StreetEnum.JIANG_QIAO
        } else if (id == R.id.ic_zhenxin || id == R.id.poup_zhenxin) {
            mStreetEnum = StreetEnum.ZHEN_XIN
        }
        // Starting from offset 0 with mIsLoadData false makes the handler replace the list and
        // build a fresh dialog instead of appending.
        pageIndex = 0
        mIsLoadData = false
        requestVenueList()
    }

    /**
     * The dialog was built from this fragment's context, so it is dismissed together with the
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mVenueListDialog?.dismiss()
    }

    /**
     * Null or empty input changes nothing. Each entry is matched to a street by comparing dictId
     * with the enum ids. Entries matching no street are skipped, and a later entry for the same
     * street overwrites the earlier text.
     */
    private fun bindViewData(infoList: List<RoamingPointInfo>?) {
        if (infoList == null || infoList.isEmpty()) return
        for (itemInfo in infoList) {
            val dictId = itemInfo.dictId
            if (dictId == StreetEnum.AN_TING.id) {
                // Example: venueNum 150 and activityNum 7 give "场馆 99" and "活动 7".
                mTvAtVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvAtActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.MA_LU.id) {
                mTvMlVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvMlActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.NAN_XIANG.id) {
                mTvNxVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvNxActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.JIANG_QIAO.id) {
                mTvJqVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvJqActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.XU_HANG.id) {
                mTvXhVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvXhActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.WAI_GANG.id) {
                mTvWgVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvWgActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.HUA_TING.id) {
                mTvHtVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvHtActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.JIA_DING.id) {
                mTvJdVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvJdActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.XIN_CHEN.id) {
                mTvXcVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvXcActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.ZHEN_XIN.id) {
                mTvZxVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvZxActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.GONG_YE_QU.id) {
                mTvGyqVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvGyqActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            } else if (dictId == StreetEnum.JU_YUAN.id) {
                mTvJyVenueNum?.text = ("场馆 " + numMaxLimit(itemInfo.venueNum))
                mTvJyActNum?.text = ("活动 " + numMaxLimit(itemInfo.activityNum))
            }
        }
    }

    /**
     * Buttons in the dialog's bottom bar; reassigned every time getContentView inflates a new
     * dialog.
     */
    private var mBtnTrip: FrameLayout? = null
    private var mBtnHotel: FrameLayout? = null
    private var mBtnBusiness: FrameLayout? = null

    /**
     * 创建场馆Dialog
     */
    private fun createVenueDialog(title: String, regionId: String): ContentViewDialog {
        // getContentView rebinds the shared mRefreshLayout, mRecyclerView and mStreetListAdapter
        // fields, so after it runs they refer to this newest dialog's views.
        return object : ContentViewDialog(requireContext()) {
            override fun getContentView(): View {
                val rootView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.dialog_venue_layout, null)

                val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
                tvTitle.text = title
                mRefreshLayout = rootView.findViewById(R.id.refreshLayout)
                mRecyclerView = rootView.findViewById(R.id.recycleView)
                mBtnTrip = rootView.findViewById(R.id.btn_trip)
                mBtnHotel = rootView.findViewById(R.id.btn_hotel)
                mBtnBusiness = rootView.findViewById(R.id.btn_business)
                // Each button passes its own view type, 0, 1 or 2, together with the street's
                // regionId captured when the dialog was created.
                mBtnTrip?.setOnClickListener(View.OnClickListener { skipListActivity(0, regionId) })
                mBtnHotel?.setOnClickListener(View.OnClickListener { skipListActivity(1, regionId) })
                mBtnBusiness?.setOnClickListener(View.OnClickListener {
                    skipListActivity(2, regionId)
                })
                mRecyclerView?.setLayoutManager(
                    StaggeredGridLayoutManager(
                        2,
                        StaggeredGridLayoutManager.VERTICAL
                    )
                )
                // 15 is converted to pixels by toPx before it is handed to the decoration as item
                // spacing.
                mRecyclerView?.addItemDecoration(StaggeredItemDecoration(15.toPx()))
                // The adapter is given mVenueDataList itself; on load-more the handler appends to
                // this list and passes the same list back through setData.
                mStreetListAdapter = StreetListAdapter(requireActivity(), mVenueDataList)

                mRecyclerView?.setAdapter(mStreetListAdapter)
                mStreetListAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClickListener(view: View?, position: Int) {
                        // The position is checked against the current list size before indexing,
                        // so a position beyond the list does nothing.
                        if (mVenueDataList.size > position) {
                            val itemData = mVenueDataList[position]
                            CTRouter.routePage(
                                requireContext(),
                                "venue/detail",
                                itemData.venueId
                            )
                            // The dialog is closed only after the detail page is routed with the
                            // venue's venueId.
                            mVenueListDialog?.dismiss()
                        }
                    }
                })
                mRefreshLayout?.setEnableLoadMore(true)
                // Load-more handler. If the last batch was not full, paging stops. Otherwise
                // pageIndex advances by the page size of 20 and the result is appended.
                mRefreshLayout?.setOnLoadMoreListener {
                    if (!mHasLoadMore) {
                        mRefreshLayout?.finishLoadMoreWithNoMoreData()
                    } else {
                        mIsLoadData = true
                        pageIndex = pageIndex + 20
                        requestVenueList()
                    }
                }
                return rootView
            }
        }
    }

    /**
     * Null until the first dialog is built; the handler's append path uses a safe call on it.
     */
    var mStreetListAdapter: StreetListAdapter? = null

    /**
     * 获取场馆数量
     */
    private var pos = 0
    /**
     * Snapshot of the last batch once every venue in it has counts; the handler copies it into
     * mVenueDataList and sizes it for mHasLoadMore.
     */
    private val mIntactVenueList: MutableList<VenueItemEntity> = ArrayList()
    /**
     * Assigned in init and never reassigned; it carries the "batch complete" signal to the main
     * thread.
     */
    private var mHandler: Handler
    /**
     * Works through dataList one venue at a time: each response writes actCount and roomCount,
     * then calls getNumData again for the next index. Example with three venues: requests for 0, 1
     * and 2, then pos becomes 3, which is at least the size, so the batch is copied and message 0
     * is sent. An empty or null list only hides the loading indicator.
     */
    fun getNumData(position: Int, dataList: List<VenueItemEntity>?) {
        if (dataList == null || dataList.isEmpty()) {
            dismissLoading()
            return
        }
        pos = position
        val maps: MutableMap<String, String> = LinkedHashMap()
        if (position < dataList.size) {
            val venueId = dataList[position].venueId
            maps["venueId"] = venueId
        }
        MyHttpRequest.postForm("https://culture.example/appVenue/appVenueCountInfo.do",
            maps, object : PostExecuteListener {
                override fun onPostExecute(statusCode: Int, resultStr: String?) {
                    try {
                        // A null or non-JSON body, or a missing "data" object, throws here, and
                        // the catch below handles it.
                        val dataObject = JSONObject(resultStr)
                        val data = dataObject.getJSONObject("data")
                        // optLong writes 0 when a count field is absent.
                        dataList[pos].actCount = data.optLong("actCount", 0)
                        dataList[pos].roomCount = data.optLong("roomCount", 0)
                        pos = pos + 1
                        if (pos >= dataList.size) {
                            mIntactVenueList.clear()
                            mIntactVenueList.addAll(dataList)
                            // Message 0 is the only what value the handler acts on; dismissLoading
                            // follows, and return ends the chain.
                            mHandler.sendEmptyMessage(0)
                            dismissLoading()
                            return
                        }
                        getNumData(pos, dataList)
                    } catch (e: Exception) {
                        // A failure on any venue stops the chain, so the batch never reaches the
                        // handler. Counts already written stay on those entity objects.
                        dismissLoading()
                        onLoadMoreFailed()
                        ToastUtils.showMessage("数据请求失败:$resultStr")
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * The dialog is dismissed first, then RoamingListActivity starts with the view type and region
     * id as extras.
     */
    private fun skipListActivity(viewType: Int, regionId: String) {
        mVenueListDialog?.dismiss()
        val intent = Intent(requireActivity(), RoamingListActivity::class.java)
        intent.putExtra("view_type", viewType)
        intent.putExtra("region_id", regionId)
        startActivity(intent)
    }

    /**
     * 获取场馆列表
     */
    private var pageIndex = 0
    /**
     * Checked by the load-more listener; set by the handler after each delivered batch, and
     * cleared when a load-more comes back empty.
     */
    private var mHasLoadMore = false
    /**
     * True only while a load-more is running. It makes the handler append instead of replace, and
     * it makes onLoadMoreFailed roll back pageIndex.
     */
    private var mIsLoadData = false
    /**
     * Sends the venue list query for the selected street at the current offset. Every outcome
     * below ends in dismissLoading, either directly or through getNumData.
     */
    private fun requestVenueList() {
        val params = HashMap<String, String>()
        // When these checks match, the fixed coordinates below are sent instead of the stored
        // defaults.
        if (CoordinateDefaults.defaultLat == "0.0" || CoordinateDefaults.defaultLng == "0") {
            params["Lat"] = "" + 31.280842
            params["Lon"] = "" + 121.433594
        } else {
            params["Lat"] = "" + CoordinateDefaults.defaultLat
            params["Lon"] = "" + CoordinateDefaults.defaultLng
        }
        // The page size 20 must stay equal to the 20 used for the pageIndex step and for the
        // mHasLoadMore check.
        params["pageNum"] = "" + 20
        params["pageIndex"] = "" + pageIndex
        val userId = UserInfoStore.getUserId()
        params["userId"] = userId
        // With no street selected, venueMood is sent as an empty string.
        val regionId = mStreetEnum?.id ?: ""
        params["venueMood"] = regionId
        params["venueArea"] = "57"
        params["venueIsReserve"] = "1" //是预约

        showLoading()
        MyHttpRequest.postForm("https://culture.example/appVenue/appVenueList.do", params) { statusCode: Int, resultStr: String? ->
            LogUtil.logMessage("statusCode", statusCode.toString() + "这个是场馆的数据" + resultStr)
            if (1 == statusCode) {
                val parser = ResponseParser.parseJson<Any>(resultStr)
                parser.setNullable(false)
                // This endpoint is parsed with success code "1", unlike "200" in initData.
                parser.parseResponse("1", object : TypeToken<List<VenueItemEntity>>() {}.type)
                if (parser.isSuccess()) {
                    val dataList = parser.result as MutableList<VenueItemEntity>?
                    if ((dataList == null || dataList.isEmpty()) && mIsLoadData) {
                        mRefreshLayout?.finishLoadMore()
                        mHasLoadMore = false
                        dismissLoading()
                        return@postForm
                    }
                    getNumData(0, dataList)
                } else {
                    dismissLoading()
                    onLoadMoreFailed()
                    ToastUtils.showMessage(parser.getMessage())
                }
            } else {
                dismissLoading()
                onLoadMoreFailed()
                ToastUtils.showMessage("数据请求失败:$resultStr")
            }
        }
    }

    /** A failed load-more closes the footer and steps pageIndex back, so a retry asks for the same venues. */
    private fun onLoadMoreFailed() {
        // During a first-page load nothing is rolled back, and pageIndex stays 0.
        if (mIsLoadData) {
            pageIndex -= 20
            mRefreshLayout?.finishLoadMore(false)
        }
    }

    /**
     * Caps displayed counts at 99; for example 120 becomes 99 and 42 stays 42. Values below 100,
     * including negatives, pass through unchanged.
     */
    private fun numMaxLimit(`val`: Int): Int {
        return if (`val` > 99) {
            99
        } else `val`
    }

    /**
     * Runs at construction, so the handler exists before any request can post to it.
     */
    init {
        val mainLooper = Looper.getMainLooper()
        // Bound to the main looper, so the list, adapter and dialog changes in handleMessage run
        // on the main thread.
        mHandler = object : Handler(mainLooper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 0) {
                    // Load-more path: append the new batch, refresh the adapter, and close the
                    // footer of the dialog that is already open.
                    if (mIsLoadData) {
                        mVenueDataList.addAll(mIntactVenueList)
                        mStreetListAdapter?.setData(mVenueDataList)
                        mRefreshLayout?.finishLoadMore()
                    } else {
                        mVenueDataList.clear()
                        mVenueDataList.addAll(mIntactVenueList)
                        val title = mStreetEnum?.name2 ?: ""
                        val regionId = mStreetEnum?.id ?: ""
                        mVenueListDialog = createVenueDialog(title, regionId)
                        mVenueListDialog?.show()
                    }
                    // More pages are assumed only when the last batch held a full page of 20 items,
                    // the pageNum of requestVenueList. Any other size, including 0, ends paging.
                    mHasLoadMore = mIntactVenueList.size == 20
                }
            }
        }
    }
}
