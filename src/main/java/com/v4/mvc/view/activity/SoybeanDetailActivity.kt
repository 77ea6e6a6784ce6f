/*
 * Shows one exchangeable item's details and lets the user start its exchange. On start,
 * initialized reads the item id from the intent, posts it and parses the reply into a
 * SoybeanItemEntity, which it stores and passes to bindDataView to fill the views. setupViews must
 * run first to find the views and build the banner, and setListeners wires back, the scroll-driven
 * title fade, the exchange button and the home and me buttons. The exchange button opens a
 * SoybeanBuyDialog, which sends the chosen quantity with mConsumeId to either the express page or
 * the on-site page.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import cn.galreren.culture.jiading.R

import com.lihang.ShadowLayout
import com.loper7.tab_expand.ext.toPx
import com.qualeria.culturalJD.SampleApplicationLike
import com.qualeria.culturalJD.activity.MainFragmentActivity
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.adapter.BannerViewAdapter
import com.v4.mvc.dialog.SoybeanBuyDialog
import com.v4.mvc.entity.SoybeanItemEntity
import com.v4.util.CTRouter
import com.v4.widget.AlphaTitleBarLayout
import com.v4.widget.ObservableScrollView
import com.v4.widget.RichTextHelper
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.indicator.DrawableIndicator

import app.common.ToastUtils
import app.net2.ResponseParser

class SoybeanDetailActivity : BaseMvcActivity(){
    // 标题栏
    private var mTitleBarLayout: AlphaTitleBarLayout? = null
    // 滚动容器
    private var mScrollView: ObservableScrollView? = null
    // 轮播图
    private var mBannerView: BannerViewPager<String>? = null
    /**
     * Holds the BannerViewAdapter built in setupViews. Only the banner itself reads it after that.
     */
    private var mBannerViewAdapter: BaseBannerAdapter<String>? = null
    private var mDrawableIndicator: DrawableIndicator? = null

    // 标题
    private var mTvTitle: TextView? = null
    // 扣除积分
    private var mTvCost: TextView? = null
    // 限兑次数
    private var mMaxCount: TextView? = null
    /**
     * Shown only when maxExchangeCount is above zero. Nothing here hides it again.
     */
    private var mMaxCountLayout: ShadowLayout? = null
    // 剩余数量
    private var mResidueNum: TextView? = null
    // 立即抢购
    private var mBtnExchange: ShadowLayout? = null
    /**
     * Label inside the exchange button. It is rewritten only when the item is sold out.
     */
    private var mTvExchange: TextView? = null

    /**
     * Receives the item's regulation as rich text. Its layout is hidden when regulation is empty.
     */
    private var mWbContentTips: TextView? = null
    private var mWbContentLayout: ConstraintLayout? = null

    private var mCertificationLayout: ConstraintLayout? = null
    // 首页、个人中心
    private var mGoHomeFragment: LinearLayout? = null
    private var mGoMeFragment: LinearLayout? = null

    /**
     * Created on the first showSoybeanBuyWindow call and then reused. It keeps the entity it was
     * constructed with and is dismissed in onDestroy.
     */
    private var mShowSoybeanBuyWindow: SoybeanBuyDialog? = null
    /**
     * Stays null until the detail request succeeds. The exchange click and showSoybeanBuyWindow
     * both return early while it is null.
     */
    private var mSoybeanItemEntity: SoybeanItemEntity? = null

    /**
     * Item id from the "soybeanId" extra, or an empty string when the extra is missing. It is sent
     * as the request id and passed to both route pages.
     */
    private var mConsumeId:String? = null

    /**
     * 显示商品购买
     */
    private fun showSoybeanBuyWindow() {
        if(mSoybeanItemEntity == null) {
            return
        }

        // Only the first call builds the dialog and its listener. Later calls just show the same
        // instance.
        if(mShowSoybeanBuyWindow == null) {
            mShowSoybeanBuyWindow =  SoybeanBuyDialog(this, mSoybeanItemEntity!!)
            mShowSoybeanBuyWindow?.setOnSubmitClickListener(object : SoybeanBuyDialog.OnSubmitClickListener{
                // The dialog is dismissed before routing. Mode 1 goes to the express page, and
                // every other mode goes to the on-site page.
                override fun onSubmit(quantity: Int, mode: Int) {
                    mShowSoybeanBuyWindow?.dismiss()

                    if(mode == 1){ // 快递配送
                        // The express page gets only the name, the point cost and the quantity.
                        // The entity fields are turned into strings by the templates, while
                        // quantity stays an Int.
                        val params = mutableMapOf<String, Any?>(
                            "name" to "${mSoybeanItemEntity?.name}",
                            "integra" to "${mSoybeanItemEntity?.integra}",
                            "quantity" to quantity
                        )
                        CTRouter.routePage( this@SoybeanDetailActivity, "soybean/express", mConsumeId,  params)
                    } else { // 到场取票
                        // The on-site page also gets a fixed mode of 0, the display fields and the
                        // pickup time range. hasPoint falls back to 0 when the entity is null.
                        val params = mutableMapOf<String, Any?>(
                            "mode" to 0,
                            "quantity" to quantity,
                            "name" to "${mSoybeanItemEntity?.name}",
                            "imgUrl" to "${mSoybeanItemEntity?.imgUrl}",
                            "price" to "${mSoybeanItemEntity?.price}",
                            "isPay" to "${mSoybeanItemEntity?.isPay}",
                            "integra" to "${mSoybeanItemEntity?.integra}",
                            "hasPoint" to (mSoybeanItemEntity?.hasPoint ?: 0),
                            "mentionStartTimeStr" to "${mSoybeanItemEntity?.mentionStartTimeStr}",
                            "mentionEndTimeStr" to "${mSoybeanItemEntity?.mentionEndTimeStr}",
                        )
                        CTRouter.routePage( this@SoybeanDetailActivity, "soybean/place",  mConsumeId,  params)
                    }

                }

            })
        }

        mShowSoybeanBuyWindow?.show()
    }

    @SuppressLint("SetTextI18n")
    fun bindDataView(itemEntity: SoybeanItemEntity) {
        mTitleBarLayout?.setTitle(itemEntity.name ?: "")
        // The certification layout is shown with the cash part (see costText) and never hidden again.
        if(hasCash(itemEntity)) {
            mCertificationLayout?.isVisible = true
        }

        mTvCost?.setText(costText(itemEntity))
        mTvTitle?.setText(itemEntity.name ?: "")

        // For example, a maxExchangeCount of 3 gives "每个ID限兑3次". A value of 0 or less leaves the
        // limit views as the layout defines them.
        if(itemEntity.maxExchangeCount > 0) {
            mMaxCount?.setText("每个ID限兑"+itemEntity.maxExchangeCount+"次")
            mMaxCountLayout?.isVisible = true
        }

        // The item counts as sold out when exchangeStatus is "0" or yuPiao is 0. For example,
        // status "1" with yuPiao 5 enables and selects the button and shows "剩余数量：5个". Status "0"
        // disables it and shows 0 left, whatever yuPiao holds.
        val notLeft = (itemEntity.exchangeStatus == "0" || itemEntity.yuPiao == 0)
        mBtnExchange?.isEnabled = !notLeft
        mBtnExchange?.isSelected = !notLeft
        if(notLeft) {
            mTvExchange?.text = "已抢完"
            mResidueNum?.text = "剩余数量：0个"
        } else {
            mResidueNum?.text = "剩余数量：${itemEntity.yuPiao}个"
        }

        val bannerImages  = mutableListOf<String>()
        // imgUrl may hold several comma-separated URLs, and empty pieces are skipped. For example,
        // "a.jpg,,b.jpg," gives two pages. A null or empty imgUrl leaves the list empty.
        if(itemEntity.imgUrl?.contains(",") == true) {
            var imags = itemEntity.imgUrl!!.split(",")
            imags?.forEach { img ->
                if(!TextUtils.isEmpty(img)) {
                    bannerImages.add(img)
                }
            }
        } else {
            if(!TextUtils.isEmpty(itemEntity.imgUrl)) {
                bannerImages.add(itemEntity.imgUrl!!)
            }
        }

        // Replaces the banner's pages with the list built above, even when that list is empty.
        mBannerView?.refreshData(bannerImages)

        if(!TextUtils.isEmpty(itemEntity.regulation)) {
            mWbContentLayout?.isVisible = true
            RichTextHelper.setRichText(this, mWbContentTips, itemEntity.regulation)
        } else {
            mWbContentLayout?.isVisible = false
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_soybean_detail
    }

    /**
     * A loading state is shown before the request and dismissed first in the callback, whatever
     * the outcome. Only code 1 leads to parsing the body; any other code shows the raw response in
     * a toast.
     */
    override fun initialized() {
        mConsumeId = intent.getStringExtra("soybeanId") ?: ""
        val params = HashMap<String, String>()
        params["id"] = "$mConsumeId"
        showLoading()
        MyHttpRequest.postForm("https://culture.example/integraExchange/appIntegralExchangeDetailV2.do", params){ code, response ->
            dismissLoading()
            if (1 == code){
                val result = ResponseParser.parseJson<Any>(response)
                // Parsing expects status "200" and a SoybeanItemEntity. When isSuccess is false,
                // the parser's message is shown instead.
                result.setNullable(false)
                result.parseResponse("200", SoybeanItemEntity::class.java)

                if (result.isSuccess()) {
                    // A successful reply with no entity is reported as a data error rather than
                    // bound.
                    val data = result.result as SoybeanItemEntity?
                    if(data != null) {
                        mSoybeanItemEntity = data
                        bindDataView(data)
                    } else ToastUtils.showMessage("响应数据异常")
                } else ToastUtils.showMessage(result.message)
            } else {
                ToastUtils.showMessage(""+response)
            }

        }
    }

    /**
     * Left empty because the detail arrives through the postForm callback in initialized.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog, if one was created, when the activity is destroyed.
        mShowSoybeanBuyWindow?.dismiss()
    }

    override fun setListeners() {
        mTitleBarLayout?.setOnLeftClickListener {
            finish()
        }

        mScrollView?.setScrollViewListener(object: ObservableScrollView.OnScrollViewListener{
            // Passes the scroll offsets and the banner to the title bar so it can change its alpha
            // as the page scrolls.
            override fun onScrollChanged(l: Int, t: Int) {
                mTitleBarLayout?.changeAlpha(l, t, mBannerView)
            }
        })

        mBtnExchange?.setOnClickListener {
            // Clicks do nothing until the detail has loaded.
            if(mSoybeanItemEntity == null) return@setOnClickListener
            showSoybeanBuyWindow()
        }

        mGoHomeFragment?.setOnClickListener {
            // Closes every activity and then starts a fresh main screen. Home sets currentTab to
            // 0, and the me button sets it to 4; the main screen reselects it on resume.
            finish()
            val app = SampleApplicationLike.getInstance()
            app.finishAllActivities()
            val intent = Intent(this@SoybeanDetailActivity, MainFragmentActivity::class.java)
            startActivity(intent)
            // The tab is set after the new main screen is started. It only takes effect once that
            // screen resumes.
            SampleApplicationLike.currentTab = 0
        }

        mGoMeFragment?.setOnClickListener {
            finish()
            val app = SampleApplicationLike.getInstance()
            app.finishAllActivities()
            val intent = Intent(this@SoybeanDetailActivity, MainFragmentActivity::class.java)
            startActivity(intent)
            // Same as the home button, but selects tab 4.
            SampleApplicationLike.currentTab = 4
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        mTitleBarLayout = findViewById(R.id.title_bar_layout)
        compatImmersionPadding(mTitleBarLayout)

        mScrollView = findViewById(R.id.scroll_view)
        mBannerView = findViewById(R.id.banner_view)
        mDrawableIndicator = findViewById(R.id.indicator_view)

        mTvTitle = findViewById(R.id.tv_title)
        mTvCost = findViewById(R.id.tv_cost)
        mMaxCount = findViewById(R.id.tv_max_count)
        mMaxCountLayout = findViewById(R.id.convert_layout)
        mResidueNum = findViewById(R.id.residue_num)
        mBtnExchange = findViewById(R.id.btn_exchange)
        mTvExchange = findViewById(R.id.tv_exchange)
        mWbContentTips = findViewById(R.id.wb_content_tips)
        mWbContentLayout = findViewById(R.id.wb_content_layout)
        mCertificationLayout = findViewById(R.id.certification)

        mGoHomeFragment = findViewById(R.id.btn_home)
        mGoMeFragment = findViewById(R.id.btn_me)
        //<editor-fold desc="初始化Banner">
        mBannerView?.apply {
            // The adapter and the lifecycle are set before create(). The indicator is attached in
            // the apply block that follows.
            mBannerViewAdapter = BannerViewAdapter(this@SoybeanDetailActivity)
            //这里传入一个adapter实例
            setAdapter(mBannerViewAdapter)
            setLifecycleRegistry(this@SoybeanDetailActivity.lifecycle)
            create()
        }

        mBannerView?.apply {
            // Sets the indicator gap to 6 and the dot sizes to 4, 4, 12 and 4, all converted with
            // toPx. Normal and selected drawables are given separately.
            setIndicatorView( mDrawableIndicator?.apply {
                setIndicatorGap(toPx(6)) //指示器之间的距离
                setIndicatorDrawable(R.drawable.shape_indicator_normal, R.drawable.shape_indicator_selected)
                setIndicatorSize(toPx(4), toPx(4), toPx(12), toPx(4))
            })
        }
        //</editor-fold>
    }

    companion object {
        // The cash part is shown only when isPay is "1" and price is non-empty.
        private fun hasCash(itemEntity: SoybeanItemEntity) = itemEntity.isPay == "1" && !TextUtils.isEmpty(itemEntity.price)

        /** The item's cost, as the detail and the exchange dialog show it. */
        fun costText(itemEntity: SoybeanItemEntity): CharSequence {
            // Builds HTML that puts the point cost in the accent colour, followed by " 云豆". For
            // example, integra 100, isPay "1" and price "9.9" render as "100 云豆 +¥9.9". With isPay
            // "0", the same item renders as "100 云豆".
            val sb = StringBuilder()
            sb.append("<font color='#EB3C56'>")
                .append(itemEntity.integra)
                .append("</font>")
            sb.append(" 云豆")

            if(hasCash(itemEntity)) {// 额外价钱
                sb.append("<font color='#EB3C56'>  +¥${itemEntity.price}</font>") // + 额外价钱标识
            }
            // Html.fromHtml turns the markup into styled text, so setText shows the colours rather
            // than the tags.
            return Html.fromHtml(sb.toString())
        }
    }
}
