/*
 * Confirms an exchange of 云豆 for a product. It reads the product, price and pickup window from the
 * launching intent, shows the unit cost and totals, then loads pickup points through
 * ExtractAddressListApi. loadDataSuccess matches that response by its TAG and builds one
 * single-select row per point. bindItemView and the row clicks write the chosen point into shared
 * fields that the exchange button's listener reads when it posts the order and routes to the pay
 * page. setupViews must bind the views and create addressListModel before initialized runs,
 * because initialized dereferences that model with !!.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.icu.math.BigDecimal
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.galreren.culture.jiading.R

import com.google.gson.JsonObject
import com.lihang.ShadowLayout
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.tortera.Entity.ExtractAddressListBean
import com.tortera.Entity.ListPageBean
import com.v4.util.CTRouter
import com.v4.util.UserInfoStore

import app.api.ExtractAddressListApi
import app.common.ToastUtils
import app.image.ImageLoader2
import app.net2.ResponseParser

/**
 * @desc 云豆下单页
 */
class SoybeanPlaceOrderActivity : BaseMvcActivity() {

    /** 0 自取， 1 配送   */
    private var mode = 0

    /** 兑换数量 */
    private var mQuantity = 0

    /** 单件所需云豆数 */
    private var mProductIntegra = "0"

    /** 商品名称 */
    private var mProductName: String? = null

    /** 提货开始结束时间 */
    private var mentionStartTimeStr: String? = null
    /**
     * Both pickup times are concatenated into strings later, so a missing extra shows up as the
     * text "null" in the tip and in the pay-page parameters.
     */
    private var mentionEndTimeStr: String? = null

    /**
     * Created in setupViews; its TAG is what loadDataSuccess compares against to recognise the
     * pickup-point response.
     */
    private var addressListModel: ExtractAddressListApi? = null

    /**
     * Enabled and selected only after a 200 response with at least one pickup point; its click
     * listener runs the order flow.
     */
    private var mBtnExChange: ShadowLayout? = null

    /** 确认或提交订单 */
    private var mTvExChange: TextView? = null
    private var mIvThumb: ImageView? = null
    private var mSoybeanName: TextView? = null
    private var mSoybeanCost: TextView? = null
    private var mTvQuantity: TextView? = null
    private var mTvPickTip: TextView? = null
    private var mConsumeDesc2: TextView? = null
    private var mCheckAgreement: CheckBox? = null

    private var mTotalQuantity: TextView? = null
    private var mTotalAmount: TextView? = null
    /**
     * Receives one inflated item_pick_layout row per pickup point and is cleared before each bind.
     */
    private var mContainerLayout: LinearLayout? = null
    /**
     * Shown in place of mShowLayout when the point list is empty or the status is not 200; the two
     * are always toggled together.
     */
    private var mEmptyLayout: ConstraintLayout? = null
    private var mShowLayout: LinearLayout? = null

    /** 上一次选中索引 */
    private var mLastCheckIndex = -1

    /**
     * Radio of the currently chosen row, kept so the next row click can uncheck it.
     */
    private var mLastCheckBox: RadioButton? = null

    /** 是否付费 */
    private var isPay: String? = "0"

    /** 自提点ID */
    private var mPointId: String? = ""

    /** 自提点名称 */
    private var mPointName: String? = ""

    /** 自提点地址 */
    private var mPointAddr: String? = ""

    /** 兑换项ID */
    private var mConsumId: String? = ""

