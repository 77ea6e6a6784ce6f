/*
 * Shows the confirmation screen for a soybean order, built from the activity_soybean_pay layout
 * and the launching intent's extras. The "isPay" extra decides which panel is visible: the payment
 * panel, or the pickup result panel filled from the point, time and code extras. setupViews binds
 * the views into nullable fields, and initialized relies on that having happened first, since its
 * safe calls otherwise leave the screen unchanged. Every click goes through onClick, keyed by view
 * id. Leaving the screen by back key or back button opens the "soybean/detail" route for the same
 * mConsumeId.
 */
package com.v4.mvc.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import cn.galreren.culture.jiading.R

import com.lihang.ShadowLayout
import com.tortera.Base.BaseMvcActivity
import com.v4.util.CTRouter

class SoybeanOrderPayActivity : BaseMvcActivity(), View.OnClickListener {

    /**
     * Order id from the "id" extra, empty when absent; passed to every route that leaves this
     * screen.
     */
    private var mConsumeId = ""
    private var isPay = ""
    private var mResidueTime: TextView? = null
    private var mImgThumb: ImageView? = null
    private var mSoybeanName: TextView? = null
    private var mSoybeanCost: TextView? = null
    private var mSoybeanQuantity: TextView? = null
    private var mSoybeanPayCost: TextView? = null
    private var mSoybeanBalance: TextView? = null
    private var mSoybeanAlipay: LinearLayout? = null
    private var mSoybeanPay: LinearLayout? = null
    private var mPayLayout: ConstraintLayout? = null

    private var mResultLayout: NestedScrollView? = null
    private var mSubmit: Button? = null
    private var mTakeName: TextView? = null
    private var mTakeAddress: TextView? = null
    private var mTakeDate: TextView? = null
    private var mTakeCode: TextView? = null
    private var mGoHomeShop: ShadowLayout? = null
    private var mCheckOrder: ShadowLayout? = null
    private var pointName: String? = null
    private var pointAddr: String? = null
    private var mentionStartTimeStr: String? = null
    private var mentionEndTimeStr: String? = null
    private var pickCode: String? = null
    /**
     * Taken from the "mode" extra, 0 when absent; only used to choose the tab position when
     * opening the order list.
     */
    private var mode: Int = 0

    /**
     * The back key opens the detail page for mConsumeId once, on key up, and the event is consumed
     * so the default back handling does not run.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK){
            if (event.action == KeyEvent.ACTION_UP) {
                CTRouter.routePage(this, "soybean/detail", mConsumeId)
            }
            // True is returned for both key down and key up, so neither reaches super and the
            // activity is not finished by the default back handling.
            return true
        }

        return super.dispatchKeyEvent(event)
    }


    @SuppressLint("SetTextI18n")
    override fun initialized() {
        mConsumeId = intent.getStringExtra("id") ?: ""
        isPay = intent.getStringExtra("isPay") ?: ""

        mode = intent.getIntExtra("mode", 0)
        mentionStartTimeStr = intent.getStringExtra("mentionStartTimeStr")
        mentionEndTimeStr = intent.getStringExtra("mentionEndTimeStr")
        pointName = intent.getStringExtra("pointName")
        pointAddr = intent.getStringExtra("pointAddr")
        pickCode = intent.getStringExtra("code")

        // Only the exact value "1" shows the payment panel. Any other value, including the empty
        // default, shows the pickup result panel.
        if (isPay == "1") {
            mPayLayout?.visibility = View.VISIBLE
            mResultLayout?.visibility = View.GONE
        } else {
            mPayLayout?.visibility = View.GONE
            mResultLayout?.visibility = View.VISIBLE

            mTakeName?.text = "$pointName"
            mTakeAddress?.text = "$pointAddr"

            mTakeDate?.let {
                // Each "-," pair in the times becomes ".", so "a-,b" reads "a.b", and the start
                // and end are joined with 至.
                it.text = mentionStartTimeStr?.replace("-,", ".") + "至" +
                        mentionEndTimeStr?.replace("-,", ".")
            }
            mTakeCode?.text = "$pickCode"
        }

    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {

    }

    override fun onClick(view: View?) {
        val id = view?.id
        when {
            id == null -> {}
            id == R.id.btn_alipay -> {}
            id == R.id.btn_soybean_pay -> {}
            id == R.id.btn_submit -> {}
            id == R.id.btn_shop -> {
                CTRouter.routePage(this, "soybean/home")
            }
            // A mode of 1 opens the consume list at position 2; every other mode opens it at
            // position 3.
            id == R.id.btn_order -> {

                val map = if (mode == 1) mutableMapOf<String, Any>("position" to 2) else
                    mutableMapOf<String, Any>("position" to 3)
                CTRouter.routePage(
                    this,
                    "soybean/consume",
                    mConsumeId,
                    map
                )
            }
        }
    }

    /**
     * All five targets share this activity as listener, so onClick tells them apart by the ids
     * bound in setupViews.
     */
    override fun setListeners() {
        mSoybeanAlipay?.setOnClickListener(this)
        mSoybeanPay?.setOnClickListener(this)
        mSubmit?.setOnClickListener(this)
        mGoHomeShop?.setOnClickListener(this)
        mCheckOrder?.setOnClickListener(this)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // tv_title and btn_back are used directly rather than stored in nullable fields, so the
        // layout must contain both.
        findViewById<TextView>(R.id.tv_title).text = "确认订单"
        // The toolbar back button takes the same route as the hardware back key in
        // dispatchKeyEvent.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            CTRouter.routePage(this, "soybean/detail", mConsumeId)
        }

        compatImmersionPadding(findViewById(R.id.head_layout))

        mResidueTime = findViewById(R.id.tv_residue_time)
        mImgThumb = findViewById(R.id.iv_thumb)
        mSoybeanName = findViewById(R.id.tv_soybean_name)
        mSoybeanCost = findViewById(R.id.tv_cost)
        mSoybeanQuantity = findViewById(R.id.tv_quantity)
        mSoybeanPayCost = findViewById(R.id.tv_pay_cost)
        mSoybeanBalance = findViewById(R.id.tv_balance)
        mSoybeanAlipay = findViewById(R.id.btn_alipay)
        mSoybeanPay = findViewById(R.id.btn_soybean_pay)
        mPayLayout = findViewById(R.id.pay_layout)

        mPayLayout = findViewById(R.id.pay_layout)

        mResultLayout = findViewById(R.id.layout_result)
        mSubmit = findViewById(R.id.btn_submit)

        mTakeName = findViewById(R.id.tv_take)
        mTakeAddress = findViewById(R.id.tv_take_adr)
        mTakeDate = findViewById(R.id.tv_take_date)
        mTakeCode = findViewById(R.id.tv_take_code)
        mGoHomeShop = findViewById(R.id.btn_shop)
        mCheckOrder = findViewById(R.id.btn_order)
    }

    /**
     * Every id looked up in setupViews and compared in onClick comes from this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_soybean_pay
    }

}
