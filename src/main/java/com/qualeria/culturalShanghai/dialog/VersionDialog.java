/*
 * Update prompt that shows the given update notes and sends a tap on the update text to the
 * confirm callback. The forceUpdate flag decides whether a close icon appears. When it does,
 * tapping it dismisses the dialog and then calls the cancel callback. The window is 80% of the
 * screen width, and outside touches are ignored.
 */
package com.qualeria.culturalShanghai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;

public class VersionDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private String updateContent,forceUpdate;
	private TextView contentTv,updateTv;
	private ImageView deleteIv;
	private ConfirmInterface confirmInterface;
	private CancelInterface cancelInterface;
	
	public VersionDialog (Context context,String updateContent,String forceUpdate,ConfirmInterface confirmInterface,CancelInterface cancelInterface) {
		super(context,R.style.MyDialog);
		this.context = context;
		this.updateContent = updateContent;
		this.forceUpdate = forceUpdate;
		this.confirmInterface = confirmInterface;
		this.cancelInterface = cancelInterface;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.version_layout);
        initView();
	}
	
	private void initView() {
		deleteIv = (ImageView)findViewById(R.id.close_update_iv);
		contentTv = (TextView)findViewById(R.id.update_content_tv);
		updateTv = (TextView)findViewById(R.id.update_tv);
		updateTv.setOnClickListener(this);
		contentTv.setText(updateContent);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); 
        // For example, a screen 1080 px wide gives a window 864 px wide.
        lp.width = (int) (d.widthPixels * 0.8); 
        dialogWindow.setAttributes(lp);
        // Only the exact string "0" shows the close icon; any other value, such as "1", hides it.
        // A null forceUpdate throws a NullPointerException here.
        if(forceUpdate.equals("0")) {
        	deleteIv.setVisibility(View.VISIBLE);
        	// The click listener is attached only when the icon is visible, so a hidden icon never
        	// reaches onClick.
        	deleteIv.setOnClickListener(this);
        } else {
        	deleteIv.setVisibility(View.GONE);
        }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.update_tv:
			// The update path leaves the dialog open; the confirm callback decides what happens
			// next.
			confirmInterface.confirmSeleted();
			break;
		case R.id.close_update_iv:
			// Dismissing first means the dialog is already gone by the time the cancel callback
			// runs.
			dismiss();
			cancelInterface.cancelSeleted();
			break;
		default:
			break;
		}
	}
}
