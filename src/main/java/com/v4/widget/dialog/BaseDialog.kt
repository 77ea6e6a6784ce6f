/*
 * Base for AlertDialogs with a custom layout. onCreate sets the subclass layout, sizes and styles
 * the window and blocks cancelling. It then calls initViews before initData, so views exist before
 * data is bound.
 */
package com.v4.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import app.common.ScreenUtils

abstract class BaseDialog(val actContext: Context) : AlertDialog(actContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        val dlgWindow: Window? = window
        val lp = dlgWindow!!.attributes
        // Width is 90% of the screen width, so 1080 px gives 972.
        lp.width = (ScreenUtils.getScreenWidth(getContext()) * 0.9).toInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dlgWindow.attributes = lp
        // 此处可以设置dialog高度、宽度等属性
        dlgWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // A transparent window background means only the layout's own background is drawn.
        dlgWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        initViews()
        initData(savedInstanceState)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initViews()

    protected abstract fun initData(savedInstanceState: Bundle?)
}
