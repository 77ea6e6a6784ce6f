/*
 * Go-pay confirmation dialog whose message comes from its layout, with part of that text colored
 * red. Clicks on the back and go-pay buttons go to cancel and confirm interfaces the caller
 * supplies. onCreate inflates the layout. initView then styles the text, routes both buttons to
 * this dialog's onClick and sizes the window to 80% of the screen width.
 */
package com.qualeria.culturalJD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualeria.culturalJD.R;

public class PayTipDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ConfirmInterface confirmInterface;
    private CancelInterface cancelInterface;
    private Button backBtn;
    private Button goPayBtn;
    private TextView contentTv;

    public PayTipDialog(Context context, ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmInterface = confirmInterface;
        this.cancelInterface = cancelInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Placed before setContentView, which is the order requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_tip_layout);
        initView();
    }

    private void initView() {
        contentTv = findViewById(R.id.pay_tip_tv);
        backBtn = findViewById(R.id.pay_cancel);
        goPayBtn = findViewById(R.id.pay_ok);

        SpannableStringBuilder spannable = new SpannableStringBuilder(contentTv.getText().toString());
        // Colors the characters at indices 3 through 6 red (the end index 7 is exclusive); the
        // layout text must be at least 7 characters long, or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(spannable);

        backBtn.setOnClickListener(this);
        goPayBtn.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a 1080 px wide screen gives (int) 864.0 = 864.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, and both interfaces must be non-null, since they
        // are called without a check.
        switch (v.getId()) {
            case R.id.pay_cancel:
                cancelInterface.cancelSeleted();
                break;
            case R.id.pay_ok:
                confirmInterface.confirmSeleted();
                break;
        }
    }
}
