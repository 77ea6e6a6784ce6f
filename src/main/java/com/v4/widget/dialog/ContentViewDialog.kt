/*
 * A BaseDialog that puts the subclass's content view into a shared container with a close button
 * that dismisses the dialog. Subclasses hide that button by overriding showBottomView to return
 * false.
 */
package com.v4.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cn.galreren.culture.jiading.R

abstract class ContentViewDialog(context: Context) : BaseDialog(context) {

    private var mContainer : FrameLayout? = null
    private var mBtnClose : ImageView?  = null
    override fun getLayoutId(): Int {
      return R.layout.dialog_content_layout
    }

    override fun initViews() {
        mContainer = findViewById(R.id.container)
        mBtnClose = findViewById(R.id.btn_close)

        // getContentView is called once here during onCreate, so it must return a view that has no
        // parent yet.
        mContainer?.addView(getContentView())

        mBtnClose?.setOnClickListener { dismiss() }
        if (!showBottomView()) {
            mBtnClose?.visibility = View.GONE
        }
    }

    abstract fun getContentView(): View

    override fun initData(savedInstanceState: Bundle?) {

    }

    open fun showBottomView(): Boolean {
        return true
    }
}
