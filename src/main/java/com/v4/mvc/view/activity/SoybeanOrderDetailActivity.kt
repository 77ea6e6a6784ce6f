/*
 * Shows one exchange order, paid in 云豆 points and sometimes cash, that it fetches by the "orderId"
 * extra. setupViews stores every view in a nullable field, and initialized then posts the user id
 * and order id. A successful reply is parsed into a ConsumeItemEntity and passed to bindDataView.
 * bindDataView calls typeConvertStatus to reduce ifSend, payStatus, status and logisticStatus to
 * one display code, 1 to 11 or -1, then hides or fills sections for that code. After that it fills
 * the fields shared by every order.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.icu.math.BigDecimal
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.galreren.culture.jiading.R

import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.v4.mvc.entity.ConsumeItemEntity
import com.v4.util.QRCodeUtil
import com.v4.util.UserInfoStore
import com.v4.widget.CornerConstraintLayout

import app.common.ToastUtils
import app.image.ImageLoader2
import app.net2.ResponseParser
import app.util2.DateUtil

/**
 * Every view field is nullable and touched only through ?., so if a layout id is not found, that
 * update is skipped with no error.
 */
class SoybeanOrderDetailActivity : BaseMvcActivity() {
    private var mOrderStatusText: TextView? = null
    private var mAddressLayout: CornerConstraintLayout? = null
    private var mConsigneeName: TextView? = null
    private var mTvAddress: TextView? = null
    private var mIvThumb: ImageView? = null
    private var mSoybeanName: TextView? = null
    private var mSoybeanCost: TextView? = null
    private var mSoybeanQuantity: TextView? = null

    /**
     * Row and section containers that bindDataView hides or shows depending on the display code.
     */
    private var mAmountLayout: LinearLayout? = null
    private var mExpressLayout: LinearLayout? = null
    private var mOrderLayout: LinearLayout? = null
    private var mConsumeLayout: LinearLayout? = null
    private var mExpressStateLayout: LinearLayout? = null
    private var mExpressCodeLayout: LinearLayout? = null
    private var mRefundDateLayout: LinearLayout? = null
    private var mRefundPriceLayout: LinearLayout? = null

    private var mPickUpLayout: LinearLayout? = null
    private var mPickUpAddrLayout: LinearLayout? = null
    private var mPickUpDateLayout: LinearLayout? = null
    private var mCDKEYLayout: LinearLayout? = null
    private var mVeriDateLayout: LinearLayout? = null
    private var mSoybeanLayout: LinearLayout? = null

    /**
     * Value text views inside those containers. Each one only gets text; its visibility follows
     * its container.
     */
    private var mTvSoybean: TextView? = null
    private var mTvAmount: TextView? = null
    private var mTvOrderNum: TextView? = null
    private var mTvConsumeDate: TextView? = null
    private var mTvExpressState: TextView? = null
    private var mTvExpressCode: TextView? = null
    private var mTvRefundDate: TextView? = null
    private var mTvRefundPrice: TextView? = null

    /**
     * Pick-up point fields and the QR image built from the exchange code, then the courier send
     * and receive rows with their date views.
     */
    private var mTvPickUpName: TextView? = null
    private var mTvPickUpAddr: TextView? = null
    private var mTvPickUpDate: TextView? = null
    private var mTvPickUpCDKEY: TextView? = null
    private var mIvPickUpCode: ImageView? = null
    private var mTvVeriDate: TextView? = null
    private var mExpressSendLayout: LinearLayout? = null
    private var mExpressTakeLayout: LinearLayout? = null
    private var mTvExpressSendDate: TextView? = null
    private var mTvExpressTakeDate: TextView? = null

