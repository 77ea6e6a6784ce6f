/*
 * A confirmation dialog with a message, an optional title and ok/cancel buttons whose taps go to
 * the two listeners. The constructor only stores values. onCreate sets the layout, and initViews
 * then binds the views and applies the stored settings. The text setters and setTitleVisible store
 * values for initViews, so they can be chained before the dialog is shown; the text setters also
 * update buttons that are already bound.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.common.StringUtil;

/**
 * 消费提示自定义dialog
 */
public class ConsumExchangeDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private TextView tipView;

	private String message;

	private Button okButton;

	private Button cancelButton;

	private ConfirmListener confirmListener;

	private CancelListener cancelListener;

	private String cancelText, okText;

	private TextView titleView;

	private boolean titleVisible;

	public ConsumExchangeDialog(Context context, String message, ConfirmListener confirmListener,
			CancelListener cancelListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.message = message;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	/**
	 * Runs once from onCreate after setContentView, so every findViewById here finds the layout's
	 * views. It sets the window to 90% of the display width, so 1080 px gives 972.
	 */
	private void initViews() {
		tipView = (TextView) findViewById(R.id.tip_tv);
		cancelButton = (Button) findViewById(R.id.cancel);
		okButton = (Button) findViewById(R.id.ok);
		titleView = (TextView) findViewById(R.id.tip_title_tv);
		tipView.setText(message);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// 动态设置
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		window.setAttributes(wl);

		// Texts that StringUtil reports as empty leave the layout's own button labels in place.
		if (!StringUtil.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}

		if (!StringUtil.isEmpty(okText)) {
			okButton.setText(okText);
		}

		// The title is only ever made visible here, never hidden, so a false flag keeps the
		// layout's default visibility.
		if (titleVisible) {
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public ConsumExchangeDialog setCancelText(String text) {
		cancelText = text;
		if (null != cancelButton) {
			cancelButton.setText(cancelText);
		}
		return this;
	}

	/**
	 * 设置显示的文字
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		// tipView is bound only in initViews, so this needs the dialog to have been created first.
		this.message = message;
		tipView.setText(message);
	}

	public ConsumExchangeDialog setOkText(String text) {
		okText = text;
		if (null != okButton) {
			okButton.setText(okText);
		}
		return this;
	}

	/**
	 * 设置标题栏是否可见
	 * 
	 * @param isVisible
	 * @return
	 */
	public ConsumExchangeDialog setTitleVisible(boolean isVisible) {
		// The flag is only stored and takes effect when initViews runs, so set it before the
		// dialog is first shown.
		this.titleVisible = isVisible;
		return this;
	}

	@Override
	public void onClick(View view) {
		// Neither tap dismisses the dialog, so it stays open unless the listener closes it. Both
		// listeners are called without a null check.
		switch (view.getId()) {
		case R.id.cancel:
			cancelListener.onCancel();
			break;

		case R.id.ok:
			confirmListener.onConfirm();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE stops the window's content from appearing in screenshots or on non-secure
		// displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		this.setCanceledOnTouchOutside(false);
		// The feature request comes before setContentView, because Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consum_exchange_layout);
		initViews();
	}
}
