/*
 * HTTP content wrapper whose data payload is one ISubmitOrderInfo object.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.ISubmitOrderInfo;

public class ISubmitOrderResponseInfo extends IHttpContent<ISubmitOrderInfo> {

}
