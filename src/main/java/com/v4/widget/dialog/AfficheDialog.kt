/*
 * Builds the notice dialog in two steps. The setters store the title, message, blocking flag and
 * listener; create() then inflates the layout, fills it, wires the button and returns the dialog
 * without showing it.
 */
package com.v4.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

import cn.galreren.culture.jiading.R

/**
 * The home screen's notice (affiche): a title, a text and a confirm button.
 */
object AfficheDialog {

    class AfficheBuilder(private val activity: Activity?) {
        private var title: String? = null
        private var message: String? = null
        private var blocking = false
        private var onConfirm: DialogInterface.OnClickListener? = null

        /**
         * blocking: the notice can't be closed by back or an outside touch, only by its button.
         */
        fun setTitleMessage(title: String?, message: String?, blocking: Boolean): AfficheBuilder = apply {
            this.title = title
            this.message = message
            this.blocking = blocking
        }

        fun setOnConfirmListener(listener: DialogInterface.OnClickListener): AfficheBuilder = apply { onConfirm = listener }

        fun create(): Dialog {
            // The view is inflated without a parent and attached through setView below.
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_affiche_layout, null)
            view.findViewById<TextView>(R.id.tv_title)?.text = title
            view.findViewById<TextView>(R.id.tv_message)?.text = message
            val dialog = AlertDialog.Builder(activity!!).setView(view).create()
            dialog.setCancelable(!blocking)
            dialog.setCanceledOnTouchOutside(!blocking)
            view.findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener {
                // When a listener is set, the click is passed to it as the positive button, and
                // the dialog stays open unless the listener dismisses it. dismiss runs only when
                // no listener was given.
                onConfirm?.onClick(dialog, DialogInterface.BUTTON_POSITIVE) ?: dialog.dismiss()
            }
            return dialog
        }
    }
}
