/*
 * Plain HTTP content wrapper whose data is an ICrowdOrderInfo array.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.ICrowdOrderInfo;

public class IMyCrowdfundingOrderResponseInfo extends IHttpContent<ICrowdOrderInfo[]>{
}