    /**
     * Binds the title, back button and header, then caches every view that bindDataView writes to.
     * It must run before bindDataView, or every ?. call there does nothing.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "订单详情"

        val back = findViewById<ImageView>(R.id.btn_back)
        back.setOnClickListener { finish() }

        val headView = findViewById<View>(R.id.head_layout)
        compatImmersionPadding(headView)

        mOrderStatusText = findViewById(R.id.order_status)

        mAddressLayout = findViewById(R.id.address_layout)
        mConsigneeName = findViewById(R.id.consignee_name)
        mTvAddress = findViewById(R.id.tv_address)

        mIvThumb = findViewById(R.id.iv_thumb)
        mSoybeanName = findViewById(R.id.tv_soybean_name)
        mSoybeanCost = findViewById(R.id.tv_cost)
        mSoybeanQuantity = findViewById(R.id.tv_quantity)

        mSoybeanLayout = findViewById(R.id.soybean_layout)
        mAmountLayout = findViewById(R.id.amount_layout)
        mExpressLayout = findViewById(R.id.express_layout)

        mOrderLayout = findViewById(R.id.order_layout)
        mConsumeLayout = findViewById(R.id.consume_layout)
        mExpressStateLayout = findViewById(R.id.express_state_layout)
        mExpressCodeLayout = findViewById(R.id.express_code_layout)
        mRefundDateLayout = findViewById(R.id.refund_layout)
        mRefundPriceLayout = findViewById(R.id.refund_price_layout)

        mPickUpLayout = findViewById(R.id.pick_layout)
        mPickUpAddrLayout = findViewById(R.id.pick_addr_layout)
        mExpressSendLayout = findViewById(R.id.express_send_layout)
        mExpressTakeLayout = findViewById(R.id.express_take_layout)
        // The pick-up date row and the verification date row have ids that do not match their
        // field names. Check both before renaming anything.
        mPickUpDateLayout = findViewById(R.id.pick_date)
        mCDKEYLayout = findViewById(R.id.cdkey_layout)
        mVeriDateLayout = findViewById(R.id.pick_veri_date)

        mTvSoybean = findViewById(R.id.tv_soybean)
        mTvAmount = findViewById(R.id.tv_amount)
        mTvOrderNum = findViewById(R.id.tv_code)
        mTvConsumeDate = findViewById(R.id.tv_date)
        mTvExpressState = findViewById(R.id.tv_express_state)
        mTvExpressCode = findViewById(R.id.tv_express_code)
        mTvRefundDate = findViewById(R.id.tv_refund)
        mTvRefundPrice = findViewById(R.id.tv_refund_price)

        mTvPickUpName = findViewById(R.id.tv_venue)
        mTvPickUpAddr = findViewById(R.id.tv_venue_adr)
        mTvPickUpDate = findViewById(R.id.tv_pike)
        mTvPickUpCDKEY = findViewById(R.id.tv_cdkey)
        mIvPickUpCode = findViewById(R.id.iv_pick_code)
        mTvVeriDate = findViewById(R.id.tv_pick_veri)
        mTvExpressSendDate = findViewById(R.id.tv_send_date)
        mTvExpressTakeDate = findViewById(R.id.tv_take_date)
    }

    /**
     * The layout whose ids setupViews looks up; all of them must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_soybean_order_detail
    }

    /**
     * Sends no request unless there is an intent carrying an "orderId" string extra. Without one,
     * the screen keeps the layout's default content.
     */
    override fun initialized() {
        val intent = intent
        if (intent != null) {
            val orderId = intent.getStringExtra("orderId")
            if (orderId != null) {
                // Form body of two fields, the stored user id and the order id from the extra.
                val params: MutableMap<String, String> = HashMap()
                params["userId"] = UserInfoStore.getUserId()
                params["orderId"] = "$orderId"

                // dismissLoading is the first call in the callback, so the spinner is cleared on
                // every result, including errors.
                showLoading();
                MyHttpRequest.postForm("https://www.app.example/integraExchange/appExchangeRecordDetailV2.do", params) { error: Int, data: String ->
                    dismissLoading();
                    // The callback passes 1 in error when the request went through. For any other
                    // value, data itself is shown as the toast text.
                    if (1 == error) {
                        val response =
                            ResponseParser.parseJson<Any>(data)
                        response.setNullable(false)
                        // Parses the payload with "200" as the expected code and ConsumeItemEntity
                        // as the target type; isSuccess and result below read what this produced.
                        response.parseResponse("200", ConsumeItemEntity::class.java)
                        if (response.isSuccess()) {
                            // A success with no result shows a data-error toast rather than
                            // binding a null entity.
                            val item = response.result as ConsumeItemEntity?
                            if (item == null) {
                                ToastUtils.showMessage("服务器返回数据异常")
                            } else {
                                bindDataView(item)
                            }
                        } else {
                            ToastUtils.showMessage(response.getMessage())
                        }
                    } else {
                        ToastUtils.showMessage(data)
                    }
                }
            }
        }
    }

