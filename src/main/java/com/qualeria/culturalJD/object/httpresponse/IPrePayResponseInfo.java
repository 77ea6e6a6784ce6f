/*
 * HTTP content wrapper whose data payload is one IWXPayInfo object.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.IWXPayInfo;

public class IPrePayResponseInfo extends IHttpContent<IWXPayInfo> {
}