    @SuppressLint("SetTextI18n")
    override fun initialized() {
        mConsumId = intent.getStringExtra("id")
        isPay = intent.getStringExtra("isPay")
        // Defaults to 0 (自取) when the extra is absent; later sent as ifSend.
        mode = intent.getIntExtra("mode", 0)
        mentionStartTimeStr = intent.getStringExtra("mentionStartTimeStr")
        mentionEndTimeStr = intent.getStringExtra("mentionEndTimeStr")
        mQuantity = intent.getIntExtra("quantity", 0)
        mProductName = intent.getStringExtra("name")
        mProductIntegra = intent.getStringExtra("integra") ?: "0"
        val price = intent.getStringExtra("price")
        val imgUrl = intent.getStringExtra("imgUrl")
        intent.getIntExtra("hasPoint", 0)
        // Beans needed for the whole order, e.g. integra "30" and quantity 2 give 60.
        val quantityBd =
            BigDecimal.valueOf(mProductIntegra.toLong()).multiply(BigDecimal.valueOf(mQuantity.toLong()))
        var costStr = "<font color='#EB3C56'>" + mProductIntegra + "</font> 云豆"
        var totalStr = "合计：<font color='#EB3C56'>" + quantityBd + "</font> 云豆"
        // The cash part is added only for paid items with a non-empty price, e.g. price "9.9" × 2
        // appends "+¥19.8" to the total.
        if (isPay == "1" && !TextUtils.isEmpty(price)) {
            val totalBd = BigDecimal.valueOf(price!!.toDouble()).multiply(BigDecimal.valueOf(mQuantity.toLong()))
            costStr += "<font color='#EB3C56'>  +¥" + price + "</font>"
            totalStr += "<font color='#EB3C56'>  +¥" + totalBd + "</font>"
        }
        // fromHtml turns the font tags into coloured spans.
        mSoybeanCost?.text = Html.fromHtml(costStr)
        mTotalAmount?.text = Html.fromHtml(totalStr)
        mSoybeanName?.text = mProductName ?: ""
        val url: String?
        if (imgUrl != null && imgUrl.contains(",")) {
            val arr = imgUrl.split(",").toTypedArray()
            url = arr[0]
        } else {
            url = imgUrl
        }
        ImageLoader2.load(this, mIvThumb, url, 750, 0)
        mTvQuantity?.text = "x$mQuantity"
        if (mTvPickTip != null) {
            // Each "-," in the times becomes "."; a null time is printed as "null".
            mTvPickTip?.text = "* 提货时间段为 " + mentionStartTimeStr?.replace("-,", ".") + "至" + mentionEndTimeStr?.replace("-,", ".") + "，请在提货时间段内提货，过期将视为自动放弃"
        }
        // The second consumption note is visible only for paid exchanges.
        if (isPay == "1") {
            mConsumeDesc2?.visibility = View.VISIBLE
        } else {
            mConsumeDesc2?.visibility = View.GONE
        }


        mTotalQuantity?.text = "共" + mQuantity + "件"
        mCheckAgreement?.text =
            Html.fromHtml("请仔细阅读以上<" + "font size=" + "'30px'" + ">" + "《兑换说明》" + "</font>" + "勾选即代表您已同意")
        if (isPay == "1") {
            mTvExChange?.text = "确认兑换"
        } else {
            mTvExChange?.text = "提交订单"
        }
        // The loading dialog stays up until loadDataSuccess receives the tagged response.
        showLoading()
        requestNetWorkData(addressListModel!!.post(mConsumId), addressListModel!!.TAG)
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
        // Only the pickup-point response is handled here, and it is also the only place the
        // loading dialog is dismissed.
        if (requestTag == addressListModel!!.TAG) {
            dismissLoading()
            // Unchecked cast; a null bean makes bean!! throw.
            val bean = data as ListPageBean<ExtractAddressListBean?>?
            if ("200" == bean!!.status) {
                // A non-empty list binds the rows, which preselect row 0, and enables the button.
                if (bean.data.isNotEmpty()) {
                    bindItemView(bean.data as List<ExtractAddressListBean>)
                    mBtnExChange?.setEnabled(true)
                    mBtnExChange?.setSelected(true)
                    mShowLayout?.visibility = View.VISIBLE
                    mEmptyLayout?.visibility = View.GONE
                } else {
                    mBtnExChange?.setEnabled(false)
                    mBtnExChange?.setSelected(false)
                    mShowLayout?.visibility = View.GONE
                    mEmptyLayout?.visibility = View.VISIBLE
                }
            } else {
                mBtnExChange?.setEnabled(false)
                mBtnExChange?.setSelected(false)
                mShowLayout?.visibility = View.GONE
                mEmptyLayout?.visibility = View.VISIBLE
            }
        }
    }

