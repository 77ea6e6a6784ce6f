package com.v4.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.galreren.culture.jiading.R

/**
 * A title, a message and up to two buttons. Built with builder(context)...build(), shown with show2().
 * The positive button runs its action and closes the dialog; the negative one only runs its action.
 */
class UsualDialog private constructor(context: Context, private val b: Builder) : BaseDialog(context) {

    class Builder(val context: Context) {
        internal var title: String? = null
        internal var message: String? = null
        internal var positiveText: String? = null
        internal var negativeText: String? = null
        internal var onPositive: (() -> Unit)? = null
        internal var onNegative: (() -> Unit)? = null

        fun setTitle(title: String?): Builder = apply { this.title = title }

        fun setMessage(message: String?): Builder = apply { this.message = message }

        fun setPositiveButton(text: String?, action: () -> Unit): Builder = apply {
            positiveText = text
            onPositive = action
        }

        fun setNegativeButton(text: String?, action: () -> Unit): Builder = apply {
            negativeText = text
            onNegative = action
        }

        fun build(): UsualDialog = UsualDialog(context, this)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context): Builder = Builder(context)
    }

    override fun getLayoutId(): Int = R.layout.dialog_usual_layout

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title)?.text = b.title
        findViewById<TextView>(R.id.tv_message)?.text = b.message
        val positive = findViewById<TextView>(R.id.btn_positive)
        val negative = findViewById<TextView>(R.id.btn_negative)
        if (b.positiveText == null) positive?.visibility = View.GONE else positive?.text = b.positiveText
        if (b.negativeText == null) negative?.visibility = View.GONE else negative?.text = b.negativeText
        positive?.setOnClickListener {
            b.onPositive?.invoke()
            dismiss()
        }
        negative?.setOnClickListener { b.onNegative?.invoke() }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    /** Shows the dialog and returns it, so that a caller can keep it in a field. */
    fun show2(): UsualDialog {
        show()
        return this
    }
}
