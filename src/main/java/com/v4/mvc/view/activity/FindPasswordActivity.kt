/*
 * Runs a two-step password reset: the user requests an SMS code for a phone number, then enters
 * that code to swap the verification layout for the new-password layout, and finally submits a new
 * password. sendSmsCode keeps the phone in forgetPwPhone and verifyTelephone keeps the code in
 * forgetPwCode. changePassword sends both, with the new password, to UserApi.resetPassword, so the
 * request only carries real values after the first two steps have run. Views are looked up in
 * setupViews, and setListeners wires each button to one of the three step methods.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.galreren.culture.jiading.R

import com.tortera.Base.BaseMvcActivity
import com.v4.widget.LoginTimeCount

import app.common.ToastUtils
import app.comment.UserApi
import app.net2.ResponseParser
import app.util2.TextUtil
import app.util2.ToastUtil

/**
 *
 * 找回密码
 */
class FindPasswordActivity: BaseMvcActivity() {

    private var mHeadTitle: TextView? = null
    private var mIvBack: ImageView? = null
    private var mEdSmsCode: EditText? = null
    private var mEdPhone: EditText? = null// 手机号码输入框

    private var mEdPassword: EditText? = null//登录密码
    private var mEdAgainPassword: EditText? = null//确认密码

    private var mBtnSendCode: Button? = null// 发送短信验证码
    private var mBtnNext: Button? = null// 下一步

    private var mBtnConfirm: Button? = null// 确定

    private var mVerifyLayout: LinearLayout? = null// 号码验证布局
    private var mFindLayout: LinearLayout? = null// 修改密码布局

    /**
     * Phone captured when a code is requested; verifyTelephone only advances while the current
     * input equals it.
     */
    private var forgetPwPhone: String = ""
    /**
     * Code captured by verifyTelephone and sent with the reset request; it stays empty until the
     * next button is pressed.
     */
    private var forgetPwCode: String = ""

    override fun setupViews(savedInstanceState: Bundle?){
        compatImmersionPadding(findViewById(R.id.head_layout))
        mIvBack = findViewById(R.id.btn_back)
        mHeadTitle = findViewById(R.id.tv_title)
        mEdPhone = findViewById(R.id.ed_telephone)
        mEdSmsCode = findViewById(R.id.ed_sms_code)
        mBtnSendCode = findViewById(R.id.btn_sendCode)
        mBtnNext = findViewById(R.id.btn_next)
        mVerifyLayout = findViewById(R.id.layout_verify)

        mEdPassword = findViewById(R.id.ed_password)
        mEdAgainPassword = findViewById(R.id.ed_again_password)
        mBtnConfirm = findViewById(R.id.btn_confirm)
        mFindLayout = findViewById(R.id.layout_find)
    }

    override fun getLayoutId(): Int = R.layout.activity_find_password

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    override fun setListeners(){
        mIvBack?.setOnClickListener {
            finish()
        }
        // 发送短信验证码
        mBtnSendCode?.setOnClickListener {
            sendSmsCode()
        }
        mBtnNext?.setOnClickListener {
            verifyTelephone()
        }

        mBtnConfirm?.setOnClickListener {
            changePassword()
        }
    }
    override fun initialized(){

    }