    /**
     * The when block sets the status-specific text and hides the sections that do not apply; the
     * code after it fills fields common to every code. Apart from the status text, the amount row
     * and the address, sections are only ever hidden here. Any section a branch leaves alone keeps
     * the visibility it has in the layout.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDataView(itemEntity: ConsumeItemEntity) {
        // Each branch lists its own GONE calls. A new display code needs its full set, or sections
        // from the layout stay on screen.
        when (typeConvertStatus(itemEntity)) {
            // Code 1, awaiting payment, for delivery or pick-up orders. The status text turns red
            // and every refund, courier and pick-up row is hidden.
            1 -> {
                // 待支付
                mOrderStatusText?.text = "待支付"
                mOrderStatusText?.setTextColor(Color.parseColor("#E9503A"))

                // 整个订单状态
                mOrderStatusText?.visibility = View.VISIBLE

                // 退款状态
                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE

                // 物流状态
                mExpressLayout?.visibility = View.GONE
                mExpressStateLayout?.visibility = View.GONE
                mExpressCodeLayout?.visibility = View.GONE


                // 自提状态
                mPickUpLayout?.visibility = View.GONE
                mPickUpAddrLayout?.visibility = View.GONE
                mPickUpDateLayout?.visibility = View.GONE
                mCDKEYLayout?.visibility = View.GONE
                mIvPickUpCode?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE

                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE
            }
            // Code 2 is a pick-up order with status 1, paid or with payStatus 0. It fills the
            // pick-up point, redemption code, date range and QR image, and hides the verification
            // date row.
            2 -> {
                // 自提
                mTvPickUpName?.text = itemEntity.pointName.toString() + ""
                mTvPickUpAddr?.text = itemEntity.pointAddress.toString() + ""
                mTvPickUpCDKEY?.text = itemEntity.exchangeCode.toString() + ""
                // In each end of the range, every "-," is replaced with ".". A null start or end
                // string is joined as the text "null", because String?.plus turns a null into that
                // text.
                mTvPickUpDate?.text =
                    itemEntity.getMentionStartTimeStr()
                        ?.replace("-,", ".") + " ~ " + itemEntity.getMentionEndTimeStr()
                        ?.replace("-,", ".")
                // The QR encodes the exchange code as text; prefixing "" makes it a String for
                // QRCodeUtil.
                mIvPickUpCode?.setImageBitmap(
                    QRCodeUtil.createQRCode(
                        "" + itemEntity.exchangeCode,
                        300
                    )
                )

                mExpressLayout?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE

                mExpressStateLayout?.visibility = View.GONE
                mExpressCodeLayout?.visibility = View.GONE
                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE

                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE
            }
            // Code 3 is a pick-up order with status 2. It matches code 2 except that the
            // verification date row stays, and its range uses "~" without spaces.
            3 -> {
                // 自提（显示核销时间）
                mTvPickUpName?.text = itemEntity.pointName.toString() + ""
                mTvPickUpAddr?.text = itemEntity.pointAddress.toString() + ""
                mTvPickUpCDKEY?.text = itemEntity.exchangeCode.toString() + ""
                mTvPickUpDate?.text =
                    itemEntity.getMentionStartTimeStr()
                        ?.replace("-,", ".") + "~" + itemEntity.getMentionEndTimeStr()
                        ?.replace("-,", ".")
                mIvPickUpCode?.setImageBitmap(
                    QRCodeUtil.createQRCode(
                        "" + itemEntity.exchangeCode,
                        300
                    )
                )

                // The verification date text is only filled further down, when selfPickupCheckTime
                // is positive.
                mExpressLayout?.visibility = View.GONE

                mExpressStateLayout?.visibility = View.GONE
                mExpressCodeLayout?.visibility = View.GONE
                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE

                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE
            }
            // Code 4 is a delivery order with status 1 and logisticStatus 1. There is no tracking
            // number yet, so "-" is shown in its place.
            4 -> {
                // 待发货（快递）
                mTvExpressState?.text = "待发货"
                mTvExpressCode?.text = "-"

                mPickUpLayout?.visibility = View.GONE
                mPickUpAddrLayout?.visibility = View.GONE
                mPickUpDateLayout?.visibility = View.GONE
                mCDKEYLayout?.visibility = View.GONE
                mIvPickUpCode?.visibility = View.GONE
                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE

                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE
            }
            // Code 5 is a delivery order with status 1 and logisticStatus 2. It shows the logistic
            // order number and keeps the send date row but hides the receive date row.
            5 -> {
                // 已发货
                mTvExpressState?.text = "已发货"
                mTvExpressCode?.text = itemEntity.logisticOrderNo

                // 自提状态
                mPickUpLayout?.visibility = View.GONE
                mPickUpAddrLayout?.visibility = View.GONE
                mPickUpDateLayout?.visibility = View.GONE
                mCDKEYLayout?.visibility = View.GONE
                mIvPickUpCode?.visibility = View.GONE

                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE

                mExpressTakeLayout?.visibility = View.GONE
            }
            // Code 6 is a delivery order with status 2 and logisticStatus 3. Both the send and
            // receive date rows are left as they are.
            6 -> {
                // 已签收
                mTvExpressState?.text = "已签收"
                mTvExpressCode?.text = itemEntity.logisticOrderNo


                mPickUpLayout?.visibility = View.GONE
                mPickUpAddrLayout?.visibility = View.GONE
                mPickUpDateLayout?.visibility = View.GONE
                mCDKEYLayout?.visibility = View.GONE
                mIvPickUpCode?.visibility = View.GONE

                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE
            }
            // Code 7, cancelled (payStatus 3). No color is set here, so the status text keeps the
            // color it already has.
            7 -> {
                // 取消
                mOrderStatusText?.text = "已取消"

                // 整个订单状态
                mOrderStatusText?.visibility = View.VISIBLE

                // 退款状态
                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE

                // 物流状态
                mExpressLayout?.visibility = View.GONE
                mExpressStateLayout?.visibility = View.GONE
                mExpressCodeLayout?.visibility = View.GONE


                // 自提状态
                mPickUpLayout?.visibility = View.GONE
                mPickUpAddrLayout?.visibility = View.GONE
                mPickUpDateLayout?.visibility = View.GONE
                mCDKEYLayout?.visibility = View.GONE
                mIvPickUpCode?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE


                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE
            }
            // Code 8 comes only from payStatus 5, so 0 != payStatus below is always true. The
            // extra cash part then depends only on payPrice. The points part is integra ×
            // exchangeCount; for example 120 × 3 gives "360" in red, followed by 云豆.
            8 -> {
                // 退款
                var price = "<font color='#EB3C56'>" + BigDecimal.valueOf(itemEntity.integra.toLong())
                    .multiply(
                        BigDecimal.valueOf(
                            itemEntity.getExchangeCount().toLong()
                        )
                    ) + "</font> 云豆"
                // For the same order, payPrice "12.50" gives "360 云豆 +¥12.50", with both amounts
                // wrapped in red font tags for Html.fromHtml.
                if (0 != itemEntity.payStatus && !TextUtils.isEmpty(itemEntity.payPrice)) {
                    price += "<font color='#EB3C56'>  +¥" + itemEntity.payPrice + "</font>"
                }

                // 订单状态
                mOrderStatusText?.text = "已退款"
                // The refund time goes through the same "-," to "." replacement as the pick-up
                // dates. A null refundTime becomes the text "null" through toString.
                mTvRefundDate?.text = itemEntity.refundTime?.replace("-,", ".").toString()
                mTvRefundPrice?.text = Html.fromHtml(price)

                // 整个订单状态
                mOrderStatusText?.visibility = View.VISIBLE


                // 物流状态
                mExpressLayout?.visibility = View.GONE
                mExpressStateLayout?.visibility = View.GONE
                mExpressCodeLayout?.visibility = View.GONE

                // 自提状态
                mPickUpLayout?.visibility = View.GONE
                mPickUpAddrLayout?.visibility = View.GONE
                mPickUpDateLayout?.visibility = View.GONE
                mCDKEYLayout?.visibility = View.GONE
                mIvPickUpCode?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE

                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE
            }
            // Code 9 is a pick-up order with status 3. It is filled exactly like code 3 but hides
            // the verification date row, as code 2 does.
            9 -> {
                // 自提
                mTvPickUpName?.text = itemEntity.pointName.toString() + ""
                mTvPickUpAddr?.text = itemEntity.pointAddress.toString() + ""
                mTvPickUpCDKEY?.text = itemEntity.exchangeCode.toString() + ""
                mTvPickUpDate?.text =
                    itemEntity.getMentionStartTimeStr()
                        ?.replace("-,", ".") + "~" + itemEntity.getMentionEndTimeStr()
                        ?.replace("-,", ".")
                mIvPickUpCode?.setImageBitmap(
                    QRCodeUtil.createQRCode(
                        "" + itemEntity.exchangeCode,
                        300
                    )
                )

                mExpressLayout?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE

                mExpressStateLayout?.visibility = View.GONE
                mExpressCodeLayout?.visibility = View.GONE
                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE

                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE
            }
            // Code 10, payment timed out (payStatus 4): red status text with every other section
            // hidden.
            10 -> {
                // 支付超时
                mOrderStatusText?.text = "支付超时"
                mOrderStatusText?.setTextColor(Color.parseColor("#E9503A"))

                // 整个订单状态
                mOrderStatusText?.visibility = View.VISIBLE

                // 退款状态
                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE

                // 物流状态
                mExpressLayout?.visibility = View.GONE
                mExpressStateLayout?.visibility = View.GONE
                mExpressCodeLayout?.visibility = View.GONE


                // 自提状态
                mPickUpLayout?.visibility = View.GONE
                mPickUpAddrLayout?.visibility = View.GONE
                mPickUpDateLayout?.visibility = View.GONE
                mCDKEYLayout?.visibility = View.GONE
                mIvPickUpCode?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE


                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE
            }
            // Code 11, refund failed (payStatus 6). The refund rows are hidden here even though
            // the text mentions a refund.
            11 -> {
                // 退款失败
                mOrderStatusText?.text = "退款失败"
                mOrderStatusText?.setTextColor(Color.parseColor("#E9503A"))

                // 整个订单状态
                mOrderStatusText?.visibility = View.VISIBLE

                // 退款状态
                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE

                // 物流状态
                mExpressLayout?.visibility = View.GONE
                mExpressStateLayout?.visibility = View.GONE
                mExpressCodeLayout?.visibility = View.GONE


                // 自提状态
                mPickUpLayout?.visibility = View.GONE
                mPickUpAddrLayout?.visibility = View.GONE
                mPickUpDateLayout?.visibility = View.GONE
                mCDKEYLayout?.visibility = View.GONE
                mIvPickUpCode?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE


                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE
            }
            else -> {
                // 物流状态
                mExpressStateLayout?.visibility = View.GONE
                mExpressCodeLayout?.visibility = View.GONE

                mExpressSendLayout?.visibility = View.GONE
                mExpressTakeLayout?.visibility = View.GONE

                // 退款状态
                mRefundDateLayout?.visibility = View.GONE
                mRefundPriceLayout?.visibility = View.GONE


                // 自提状态
                mPickUpLayout?.visibility = View.GONE
                mPickUpAddrLayout?.visibility = View.GONE
                mPickUpDateLayout?.visibility = View.GONE
                mVeriDateLayout?.visibility = View.GONE
                mCDKEYLayout?.visibility = View.GONE
            }
        }


        // Unit cost line: per-item points plus " +¥price" when payStatus is nonzero and price is
        // not empty. For example, 120 and "5" give "120 云豆 +¥5".
        var cost: String = itemEntity.getIntegra().toString() + " 云豆"
        if (0 != itemEntity.payStatus && !TextUtils.isEmpty(itemEntity.getPrice())) {
            cost = cost + " +¥" + itemEntity.getPrice()
        }
        mSoybeanCost?.text = Html.fromHtml(cost)
        // A null name becomes an empty label, so the previous text is not left showing.
        mSoybeanName?.text = itemEntity.name ?: ""
        mSoybeanQuantity?.text = "x" + itemEntity.exchangeCount
        // imgUrl may be a comma-separated list, and only the first entry is loaded. For example,
        // "a.jpg,b.jpg" loads "a.jpg".
        if (!TextUtils.isEmpty(itemEntity.imgUrl)) {
            var url = itemEntity.imgUrl
            if (itemEntity.imgUrl.contains(",")) {
                url = itemEntity.imgUrl.split(",")[0]
            }

            ImageLoader2.load(this, mIvThumb, url, 750, 0)
        } else {
            // With no image URL, a placeholder drawable is set as the background instead.
            mIvThumb?.setBackgroundResource(R.drawable.ic_soybean_place)
        }
        // Total points, worked out as BigDecimal from two longs so the product of two Int fields
        // cannot wrap. For example, 50 × 4 shows "200 云豆".
        val total = BigDecimal.valueOf(itemEntity.getIntegra().toLong())
            .multiply(
                BigDecimal.valueOf(
                    itemEntity.getExchangeCount().toLong()
                )
            )
        mTvSoybean?.text = Html.fromHtml("<font color='#EB3C56'>$total</font> 云豆")
        // The cash amount row is only ever made visible here. When payStatus is 0 or payPrice is
        // empty, it keeps its layout default.
        if (0 != itemEntity.payStatus && !TextUtils.isEmpty(itemEntity.getPayPrice())) {
            mTvAmount?.text = "¥" + itemEntity.getPayPrice()
            mAmountLayout?.visibility = View.VISIBLE
        }

        // An empty order number hides its row, but the text is still set below, so the view holds
        // "null" or an empty string either way.
        if (TextUtils.isEmpty(itemEntity.orderNo)) {
            mOrderLayout?.visibility = View.GONE
        }
        mTvOrderNum?.text = "" + itemEntity.orderNo

        // Exchange time, formatted with a dotted date and 24-hour clock pattern.
        mTvConsumeDate?.text =
            DateUtil.formatDateWithPattern(itemEntity.getExchangeTime(), "yyyy.MM.dd HH:mm:ss")

        // 地址信息
        if (itemEntity.getIfSend() == 1) {
            mAddressLayout?.visibility = View.VISIBLE

            mConsigneeName?.text =
                itemEntity.userName + "      " + itemEntity.getUserPhone()
            mTvAddress?.text =
                itemEntity.userProvince + " " + itemEntity.userCity + " " + itemEntity.userArea + " " + itemEntity.userAddress
        }

        // Verification time, send time and receive time are each formatted only when positive. A 0
        // leaves the layout's text in place, and the branch above decides whether the row is
        // visible.
        val selfPickupCheckTime = itemEntity.selfPickupCheckTime
        if (selfPickupCheckTime > 0) {
            mTvVeriDate?.text =
                DateUtil.formatDateWithPattern(selfPickupCheckTime, "yyyy.MM.dd HH:mm:ss")
        }

        val logisticSendTime = itemEntity.logisticSendTime
        if (logisticSendTime > 0) {
            mTvExpressSendDate?.text =
                (DateUtil.formatDateWithPattern(logisticSendTime, "yyyy.MM.dd HH:mm:ss"))
        }
        val logisticReceivedTime = itemEntity.logisticReceivedTime
        if (logisticReceivedTime > 0) {
            mTvExpressTakeDate?.text =
                DateUtil.formatDateWithPattern(logisticReceivedTime, "yyyy.MM.dd HH:mm:ss")
        }
    }

    /**
     * No further listeners; the back button is wired in setupViews.
     */
    override fun setListeners() {
    }

