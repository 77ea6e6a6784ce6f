/*
 * Confirm/cancel dialog that shows a message, with optional custom button labels and an optional
 * title, and forwards each button click to interfaces the caller supplies. The label setters store
 * their value in a field and also write it to the button if the views already exist. initView, run
 * from onCreate, applies any stored values once the views are found. onClick does not dismiss the
 * dialog, so the callbacks decide what happens next.
 */
package com.qualeria.culturalJD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.Util.StringUtil;

public class ExchangeDialog extends Dialog implements View.OnClickListener {
    private ConfirmInterface confirmInterface;
    private CancelInterface cancelInterface;

    private String content;
    private Button backBtn;
    private Button sureBtn;
    private TextView contentTv;
    private Context context;
    private String backText;
    private String sureText;
    /**
     * Read only in initView, so setVisibleTitle takes effect only if it is called before the
     * dialog is first created, and it can only switch the title to VISIBLE.
     */
    private boolean isVisible;
    private TextView mTitleTv;

    public ExchangeDialog(Context context, String content, ConfirmInterface confirmInterface,
                          CancelInterface cancelInterface) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.content = content;
        this.confirmInterface = confirmInterface;
        this.cancelInterface = cancelInterface;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Runs after super.onCreate but still before setContentView, which is the order the window
        // feature request requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consum_exchange_layout);
        initView();
    }

    private void initView() {
        contentTv = findViewById(R.id.tip_tv);
        backBtn = findViewById(R.id.cancel);
        sureBtn = findViewById(R.id.ok);
        mTitleTv = findViewById(R.id.tip_title_tv);
        contentTv.setText(content);
        backBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The dialog is 90% of the screen width; for example, a 1080 px screen gives (int) 972.0 =
        // 972.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度
        dialogWindow.setAttributes(lp);

        // Applies labels stored by setters that were called before onCreate; a label that
        // StringUtil.isEmpty reports as empty keeps the layout's own text.
        if (!StringUtil.isEmpty(backText)) {
            backBtn.setText(backText);
        }
        if (!StringUtil.isEmpty(sureText)) {
            sureBtn.setText(sureText);
        }
        if (isVisible) {
            mTitleTv.setVisibility(View.VISIBLE);
        }

    }

    public ExchangeDialog setBackBtnText(String text) {
        backText = text;
        // backBtn is null until initView runs; in that case only the field is set, and initView
        // applies it later.
        if (backBtn != null) {
            backBtn.setText(text);
        }
        return this;
    }

    public ExchangeDialog setSureBtnText(String text) {
        sureText = text;
        if (sureBtn != null) {
            sureBtn.setText(text);
        }
        return this;
    }

    public ExchangeDialog setVisibleTitle(boolean visible) {
        isVisible = visible;
        return this;
    }

    /**
     * Unlike the label setters, this writes to contentTv directly, so it must be called only after
     * onCreate has found the views.
     */
    public void setContentText(String content) {
        this.content = content;
        contentTv.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Both interfaces are called without a null check, so the caller must supply non-null
        // ones.
        switch (v.getId()) {
            case R.id.cancel:
                cancelInterface.cancelSeleted();
                break;
            case R.id.ok:
                confirmInterface.confirmSeleted();
                break;
        }
    }
}
