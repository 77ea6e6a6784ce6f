/*
 * Callback receiving a payment result message together with a map of result fields.
 */
package com.qualeria.culturalShanghai.callback;

import java.util.Map;

public interface OnAliPayCompleteCallback {
	public void onComplete(String resultMsg,Map<String,String> resultInfos);
}
