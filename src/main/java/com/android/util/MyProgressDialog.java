/*
 * Shows and hides a cancelable ProgressDialog with a message; dismissProgressDialog needs an
 * earlier show call, otherwise proDialog is null.
 */
package com.android.util;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
	private ProgressDialog proDialog;
	private Context context;

	public MyProgressDialog(Context context) {
		this.context=context;
	}
	
	/**
	 * 展示自定义的progress
	 * @param msg 文字
	 */
	public   void showLoadingProgressDialog(String msg){
		// Each call builds a new dialog and replaces the reference, so only the latest one can be
		// dismissed.
		proDialog= new ProgressDialog(context);
		proDialog.setMessage(msg);
		proDialog.setCancelable(true);
		proDialog.show();
	}
	/**
	 * 隐藏自定义的progress
	 */
	public  void dismissProgressDialog(){
		proDialog.dismiss();
	}
	
}
