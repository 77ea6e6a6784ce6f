/*
 * Runs a countdown on an optional button: each tick disables it and shows the seconds left, and
 * finishing re-enables it with the resend text.
 */
package com.v4.widget

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.Button

class LoginTimeCount(millisInFuture: Long, countDownInterval: Long, private var mText: Button?)//参数依次为总时长,和计时的时间间隔
    : CountDownTimer(millisInFuture, countDownInterval) {

    constructor(millisInFuture: Long, countDownInterval: Long) : this(millisInFuture, countDownInterval, null)

    override fun onFinish() {//计时完毕时触发
        mText?.text = "重新发送"
        mText?.isClickable = true
    }

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {//计时过程显示
        mText?.isClickable =false
        // Integer division truncates, so 59,800 ms left shows "59 秒".
        mText?.text = (millisUntilFinished / 1000).toString() + " 秒"
    }

}
