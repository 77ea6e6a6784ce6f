/*
 * Wraps a loading Dialog that is rebuilt on every show. When a message is given, a Handler loop
 * appends one, two, then three dots. Messages 1→2→3→1 each set the text and post the next step
 * after animationInterval, so the loop keeps running until dismiss removes all three message
 * types. A blank or null message shows empty text with no animation.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

public class LoadingDialog {

	private Context context;

	private TextView loadingText;

	private String loadingMessage;

	private Dialog dialog;

	/**
	 * The delay in milliseconds between dot steps, so one full cycle of three steps takes 1200 ms.
	 */
	private int animationInterval = 400;

	/**
	 * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
	 * this object.
	 */
	Handler animationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				loadingText.setText(loadingMessage + ".");
				animationHandler.sendEmptyMessageDelayed(2, animationInterval);
				break;
			case 2:
				loadingText.setText(loadingMessage + "..");
				animationHandler.sendEmptyMessageDelayed(3, animationInterval);
				break;
			case 3:
				loadingText.setText(loadingMessage + "...");
				animationHandler.sendEmptyMessageDelayed(1, animationInterval);
				break;
			default:
				break;
			}
		}
	};

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public void dismiss() {
		// The queued dot steps are removed first; otherwise the loop would keep writing to a text
		// view from an earlier dialog.
		animationHandler.removeMessages(1);
		animationHandler.removeMessages(2);
		animationHandler.removeMessages(3);
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	public void show(String msg) {
		if (context == null) {
			return;
		}
		// Closing any previous dialog stops its dot loop before loadingText is pointed at the new
		// view.
		dismiss();
		dialog = new Dialog(context, R.style.Loadingdialog);
		dialog.setContentView(R.layout.loading_progress);
		loadingText = (TextView) dialog.findViewById(R.id.loading_text);

		if (msg != null && msg.trim().length() > 0) {
			loadingMessage = msg;
			// The message is only queued, so the plain text set on the next line shows until the
			// first step replaces it with one trailing dot.
			animationHandler.sendEmptyMessage(1);
			loadingText.setText(msg);
		} else {
			loadingText.setText("");
		}
		// Any exception from show is caught and discarded.
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}
}
