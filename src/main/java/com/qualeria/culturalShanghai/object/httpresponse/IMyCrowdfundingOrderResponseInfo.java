/*
 * Holds an ICrowdOrderInfo array over plain IHttpContent, unlike IMyOrderResponseInfo, so no
 * static-server URL is handled.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.ICrowdOrderInfo;

public class IMyCrowdfundingOrderResponseInfo extends IHttpContent<ICrowdOrderInfo[]> {
}
