/*
 * A version-update prompt that shows the given release text and an update control. A close text is
 * shown only when updateType equals "0". Tapping close dismisses the dialog and then reports
 * cancel, while tapping update reports confirm and leaves the dialog up. Outside touches do not
 * close it. Views are bound in initViews, which runs from onCreate after the layout is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private String updateType;

	private String content;

	private ConfirmListener updateListener;

	private CancelListener cancelListener;

	/*********** Content layout ************/
	private TextView contentView;

	private ImageView closeImageView;

	private TextView updateButton, closeTextView;

	/*********** End Content ************/

	public VersionUpdateDialog(Context context, String content, String updateType, ConfirmListener updateListener,
			CancelListener cancelListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.content = content;
		this.updateType = updateType;
		this.updateListener = updateListener;
		this.cancelListener = cancelListener;
	}

	private void initViews() {
		closeImageView = (ImageView) findViewById(R.id.close_update_iv);
		contentView = (TextView) findViewById(R.id.update_content_tv);
		updateButton = (TextView) findViewById(R.id.update_tv);
		closeTextView = (TextView) findViewById(R.id.close_tv);

		updateButton.setOnClickListener(this);
		contentView.setText(content);

		// 动态设置
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The window is set to 80% of the display width in pixels, so 1080 px gives 864.
		wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		window.setAttributes(wl);
		// updateType must not be null, because equals is called on it. Any other value, such as
		// "1", hides the close text and attaches no listener to it, which leaves update as the
		// only action.
		if (updateType.equals("0")) {
			closeTextView.setVisibility(View.VISIBLE);
			closeTextView.setOnClickListener(this);
		} else {
			closeTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_tv:
			// The dialog is dismissed before the cancel callback, so the listener runs with the
			// dialog already closed.
			this.dismiss();
			cancelListener.onCancel();
			break;

		case R.id.update_tv:
			// There is no dismiss here, so the dialog stays showing unless the listener closes it.
			updateListener.onConfirm();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setCanceledOnTouchOutside(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.version_layout);
		initViews();
	}
}
