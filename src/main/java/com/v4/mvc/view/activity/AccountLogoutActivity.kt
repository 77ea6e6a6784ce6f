/*
 * Lets the user delete their account after accepting a risk notice. The logout button opens a
 * confirmation dialog only when the agreement box is checked. Confirming posts the user id, and on
 * success the activity finishes with result code 404 for its caller. Errors are shown as toasts
 * and leave the page open.
 */
package com.v4.mvc.view.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.common.ToastUtils
import app.net2.ResponseParser
import app.util2.ToastUtil
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.http.MyHttpRequest
import com.tortera.Base.BaseMvcActivity
import com.tortera.Base.ApiResponse as ResponseResult
import com.v4.util.ColorSpanUtils
import com.v4.util.UserInfoStore
import com.v4.widget.dialog.UsualDialog

/**
 * 账号注销页面
 */
class AccountLogoutActivity : BaseMvcActivity() {

    private var btnBack: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvTips: TextView? = null
    private var btnAgree: CheckBox? = null
    private var btnLogout: Button? = null

    /**
     * Kept in a field so that the cancel button and onDestroy can dismiss the dialog built in the
     * click listener.
     */
    private var mMyUsualDialog : UsualDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_account_logout
    }

    override fun initialized() {
    }

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        btnBack = findViewById<ImageView>(R.id.btn_back)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTips = findViewById<TextView>(R.id.tv_tips)
        btnAgree = findViewById<CheckBox>(R.id.btn_agree)
        btnLogout = findViewById<Button>(R.id.btn_logout)

        tvTitle?.setText("账号注销")
        val tipsStr = getString(R.string.string_logout_tips)
        val redFlag = Color.parseColor("#CC0F0F")
        // Colours the part of the tips string between indexes 5 and 9 in red; if the string
        // resource changes, these indexes must change with it.
        tvTips?.setText(ColorSpanUtils.stringColorSpan(tipsStr, 5, 9, redFlag))
    }

    override fun setListeners() {
        btnBack?.setOnClickListener {
            finish()
        }

        btnLogout?.setOnClickListener {
            // Comparing with true also treats a missing checkbox as unchecked.
            if (btnAgree?.isChecked == true) {
                mMyUsualDialog = UsualDialog.builder(this@AccountLogoutActivity)
                    .setTitle("服务注销确认")
                    .setMessage("注销账号后，您将无法恢复账号内所有内容或信息以及已自动放弃的相关权益，若想重新开通需在注销15天后重新申请。")
                    .setPositiveButton("确定") {
                        // Only this button sends the request; cancelling just dismisses the
                        // dialog.
                        requestLogoutData()
                    }
                    .setNegativeButton("取消") {
                        mMyUsualDialog?.dismiss()
                    }.build().show2()
            } else {
                ToastUtil.showToast(this@AccountLogoutActivity, "请仔细阅读上述风险告知并勾选")
            }
        }
    }

    /**
     * 注销账号
     */
    private fun requestLogoutData() {
        val map: MutableMap<String, String> = HashMap<String, String>()
        // The user id is read from UserInfoStore when the request is made, not when the page
        // opens.
        val userId: String = UserInfoStore.getUserId()
        map["userId"] = userId
        MyHttpRequest.postForm("https://www.culture-portal.example/appUser/logoff.do", map
        ) { requestCode: Int, jsonResponse: String? ->
            if (1 == requestCode) {
                val listResp: ResponseResult<String> =
                    ResponseParser.parseJson(jsonResponse)
                listResp.setNullable(false)
                // Parses the body with "200" as the expected code and a String result.
                listResp.parseResponse(
                    "200",
                    String::class.java
                )
                if (listResp.isSuccess) {
                    ToastUtil.showToast(this@AccountLogoutActivity, "账号注销成功")
                    // A caller that started this page for a result can detect the deletion by
                    // result code 404.
                    setResult(404)
                    finish()
                } else {
                    ToastUtils.showMessage(listResp.message)
                }
            } else {
                // On a transport failure, the raw response text is shown as it is.
                ToastUtils.showMessage(jsonResponse)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that may still be showing, so that it does not outlive the activity.
        mMyUsualDialog?.dismiss()
    }
}
