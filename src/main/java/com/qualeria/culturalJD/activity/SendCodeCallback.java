/*
 * Handles the reply to a verification-code request started by SendCodeClickListener. It first
 * closes the listener's activity progress dialog. If the body parses as a success, it shows a
 * toast and starts a 60-second countdown on the send button. Otherwise it shows a fixed toast for
 * status 10118, the server's message for any other status, or the raw body when the request did
 * not complete.
 */
package com.qualeria.culturalJD.activity;

import android.os.CountDownTimer;

import app.common.ToastUtils;

import app.net.PostExecuteListener;

import app.net2.ResponseParser;

import com.tortera.Base.ApiResponse;

class SendCodeCallback implements PostExecuteListener
{
    final SendCodeClickListener clickListener;

    SendCodeCallback(SendCodeClickListener listener)
    {
        clickListener = listener;
    }

    @Override
    public void onPostExecute(int code, String body)
    {
        clickListener.activity.progressDialog.dismiss();
        // Code 1 means a completed request whose body is JSON. Any other code shows the body text
        // itself as the message.
        if(1 == code){
            ApiResponse response = ResponseParser.parseJson(body);
            response.setNullable(false);
            response.parseResponse("0", String.class);
            if(response.isSuccess()){
                ToastUtils.showMessage("\u9A8C\u8BC1\u7801\u53D1\u9001\u6210\u529F\uFF01");
                // The timer runs for 60000 ms and ticks every 1000 ms, so it ticks 60 times. It is
                // built on the activity's inner SendCodeTimer class and is given the same button
                // this listener was created with.
                CountDownTimer timer = clickListener.activity.new SendCodeTimer(60000L, 1000L, clickListener.sendButton);
                // The timer is started only while the button is still clickable.
                if(clickListener.sendButton.isClickable()){
                    timer.start();
                }
            } else {
                // The null check comes first so that a response without a status falls through to
                // the generic message instead of calling equals on null.
                if(response.getStatus() != null && response.getStatus().equals("10118"))
                {
                    ToastUtils.showMessage("\u8BE5\u624B\u673A\u53F7\u5DF2\u7ECF\u7ED1\u5B9A\uFF0C\u4E0D\u80FD\u91CD\u590D\u7ED1\u5B9A\uFF01");
                } else
                {
                    ToastUtils.showMessage(response.getMessage());
                }
            }
        } else
        {
            ToastUtils.showMessage(body);
        }
    }
}
