/*
 * Keeps the chosen quantity in mQuantity, starting at 1, and checks it against maxQuantity on
 * every plus tap. The two radio buttons are kept exclusive by their own click handlers. Confirm
 * passes mQuantity and the checked mode to the listener from setOnSubmitClickListener; with no
 * listener set, nothing happens, and the dialog is not dismissed here.
 */
package com.v4.mvc.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import cn.galreren.culture.jiading.R
import com.v4.mvc.entity.SoybeanItemEntity
import com.v4.mvc.view.activity.SoybeanDetailActivity

/**
 * Picks how many of a shop item to exchange (1 up to its per-user limit and the stock) and, for an
 * item offered both ways (mode 2), pickup on site (0) or express delivery (1).
 */
class SoybeanBuyDialog(context: Activity, private val item: SoybeanItemEntity) : Dialog(context) {

    interface OnSubmitClickListener {
        fun onSubmit(quantity: Int, mode: Int)
    }

    private var mListener: OnSubmitClickListener? = null
    private var mQuantity = 1

    fun setOnSubmitClickListener(listener: OnSubmitClickListener) {
        mListener = listener
    }

    private fun maxQuantity(): Int {
        // A limit of 0 or less means no per-user limit. For example, limit 3 and yuPiao 5 give 3,
        // limit 0 and yuPiao 5 give 5, and yuPiao 0 still gives 1.
        val limit = if (item.maxExchangeCount > 0) item.maxExchangeCount else Int.MAX_VALUE
        return maxOf(1, minOf(limit, item.yuPiao))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_soybean_buy_layout)
        findViewById<TextView>(R.id.tv_soybean_name)?.text = item.name
        findViewById<TextView>(R.id.tv_price)?.text = SoybeanDetailActivity.costText(item)
        val tvQuantity = findViewById<TextView>(R.id.tv_quantity)
        tvQuantity?.text = "$mQuantity"
        findViewById<View>(R.id.btn_minus)?.setOnClickListener {
            if (mQuantity > 1) mQuantity--
            tvQuantity?.text = "$mQuantity"
        }
        findViewById<View>(R.id.btn_plus)?.setOnClickListener {
            if (mQuantity < maxQuantity()) mQuantity++
            tvQuantity?.text = "$mQuantity"
        }
        val rbPickup = findViewById<RadioButton>(R.id.rb_pickup)
        val rbExpress = findViewById<RadioButton>(R.id.rb_express)
        val both = item.mode == 2
        rbPickup?.visibility = if (both || item.mode == 0) View.VISIBLE else View.GONE
        rbExpress?.visibility = if (both || item.mode == 1) View.VISIBLE else View.GONE
        // Mode 2 starts on pickup. A mode other than 0, 1 or 2 hides both buttons but leaves
        // pickup checked, so confirm then reports 0.
        rbPickup?.isChecked = item.mode != 1
        rbExpress?.isChecked = item.mode == 1
        // Each tap unchecks the other button, so after any tap exactly one of the two stays
        // checked.
        rbPickup?.setOnClickListener { rbExpress?.isChecked = false }
        rbExpress?.setOnClickListener { rbPickup?.isChecked = false }
        findViewById<View>(R.id.btn_confirm)?.setOnClickListener {
            mListener?.onSubmit(mQuantity, if (rbExpress?.isChecked == true) 1 else 0)
        }
    }
}
