/*
 * Web page activity that registers itself with the page's JavaScript bridge as the pay success
 * listener. When the page submits an order, it returns the order id, number and price to the
 * caller with result code -1 (RESULT_OK) and closes.
 */
package com.qualeria.culturalShanghai.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;

import com.qualeria.culturalShanghai.activity.BannerWebView;
import com.qualeria.culturalShanghai.callback.OnPaySuccessListener;

public class IActivityOnlineSeatsSales extends BannerWebView implements OnPaySuccessListener
{
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getJsApi().setPaySuccessListener(this);
	}

	@Override public void submitOrderSuccessAction(String orderId, String orderNumber, String orderPrice)
	{
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderNumber", orderNumber);
		intent.putExtra("orderPrice", orderPrice);
		setResult(-1, intent);
		finish();
	}
}