    /**
     * 修改密码
     */
    private fun changePassword() {
        if (TextUtils.isEmpty(mEdPassword?.text)) {
            ToastUtil.showToast(this, "密码不能为空")

            return
        }

        if (TextUtils.isEmpty(mEdAgainPassword?.text)) { // 确认密码
            ToastUtil.showToast(this, "确认密码不能为空")
            return
        }

        val lenPwd = mEdPassword?.text?.length!!
        if (lenPwd < 6 || lenPwd > 20) { // 密码长度为6到20位
            if (mEdAgainPassword?.text?.length!! < 6) {
                ToastUtil.showToast(this, getString(R.string.user_pw_error))
                return
            }else if (mEdAgainPassword?.text?.length!! > 20) {
                ToastUtil.showToast(this, getString(R.string.user_pw_error))
                return
            }
        }
        // Compares the two entries as strings: for example, abc123 against abc124 stops here with
        // the mismatch message, before any network call.
        if (mEdPassword?.text?.toString() != mEdAgainPassword?.text.toString()) {
            ToastUtil.showToast(this, getString(R.string.user_two_pw_erorr))
            return
        }

        // statusCode 1 leads to parsing the body, and any other code shows resultStr itself. Only
        // a parsed success finishes the activity, so on failure the user stays on the new-password
        // layout and can retry.
        UserApi.resetPassword(forgetPwPhone, mEdPassword?.text.toString(), forgetPwCode) { statusCode, resultStr ->
            if (1 == statusCode) {
                val response = ResponseParser.parseJson<Any>(resultStr)
                response.setNullable(false)
                response.parseResponse("0", String::class.java)
                if (response.isSuccess()) {
                    ToastUtils.showMessage("密码重置成功！")
                    finish()
                } else {
                    ToastUtils.showMessage(response.message)
                }
            } else {
                ToastUtils.showMessage(resultStr)
            }
        }
    }

    /**
     * 发送短信验证码
     */
    private fun sendSmsCode() {
        if (TextUtils.isEmpty(mEdPhone?.text)) {
            ToastUtil.showToast(this, getString(R.string.register_null_phone))
            return
        }
        // Stored untrimmed before the request is sent, while bindMobile gets the trimmed value;
        // verifyTelephone later compares the untrimmed input against this.
        forgetPwPhone = mEdPhone?.text.toString()
        UserApi.bindMobile(mEdPhone?.text.toString().trim { it <= ' ' }) { statusCode, resultStr ->
            if (1 == statusCode) {
                val response = ResponseParser.parseJson<Any>(resultStr)
                response.setNullable(false)
                response.parseResponse("0", String::class.java)
                if (response.isSuccess()) {
                    val loginTimeCount = LoginTimeCount(60000L, 1000L, mBtnSendCode)
                    // The timer is started only while the send button reports clickable; otherwise
                    // it is created but never started.
                    if (mBtnSendCode?.isClickable == true) {
                        loginTimeCount.start()
                    }
                    ToastUtils.showMessage("短信发送成功！")
                } else {
                    ToastUtils.showMessage(response.message)
                }
            } else {
                ToastUtils.showMessage(resultStr)
            }
        }
    }

    /**
     * 验证手机号码
     */
    private fun verifyTelephone() {
        if (TextUtil.isEmpty2(mEdPhone?.text.toString())) {
            ToastUtil.showToast(this, getString(R.string.register_null_phone))
            return
        }
        if (TextUtil.isEmpty2(mEdSmsCode?.text.toString())) {
            ToastUtil.showToast(this, getString(R.string.user_sms_null_code))
            return
        }
        val smsCode = mEdSmsCode?.text.toString()
        forgetPwCode = mEdSmsCode?.text.toString()
        val phone = mEdPhone?.text.toString()
        // Trimming drops every char up to ' ', so input made only of spaces or control characters
        // counts as empty here and falls through to the final message.
        if (smsCode.trim { it <= ' ' }.isNotEmpty() && phone.trim { it <= ' ' }.isNotEmpty()) {
            // Example: a code requested for 123456 and the field then edited to 123457 gives the
            // change-number message and keeps the verification layout shown.
            if (forgetPwPhone == phone) {
                mHeadTitle?.setText("修改密码")
                mVerifyLayout?.visibility = View.GONE
                mFindLayout?.visibility = View.VISIBLE
            }else{
                ToastUtils.showMessage("手机号码更换，请重新获取验证")
            }
            return
        }
        ToastUtils.showMessage("手机号/验证码不能为空！")
    }
}