    /**
     * Left empty; this screen gets its data through the request callback in initialized.
     */
    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    /**
     * Maps the order fields to a display code. For delivery orders, payStatus 1 gives 1. For 2 or
     * 0, status 1 with logisticStatus 1 or 2 gives 4 or 5, and status 2 with logisticStatus 3
     * gives 6. payStatus 3, 4, 5 and 6 give 7, 10, 8 and 11. Pick-up orders follow the same
     * payStatus rules, but status 1, 2 or 3 gives 2, 3 or 9. Any other combination gives -1.
     */
    private fun typeConvertStatus(itemEntity: ConsumeItemEntity): Int {
        // ifSend：1 配送，其他 自提
        if (itemEntity.ifSend == 1) {
            // 配送

            if (itemEntity.payStatus != 0) {
                // 1. payStatus = 1(待支付)
                if (itemEntity.payStatus == 1) {
                    return 1
                    // 2. payStatus = 2(已支付)
                } else if (itemEntity.payStatus == 2) {
                    // A paid delivery order whose status is not 1 or 2, or whose logisticStatus
                    // does not fit its status, falls through to -1. For example, status 1 with
                    // logisticStatus 3 gives -1.
                    if (itemEntity.status == 1) {
                        if (itemEntity.logisticStatus == 1) {
                            // 待发货
                            return 4
                        } else if (itemEntity.logisticStatus == 2) {
                            // 已发货
                            return 5
                        }
                        return -1
                    } else if (itemEntity.status == 2) {
                        return if (itemEntity.logisticStatus == 3) {
                            // 已签收
                            6
                        } else {
                            // 异常
                            -1
                        }
                    }
                    return -1
                    // 3. payStatus = 3(已取消)，状态为取消
                } else if (itemEntity.payStatus == 3) {
                    return 7
                    // 4. payStatus = 4(支付超时)
                } else if (itemEntity.payStatus == 4) {
                    return 10
                    // 5. payStatus = 5(已退款)
                } else if (itemEntity.payStatus == 5) {
                    return 8
                    // 6. payStatus = 6(退款失败)
                } else if (itemEntity.payStatus == 6) {
                    return 11
                }

                // 异常状态
                return -1
            }

            // payStatus 0 skips the payment checks, so the delivery result comes from status and
            // logisticStatus alone. A status other than 1 or 2 leaves this if and reaches the
            // final -1.
            if (itemEntity.status == 1) {
                if (itemEntity.logisticStatus == 1) {
                    // 待发货
                    return 4
                } else if (itemEntity.logisticStatus == 2) {
                    // 已发货
                    return 5
                }
                return -1
            } else if (itemEntity.status == 2) {
                return if (itemEntity.logisticStatus == 3) {
                    // 已签收
                    6
                } else {
                    -1
                }
            }
        } else {
            // 自提
            if (itemEntity.payStatus != 0) {
                if (itemEntity.payStatus == 1) {
                    // 待付款状态
                    return 1
                } else if (itemEntity.payStatus == 2) {
                    // Paid pick-up: status 1 gives 2, status 2 gives 3, and status 3 gives 9;
                    // logisticStatus is never read for pick-up orders.
                    if (itemEntity.status == 1) {
                        return 2
                    } else if (itemEntity.status == 2) {
                        return 3
                    } else if (itemEntity.status == 3) {
                        return 9
                    }
                    return -1
                } else if (itemEntity.payStatus == 3) {
                    return 7
                } else if (itemEntity.payStatus == 4) {
                    return 10
                } else if (itemEntity.payStatus == 5) {
                    return 8
                } else if (itemEntity.payStatus == 6) {
                    return 11
                }
                return -1
            }

            // Pick-up with payStatus 0 uses the same status mapping as a paid one. For example,
            // ifSend 0, payStatus 0 and status 2 give 3.
            if (itemEntity.status == 1) {
                return 2
            } else if (itemEntity.status == 2) {
                return 3
            } else if (itemEntity.status == 3) {
                return 9
            }

            return -1
        }

        // 异常状态
        return -1
    }
}
