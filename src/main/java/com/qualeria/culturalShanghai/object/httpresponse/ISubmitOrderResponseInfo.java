/*
 * Binds IHttpContent to a single ISubmitOrderInfo payload, with no static-server URL handling.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.ISubmitOrderInfo;

public class ISubmitOrderResponseInfo extends IHttpContent<ISubmitOrderInfo> {
}
