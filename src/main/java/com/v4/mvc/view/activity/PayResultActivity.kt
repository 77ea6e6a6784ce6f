/*
 * In initialized, passes the launching intent to the shared PayResultHandler and then finishes at
 * once; with no layout, getLayoutId returns 0.
 */
package com.v4.mvc.view.activity

import android.os.Bundle

import com.tortera.Base.BaseMvcActivity

import pay.PayResultHandler

class PayResultActivity: BaseMvcActivity() {

    override fun setListeners(){

    }
    override fun initialized(){
        PayResultHandler.getInstance().handleIntent(getIntent())
        finish()
    }
    override fun getLayoutId(): Int = 0


    override fun setupViews(savedInstanceState: Bundle?) {

    }
    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }
}
