/*
 * Reads the phone number typed into the dialog and validates it. If the number passes, it shows
 * the activity's progress dialog and requests a verification code. The reply goes to a
 * SendCodeCallback, which reads this listener's activity and button fields to close the dialog and
 * start the countdown.
 */
package com.qualeria.culturalJD.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.common.InputValidator;
import app.common.ToastUtils;

import app.comment.UserApi;

class SendCodeClickListener implements android.view.View.OnClickListener
{
    /**
     * These fields are package-visible so that SendCodeCallback can reach the activity's progress
     * dialog and the send button.
     */
    final UserDialogActivity activity;
    final EditText phoneInput;
    final Button sendButton;

    SendCodeClickListener(UserDialogActivity dialogActivity, EditText phoneEdit, Button button)
    {
        activity = dialogActivity;
        phoneInput = phoneEdit;
        sendButton = button;
    }

    @Override
    public void onClick(View view)
    {
        String phone = phoneInput.getText().toString();
        StringBuffer error = new StringBuffer();
        // Non-empty input that fails the phone check shows the validator's message and returns
        // here without sending a request.
        if(phone.length() > 0 && !InputValidator.checkPhoneNumber(phone, error))
        {
            ToastUtils.showMessage(error.toString());
            return;
        }
        // Empty input skips validation above and reaches this point, where it gets the prompt
        // toast instead of a request.
        if(phone.length() > 0)
        {
            // SendCodeCallback dismisses this dialog when the reply arrives, whether the request
            // succeeded or failed.
            activity.progressDialog.show(activity.loadingMessage);
            UserApi.sendVerifyCode(phone, new SendCodeCallback(this));
        } else
        {
            ToastUtils.showMessage("\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u7801\u3002");
        }
    }
}
