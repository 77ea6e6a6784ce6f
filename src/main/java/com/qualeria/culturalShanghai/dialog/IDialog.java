/*
 * Dialog base that resizes its window each time a View is set as content. It takes 1/1.2 of the
 * window width, never starting below 800 px, keeps wrap-content height and centers the window.
 */
package com.qualeria.culturalShanghai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.qualeria.culturalShanghai.Util.WindowsUtil;

public class IDialog extends Dialog {

	private Context mContext;
	
	private static final int DEFAULT_WIDTH = 800;     //  默认固定值
	
	public IDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		Window window = getWindow();
		LayoutParams params = window.getAttributes();
		int width = WindowsUtil.getWindowsWidth(mContext);
		// A 720 px window is raised to 800, giving 666 px. A 1080 px window gives 900 px. Only
		// this View overload resizes; setContentView with a layout id keeps the theme size.
		if(DEFAULT_WIDTH > width){
			width = DEFAULT_WIDTH;
		}
		params.width = (int) (width/1.2);
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

	}
	
	

}
