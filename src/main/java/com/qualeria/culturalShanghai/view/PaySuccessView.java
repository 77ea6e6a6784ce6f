/*
 * Payment-success panel that inflates its layout, shows a formatted order message, and exposes two
 * buttons. The caller supplies the click handling for both buttons.
 */
package com.qualeria.culturalShanghai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.StringUtil;

public class PaySuccessView extends LinearLayout {
	private TextView mCheckOrderView;
	private TextView mGoCrowdView;
	private TextView mOrderView;

	public PaySuccessView(Context context) {
		this(context, null);
	}

	public PaySuccessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.bg_dialog_pay_success);
		initView();
		setOrientation(VERTICAL);
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.dialog_pay_success, null);
		mCheckOrderView = (TextView) view.findViewById(R.id.check_order_view);
		mGoCrowdView = (TextView) view.findViewById(R.id.go_crowd_view);
		addView(view);
		// The cast works because the inflated view had no parent, so addView gives it this
		// LinearLayout's default params. The width is then stretched to fill the panel.
		LinearLayout.LayoutParams param = (LayoutParams) view.getLayoutParams();
		param.width = LayoutParams.MATCH_PARENT;
		view.setLayoutParams(param);
		mOrderView = (TextView) view.findViewById(R.id.text_orderd);
	}

	public void setOrderId(String orderId) {
		// The order id is first formatted by StringUtil, then inserted into the string resource's
		// format pattern.
		String orderWelcomeStr = String.format(getResources().getString(R.string.crowd_funding_pay_activity_order_success), StringUtil.getOrderFormatStr(orderId));
		mOrderView.setText(orderWelcomeStr);
	}

	/**
	 * The ok action is attached to the go_crowd view, and the cancel action to the check_order
	 * view.
	 */
	public void setOkListener(OnClickListener onClickListener) {
		mGoCrowdView.setOnClickListener(onClickListener);
	}

	public void setCancelListener(OnClickListener onClickListener) {
		mCheckOrderView.setOnClickListener(onClickListener);
	}
}
