/*
 * Lets the user change a password by entering the old value, a new one and a confirmation.
 * onConfirmButtonClick reads the three fields, runs InputValidator.validate, then sends the old
 * and new values to UserApi.changePassword. The mLoadingData flag is set before the request and
 * cleared in its callback, so repeated taps during a request send nothing more. A parsed success
 * closes the activity; otherwise the server message or the raw result is shown.
 */
package com.v4.mvc.view.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import cn.galreren.culture.jiading.R

import com.tortera.Base.BaseMvcActivity

import app.common.InputValidator
import app.common.ToastUtils
import app.comment.UserApi
import app.net.PostExecuteListener
import app.net2.ResponseParser

/**
 *
 * 修改密码
 */
class ModifyPasswordActivity: BaseMvcActivity() {

    override fun setupViews(savedInstanceState: Bundle?){
        compatImmersionPadding(findViewById(R.id.activity_top_iv_layout))
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_password

    override fun loadDataSuccess(data: Any?, requestTag: String?) {
    }

    override fun setListeners(){
        findViewById<ImageView>(R.id.left_iv).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            onConfirmButtonClick()
        }

    }
    override fun initialized(){

    }


    /**
     * 修改密码请求接口中
     */
    private var mLoadingData = false

    /**
     * 确认按钮点击响应事件
     */
    private fun onConfirmButtonClick() {
        val oldPwd = findViewById<EditText>(R.id.et_input_old_pwd).text.toString()
        val newPwd = findViewById<EditText>(R.id.et_input_new_pwd).text.toString()
        val confirmPwd = findViewById<EditText>(R.id.et_input_confirm_pwd).text.toString()
        val msgBuffer = StringBuffer()
        // On failure, validate fills msgBuffer with the reason, which is shown as is. Validation
        // runs before the busy check, so bad input still gets its message during a request.
        if (!InputValidator.validate(oldPwd, newPwd, confirmPwd, msgBuffer)) {
            ToastUtils.showMessage(msgBuffer.toString())
            return
        }
        if (mLoadingData) {
            return
        }
        mLoadingData = true
        UserApi.changePassword(oldPwd, newPwd, object : PostExecuteListener {
            override fun onPostExecute(statusCode: Int, resultStr: String?) {
                // Cleared first, on every outcome, so a failed request lets the user try again.
                mLoadingData = false
                if (statusCode == 1) {
                    val response = ResponseParser.parseJson<Any>(resultStr)
                    response.setNullable(false)
                    response.parseResponse("0", String::class.java)
                    if (response.isSuccess()) {
                        ToastUtils.showMessage("修改成功！")
                        finish()
                    } else {
                        ToastUtils.showMessage(response.message)
                    }
                } else {
                    ToastUtils.showMessage(resultStr)
                }
            }
        })
    }
}
