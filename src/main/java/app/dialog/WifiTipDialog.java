/*
 * A Wi-Fi warning with cancel and ok buttons. Each tap calls its listener first and then dismisses
 * the dialog. initViews, run from onCreate after the layout is set, binds the content view and
 * attaches this class as the click handler for both buttons. Outside touches do not close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

/**
 * WIFI警告自定义dialog
 */
public class WifiTipDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private TextView contentView;

	private ConfirmListener confirmListener;

	private CancelListener cancelListener;

	public WifiTipDialog(Context context, ConfirmListener confirmListener, CancelListener cancelListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	private void initViews() {
		contentView = (TextView) findViewById(R.id.wifi_content_tv);

		findViewById(R.id.wifi_cancel_bt).setOnClickListener(this);
		findViewById(R.id.wifi_ok_bt).setOnClickListener(this);
	}

	/**
	 * 设置弹框的内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		// contentView is bound only in initViews, so the dialog must be created before this is
		// called.
		contentView.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_cancel_bt:
			// The listener runs before dismiss, so it sees the dialog still showing. Both
			// listeners are called without a null check.
			cancelListener.onCancel();
			dismiss();
			break;
		case R.id.wifi_ok_bt:
			confirmListener.onConfirm();
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCanceledOnTouchOutside(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wifi);
		initViews();
	}
}
