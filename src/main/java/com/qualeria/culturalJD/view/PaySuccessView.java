/*
 * Builds a vertical card from the dialog_pay_success layout: the constructor sets the background
 * and adds the inflated layout at full width, and setOrderId fills the order text through a format
 * string, while callers attach click listeners to its two action views.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.common.StringUtil;

public class PaySuccessView extends LinearLayout
{

    private TextView orderText;
    private TextView checkOrderView;
    private TextView goCrowdView;

    public PaySuccessView(Context context)
    {
        this(context, null);
    }

    private void initViews()
    {
        // Inflated without a parent so it can be added with addView and then given MATCH_PARENT
        // width.
        View view = View.inflate(this.getContext(), R.layout.dialog_pay_success, null);
        this.checkOrderView = (TextView)view.findViewById(R.id.check_order_view);
        this.goCrowdView = (TextView)view.findViewById(R.id.go_crowd_view);
        this.addView(view);
        LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
        // addView supplied default LinearLayout params, so the cast holds.
        layoutParams.width = LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        this.orderText = (TextView)view.findViewById(R.id.text_orderd);

    }


    /**
     * Binds the check_order_view text to the listener.
     */
    public void setCancelListener(OnClickListener listener)
    {
        this.checkOrderView.setOnClickListener(listener);
    }

    /**
     * Binds the go_crowd_view text to the listener.
     */
    public void setOkListener(OnClickListener listener)
    {
        this.goCrowdView.setOnClickListener(listener);
    }


    /**
     * StringUtil.formatText(orderId) is substituted into the placeholder of the string resource.
     */
    public void setOrderId(String orderId)
    {
        String text = String.format(this.getResources().getString(R.string.crowd_funding_pay_activity_order_success), StringUtil.formatText(orderId));
        this.orderText.setText(text);
    }

    public PaySuccessView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setBackgroundResource(R.drawable.bg_dialog_pay_success);
        this.initViews();
        this.setOrientation(LinearLayout.VERTICAL);
    }
}
