/*
 * Confirm/cancel dialog that shows caller-supplied text and forwards each button press to the
 * matching callback. Layout and listeners are bound in onCreate. The window width is then forced
 * to 90% of the screen. The dialog never dismisses itself, so each callback decides whether to
 * close it.
 */
package com.qualeria.culturalShanghai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;

public class ExchangeDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private String content;
	private TextView contentTv;
	private Button backBtn,sureBtn;
	private ConfirmInterface confirmInterface;
	private CancelInterface cancelInterface;
	
	public ExchangeDialog (Context context,String content,ConfirmInterface comfirmInterface,CancelInterface cancelInterface) {
		super(context,R.style.MyDialog);
		this.context = context;
		this.content = content;
		this.confirmInterface = comfirmInterface;
		this.cancelInterface = cancelInterface;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Touching outside is ignored, so the dialog closes only through the callbacks or the
        // system back key.
        setCanceledOnTouchOutside(false);
        // This is requested before setContentView, because the feature has to be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consum_exchange_layout);
        initView();
	}
	
	private void initView() {
		contentTv = (TextView)findViewById(R.id.tip_tv);
		backBtn = (Button)findViewById(R.id.cancel);
		sureBtn = (Button)findViewById(R.id.ok);
		contentTv.setText(content);
		backBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); 
        // For example, a screen 1080 px wide gives a dialog 972 px wide after the int truncation.
        lp.width = (int) (d.widthPixels * 0.9); 
        dialogWindow.setAttributes(lp);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			// Both callbacks are used without a null check, so the caller must pass non-null ones.
			cancelInterface.cancelSeleted();
			break;
		case R.id.ok:
			confirmInterface.confirmSeleted();
			break;
		default:
			break;
		}
	}
}
