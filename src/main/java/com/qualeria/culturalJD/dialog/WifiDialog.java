/*
 * Shows a confirmation dialog with cancel and OK buttons and a settable message. Each button calls
 * its callback and then dismisses the dialog. Views are looked up in onCreate, so setContent only
 * works once the dialog has been created, for example after show().
 */
package com.qualeria.culturalJD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualeria.culturalJD.R;

public class WifiDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView mTvContent;

    private ConfirmInterface confirmInterface;
    private CancelInterface cancelInterface;


    public WifiDialog(Context context, ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmInterface = confirmInterface;
        this.cancelInterface = cancelInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wifi);
        initView();
    }

    private void initView() {
        mTvContent = (TextView) findViewById(R.id.wifi_content_tv);
        findViewById(R.id.wifi_cancel_bt).setOnClickListener(this);
        findViewById(R.id.wifi_ok_bt).setOnClickListener(this);
    }

    /**
     * mTvContent is null until onCreate has run, so calling this earlier throws.
     */
    public void setContent(String content) {
        mTvContent.setText(content);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wifi_cancel_bt) {
            // The callback runs before dismiss, while the dialog is still showing.
            cancelInterface.cancelSeleted();
            dismiss();
        } else if (id == R.id.wifi_ok_bt) {
            confirmInterface.confirmSeleted();
            dismiss();
        }
    }

}
