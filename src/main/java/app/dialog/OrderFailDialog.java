/*
 * A dialog that shows a heading and a body text given to the constructor, and closes on an outside
 * touch. After the content is set it binds both text views and sets its window to 80% of the
 * display width.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

public class OrderFailDialog extends Dialog {

	private Context context;

	private String tip, content;

	public OrderFailDialog(Context context, String tip, String content) {
		super(context, R.style.dialog);
		this.setCanceledOnTouchOutside(true);
		this.context = context;
		this.tip = tip;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before setContentView, because features cannot be
		// requested once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		this.setContentView(R.layout.order_fail_dialog);

		TextView tipTextView = (TextView) findViewById(R.id.order_fail_tip);
		TextView contentTextView = (TextView) findViewById(R.id.order_fail_content);
		tipTextView.setText(tip);
		contentTextView.setText(content);

		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The width is a fraction of the display in pixels, so a 1080 px display gives 864.
		wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		window.setAttributes(wl);
	}
}
