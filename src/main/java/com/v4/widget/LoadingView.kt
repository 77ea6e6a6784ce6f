/*
 * Builds a modal loading dialog. Builder collects the message, whether to show it and the two
 * cancel flags, and create() inflates the layout, applies them and returns the dialog, which the
 * caller still has to show. While it is shown, each touch it receives is also passed to the host
 * activity.
 */
package com.v4.widget

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import cn.galreren.culture.jiading.R

class LoadingView private constructor(private val context: Activity, themeResId: Int) :
    Dialog(context, themeResId) {

    /**
     * By default the message is shown and the dialog cannot be cancelled by back press or by an
     * outside touch. Each setter returns the same builder, so calls can be chained.
     */
    class Builder(private val context: Activity) {

        private var message: String? = null
        private var isShowMessage: Boolean = true
        private var isCancelOutside = false
        private var isCancelable = false

        fun create(): LoadingView {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.layout_loading_view, null)
            var loadingDialog = LoadingView(context, R.style.LoadingDialog)
            val tvMessage = view.findViewById<TextView>(R.id.tv_message)!!
            // If showing is on but no message was set, the text is set to null. Turning showing
            // off hides the view with GONE, so it takes no space.
            if (isShowMessage) tvMessage.text = message else tvMessage.visibility = View.GONE
            loadingDialog.setContentView(view)
            loadingDialog.setCancelable(isCancelable)
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside)
            return loadingDialog
        }

        fun setCancelOutside(isCancelOutside: Boolean): Builder {
            this.isCancelOutside = isCancelOutside
            return this
        }


        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }


        fun setShowMessage(isShowMessage: Boolean): Builder {
            this.isShowMessage = isShowMessage
            return this
        }
    }


    /**
     * The activity gets the event first and its result is ignored, so the dialog's own handling
     * decides the return value.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        context.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun getContext2(): Activity {
        return context
    }
}
