/*
 * Web screen that registers itself as the SDK service's payment listener; when a payment succeeds,
 * it returns the order id, number and price to the calling screen as an OK result and closes.
 */
package com.qualeria.culturalJD.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;

import com.qualeria.culturalJD.activity.BannerWebView;

import app.pay.PaySuccessListener;

public class IActivityOnlineSeatsSales extends BannerWebView implements PaySuccessListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSdkService().setPaySuccessListener(this);
	}

	@Override
	public void onPaySuccess(String orderId,String orderNum,String orderPrice) {
		Intent data = new Intent();
		data.putExtra("orderId", orderId);
		data.putExtra("orderNumber", orderNum);
		data.putExtra("orderPrice",orderPrice);
		setResult(RESULT_OK, data);
		finish();
	}
}
