/*
 * Pay-or-go-back prompt whose text comes from its layout, with part of that text colored red.
 * Buttons route to the confirm and cancel callbacks. The window is sized to 80% of the screen
 * width. Setup happens in onCreate, and the dialog never dismisses itself on a click.
 */
package com.qualeria.culturalShanghai.dialog;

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

import com.qualeria.culturalShanghai.R;

public class PayTipDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView contentTv;
	private Button backBtn,goPayBtn;
	private ConfirmInterface confirmInterface;
	private CancelInterface cancelInterface;
	
	public PayTipDialog (Context context,ConfirmInterface confirmInterface,CancelInterface cancelInterface) {
		super(context,R.style.MyDialog);
		this.context = context;
		this.confirmInterface = confirmInterface;
		this.cancelInterface = cancelInterface;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Touching outside does not close the prompt, so closing is left to the callbacks or the
        // back key.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_tip_layout);
        initView();
	}
	
	private void initView() {
		contentTv = (TextView)findViewById(R.id.pay_tip_tv);
		backBtn = (Button)findViewById(R.id.pay_cancel);
		goPayBtn = (Button)findViewById(R.id.pay_ok);
		// The text is the string already set in pay_tip_layout, not a constructor argument.
		SpannableStringBuilder builder = new SpannableStringBuilder(contentTv.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // This colors characters at indices 3 to 6, because the end index is exclusive. If the
        // layout text is shorter than 7 characters, setSpan throws IndexOutOfBoundsException.
        builder.setSpan(redSpan, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(builder);
		backBtn.setOnClickListener(this);
		goPayBtn.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); 
        // For example, a screen 1080 px wide gives a window 864 px wide.
        lp.width = (int) (d.widthPixels * 0.8); 
        dialogWindow.setAttributes(lp);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_cancel:
			// No dismiss happens here; the cancel callback has to close the dialog if that is
			// wanted.
			cancelInterface.cancelSeleted();
			break;
		case R.id.pay_ok:
			confirmInterface.confirmSeleted();
			break;
		default:
			break;
		}
	}
}
