/*
 * Binds IHttpContent to a single IWXPayInfo payload returned by getData.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.IWXPayInfo;

public class IPrePayResponseInfo extends IHttpContent<IWXPayInfo> {
}
