/*
 * Shows a fixed set of eight venues, each with a small icon view and a larger image view, and
 * opens the venue detail page when either one is tapped. setupView looks up all sixteen views and
 * registers this fragment as their click listener. onClick maps the pair of ids for each venue to
 * one VenueEnum id. Clicks on any other id give an empty venue id, which is still passed to the
 * router. The fragment loads no data of its own.
 */
package com.v4.mvc.view

import android.view.View
import android.widget.ImageView
import cn.galreren.culture.jiading.R
import com.tortera.Base.BaseFragment
import com.v4.mvc.enum_.VenueEnum
import com.v4.util.CTRouter

/**
 * 精选
 */
class HandpickFragment : BaseFragment() {

    /**
     * Icon views, each paired in onClick with the image view of the same venue below.
     */
    private var mIcPoly: View? = null
    private var mIcTemp: View? = null
    private var mIcLibrary: View? = null
    private var mIcLuyanshao: View? = null
    private var mIcWhg: View? = null
    private var mIcLibrary2: View? = null
    private var mIcMuseum: View? = null
    private var mIcAuto: View? = null

    /**
     * Image views for the same eight venues, in the same order as the icon views above.
     */
    private var mIvBaoLi: ImageView? = null //保利剧院
    private var mIvHanTianHeng: ImageView? = null //韩天衡美术馆
    private var mIvBook: ImageView? = null //图书馆
    private var mIvLuYanShao: ImageView? = null
    private var mIvWhg: ImageView? = null //嘉定文化馆
    private var mIvBook1: ImageView? = null //图书馆
    private var mIvBoWuGuan: ImageView? = null //嘉定博物馆
    private var mIvAuto: ImageView? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_handpick
    }

    override fun initData() {

    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

    override fun setupView() {
        mIcPoly = mRootView.findViewById(R.id.ic_poly)
        mIcTemp = mRootView.findViewById(R.id.ic_hantianheng)
        mIcLibrary = mRootView.findViewById(R.id.ic_library)
        mIcLuyanshao = mRootView.findViewById(R.id.ic_luyanshao)
        mIcWhg = mRootView.findViewById(R.id.ic_whg)
        mIcLibrary2 = mRootView.findViewById(R.id.ic_library2)
        mIcMuseum = mRootView.findViewById(R.id.ic_museum)
        mIcAuto = mRootView.findViewById(R.id.ic_auto)


        mIvBaoLi = mRootView.findViewById(R.id.iv_poly)
        mIvHanTianHeng = mRootView.findViewById(R.id.iv_hantianheng)
        mIvBook = mRootView.findViewById(R.id.iv_library)
        mIvLuYanShao = mRootView.findViewById(R.id.iv_luyanshao)
        mIvWhg = mRootView.findViewById(R.id.iv_whg)
        mIvBook1 = mRootView.findViewById(R.id.iv_library2)
        mIvBoWuGuan = mRootView.findViewById(R.id.iv_museum)
        mIvAuto = mRootView.findViewById(R.id.iv_auto)

        // Sends clicks from all sixteen views to onClick below.
        addOnClickListener(
            mIcPoly, mIcTemp, mIcLibrary, mIcLuyanshao, mIcWhg, mIcLibrary2, mIcMuseum, mIcAuto,
            mIvBaoLi, mIvHanTianHeng, mIvBook, mIvLuYanShao, mIvWhg, mIvBook1, mIvBoWuGuan, mIvAuto
        )
    }

    override fun onClick(v: View?) {
        // Runs the base class click handling before routing.
        super.onClick(v)
        // Both the ic_ and the iv_ id of a venue select the same VenueEnum entry, so the icon and
        // the image of a venue lead to the same page.
        val venueId = when (v?.id) {
            R.id.ic_poly, R.id.iv_poly -> {
                VenueEnum.POLY.venueId
            }

            R.id.ic_hantianheng, R.id.iv_hantianheng -> {
                VenueEnum.HANTIANHENG.venueId
            }

            R.id.ic_library, R.id.iv_library -> {
                VenueEnum.TUSHUGUAN_YM.venueId
            }

            R.id.ic_luyanshao, R.id.iv_luyanshao -> {
                VenueEnum.LUYANSHAO.venueId
            }

            R.id.ic_whg, R.id.iv_whg -> {
                VenueEnum.JD_WHG.venueId
            }

            R.id.ic_library2, R.id.iv_library2 -> {
                VenueEnum.TUSHUGUAN_QH.venueId
            }

            R.id.ic_museum, R.id.iv_museum -> {
                VenueEnum.BOWUGUAN.venueId
            }

            R.id.ic_auto, R.id.iv_auto -> {
                VenueEnum.AUTO_BOWUGUAN.venueId
            }

            else -> {
                ""
            }
        }

        // Opens the venue detail route with the chosen id and no extra options.
        CTRouter.routePage(requireContext(), "venue/detail", venueId)

    }

}
