/*
 * Help dialog that shows the verification-code tip string resource with a single OK button wired
 * to the confirm callback. Its window is 90% of the screen width. It is built in onCreate and
 * stays open until the callback or the back key closes it.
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

public class VeriCodeHelpDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView contentTv;
	private Button backBtn,sureBtn;
	private ConfirmInterface confirmInterface;
	private CancelInterface cancelInterface;
	
	public VeriCodeHelpDialog (Context context,ConfirmInterface confirmInterface,CancelInterface cancelInterface) {
		super(context,R.style.MyDialog);
		this.context = context;
		this.confirmInterface = confirmInterface;
		this.cancelInterface = cancelInterface;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Touching outside does not close the tip.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.veri_code_help_layout);
        initView();
	}
	
	private void initView() {
		contentTv = (TextView)findViewById(R.id.tip_tv);
		sureBtn = (Button)findViewById(R.id.ok);
		// The text always comes from the help_code_tip_ resource, unlike ExchangeDialog, which
		// takes text from its caller.
		contentTv.setText(context.getResources().getString(R.string.help_code_tip_));
		sureBtn.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); 
        // For example, a screen 720 px wide gives a window 648 px wide.
        lp.width = (int) (d.widthPixels * 0.9); 
        dialogWindow.setAttributes(lp);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok:
			// The dialog is not dismissed here, so the confirm callback is responsible for closing
			// it.
			confirmInterface.confirmSeleted();
			break;
		default:
			break;
		}
	}
}
