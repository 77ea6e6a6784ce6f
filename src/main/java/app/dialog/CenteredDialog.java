/*
 * A dialog that resizes its window each time a content view is set. The width is the screen width
 * divided by 1.2, with the width first raised to at least 800. The height wraps the content and
 * the window is centred.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.common.ScreenUtils;

public class CenteredDialog extends Dialog {

	private Context context;

	public CenteredDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setContentView(View view) {
		super.setContentView(view);

		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		int screenW = ScreenUtils.getScreenWidth(context);
		// Small screens are treated as 800 wide, so the dialog can be wider than the screen. For
		// example, 720 becomes 800, giving a width of 666, while 1080 gives 900.
		if (800 > screenW) {
			screenW = 800;
		}
		wl.width = (int) (screenW / 1.2);
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}
}
