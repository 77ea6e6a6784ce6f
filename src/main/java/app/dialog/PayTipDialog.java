/*
 * A payment prompt that colours part of the layout's own tip text red and sends cancel and ok taps
 * to its listeners. initViews runs from onCreate after the layout is set, so every view it looks
 * up exists. Outside touches do not close the dialog, and neither button dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

/**
 * 支付提示自定义dialog
 */
public class PayTipDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private TextView tipView;

	private Button okButton;

	private Button cancelButton;

	private ConfirmListener confirmListener;

	private CancelListener cancelListener;

	public PayTipDialog(Context context, ConfirmListener confirmListener, CancelListener cancelListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	private void initViews() {
		tipView = (TextView) findViewById(R.id.pay_tip_tv);
		cancelButton = (Button) findViewById(R.id.pay_cancel);
		okButton = (Button) findViewById(R.id.pay_ok);

		// Restyles whatever text the layout already holds. Characters 3 to 6 turn red because the
		// end index 7 is exclusive, so in "0123456789" the span covers "3456". The text needs at
		// least 7 characters, or setSpan throws IndexOutOfBoundsException.
		SpannableStringBuilder style = new SpannableStringBuilder(tipView.getText().toString());
		// With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the span stays
		// uncoloured.
		style.setSpan(new ForegroundColorSpan(Color.RED), 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipView.setText(style);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// 动态设置
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The window is set to 80% of the display width in pixels, so 1080 px gives 864.
		wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		window.setAttributes(wl);
	}

	@Override
	public void onClick(View view) {
		// The listeners are called without a null check.
		switch (view.getId()) {
		case R.id.pay_cancel:
			cancelListener.onCancel();
			break;

		case R.id.pay_ok:
			confirmListener.onConfirm();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCanceledOnTouchOutside(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_tip_layout);
		initViews();
	}
}
