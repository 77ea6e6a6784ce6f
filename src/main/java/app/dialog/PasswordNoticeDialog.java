/*
 * A password-change reminder whose text and buttons depend on type. Type 2 shows a first-login
 * notice with a single tv_confirm control. Any other value shows a periodic reminder with the
 * bottom button layout. Outside touches do not close it. Taps go to the listeners, either of which
 * may be null, and neither tap dismisses the dialog.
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
 * 修改密码提醒dialog
 */
public class PasswordNoticeDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private int type;

	private TextView titleView, messageView;

	private ConfirmListener confirmListener;

	private CancelListener cancelListener;

	public PasswordNoticeDialog(Context context, int type, ConfirmListener confirmListener, CancelListener cancelListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.type = type;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.tv_message);

		// Only the value 2 picks the first-login text. Every other value, including 0 and negative
		// numbers, gets the periodic reminder.
		if (type == 2) { // 第一次登录
			findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_bottom_btn).setVisibility(View.GONE);
			titleView.setText("定期更改用户密码");
			messageView.setText("用户首次登录系统后，应立即修改密码，并且以后至少每隔90天需更改一次密码！");
		} else { // 定期修改密码
			findViewById(R.id.tv_confirm).setVisibility(View.GONE);
			findViewById(R.id.layout_bottom_btn).setVisibility(View.VISIBLE);
			titleView.setText("定期更改密码提醒");
			messageView.setText("为了您的账号安全，建议您至少每隔90天更换一次密码！");
		}
		
		// Listeners are attached to all three controls whatever the type; visibility alone decides
		// which ones the user can reach.
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		findViewById(R.id.tv_confirm2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// A null listener makes the tap do nothing.
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
			break;
		case R.id.tv_confirm:
		// Either confirm control reports the same onConfirm.
		case R.id.tv_confirm2:
			if (confirmListener != null) {
				confirmListener.onConfirm();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCanceledOnTouchOutside(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		// This runs before setContentView, which Android requires for feature requests.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_notice_modify_pwd_layout);
		initViews();
	}
}