    override fun setListeners() {
        // 确认或提交
        mBtnExChange?.setOnClickListener {
            // A missing checkbox compares as not checked.
            val agreementChecked = mCheckAgreement?.isChecked == true
            if (!agreementChecked) {
                ToastUtils.showMessage("请先阅读并同意《兑换说明》")
                return@setOnClickListener
            }
            // bindItemView sets index 0 as soon as a list is bound, so this stays -1 only while no
            // point rows exist.
            if (mLastCheckIndex == -1) {
                ToastUtils.showMessage("请选择自提地址")
                return@setOnClickListener
            }
            // Only when isPay is not "1" does the click post the exchange form; the listener has
            // no other branch.
            if (isPay != "1") {
                // 积分兑换
                val param = HashMap<String?, String>()
                // Values are prefixed with "" so that null fields are sent as the string "null"
                // rather than failing.
                param["exchangeId"] = "" + mConsumId
                param["userId"] = UserInfoStore.getUserId()
                param["ifSend"] = "" + mode
                param["orderCount"] = "" + mQuantity
                param["pointId"] = "" + mPointId
                MyHttpRequest.postForm("https://api.culture.example/integraExchange/appExchangeV2.do",
                    param
                ) { httpStatus, content ->
                    if (1 == httpStatus) {
                        val res = ResponseParser.parseJson<Any>(content)
                        res.setNullable(false)
                        res.parseResponse("200", JsonObject::class.java)
                        if (res.isSuccess()) {
                            // The order code is taken from the result's "code" member only when it
                            // is a JSON string, so a numeric or missing code becomes "".
                            val code = if (res.result != null) {
                                val jsonObj = res.result as JsonObject?
                                val codeEl = jsonObj?.get("code")
                                if (codeEl != null && codeEl.isJsonPrimitive && codeEl.asJsonPrimitive.isString) {
                                    codeEl.asString
                                } else ""
                            } else ""
                            // LinkedHashMap keeps the parameters in insertion order for the
                            // router.
                            val mapP = LinkedHashMap<String?, String>()
                            mapP["isPay"] = "" + isPay
                            mapP["mode"] = "" + mode
                            mapP["pointName"] = "" + mPointName
                            mapP["pointAddr"] = "" + mPointAddr
                            mapP["code"] = "" + code
                            mapP["mentionStartTimeStr"] = "" + mentionStartTimeStr
                            mapP["mentionEndTimeStr"] = "" + mentionEndTimeStr

                            //跳转到支付页
                            CTRouter.routePage(
                                this@SoybeanPlaceOrderActivity,
                                "soybean/pay",
                                mConsumId,
                                mapP
                            )
                        } else {
                            ToastUtils.showMessage(res.message)
                        }
                    } else {
                        // A null content is shown as "null".
                        ToastUtils.showMessage("" + content)
                    }
                }
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = ("确认订单")
        // The back button just finishes the activity.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(View.OnClickListener { v: View? -> finish() })
        compatImmersionPadding(findViewById(R.id.head_layout))
        mBtnExChange = findViewById(R.id.btn_exchange)
        mTvExChange = findViewById(R.id.tv_exchange)
        mIvThumb = findViewById(R.id.iv_thumb)
        mSoybeanName = findViewById(R.id.tv_soybean_name)
        mSoybeanCost = findViewById(R.id.tv_cost)
        mTvQuantity = findViewById(R.id.tv_quantity)
        mTvPickTip = findViewById(R.id.tv_pick_tip)
        mConsumeDesc2 = findViewById(R.id.tv_consume_desc2)
        mCheckAgreement = findViewById(R.id.check_agreement)
        mTotalQuantity = findViewById(R.id.tv_total)
        mTotalAmount = findViewById(R.id.tv_amount)
        mContainerLayout = findViewById(R.id.container)
        mEmptyLayout = findViewById(R.id.empty_layout)
        mShowLayout = findViewById(R.id.show_layout)
        // initialized depends on this instance for its request and for the TAG used in
        // loadDataSuccess.
        addressListModel = ExtractAddressListApi()
    }


    private fun bindItemView(list: List<ExtractAddressListBean>) {
        // Clearing first prevents duplicate rows if the list is bound again.
        mContainerLayout?.removeAllViews()
        for (i in list.indices) {
            val v: View =
                LayoutInflater.from(this).inflate(R.layout.item_pick_layout, mContainerLayout, false)
            val check = v.findViewById<RadioButton>(R.id.iv_check)
            val tvVenue = v.findViewById<TextView>(R.id.tv_venue)
            val tvVenueAddress = v.findViewById<TextView>(R.id.tv_venue_adr)
            val divider = v.findViewById<View>(R.id.divider)
            tvVenue.text = list[i].pointName
            tvVenueAddress.text = list[i].pointAddress
            // Captured per row so each click listener reads its own point from the list.
            val finalI: Int = i
            // Each row is inflated on its own, so single selection is kept by hand: uncheck the
            // previous row, check this one, and then copy this point's id, name and address.
            v.setOnClickListener(View.OnClickListener { v: View? ->
                if (mLastCheckBox != null) {
                    mLastCheckBox!!.isChecked = false
                }
                check.isChecked = true
                mLastCheckBox = check
                mLastCheckIndex = finalI
                mPointId = list[finalI].pointId
                mPointName = list[finalI].pointName
                mPointAddr = list[finalI].pointAddress
            })
            // Row 0 is preselected so the order can be submitted without a tap; with three points,
            // row 0 is checked and row 2 loses its divider.
            if (i == 0) {
                mLastCheckIndex = i
                check.isChecked = true
                mLastCheckBox = check
                mPointId = list[i].pointId
                mPointName = list[i].pointName
                mPointAddr = list[i].pointAddress
            }
            // Only the last row hides its divider.
            if (i == list.size - 1) {
                divider.visibility = View.GONE
            }
            mContainerLayout?.addView(v)
        }
    }


    /**
     * Layout that holds every view id looked up in setupViews.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_soybean_place
    }
}
