/*
 * Static-server response wrapper whose data is an ICrowdOrderInfo array.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.object.ICrowdOrderInfo;

public class IMyOrderResponseInfo extends IStaticHttpResponse<ICrowdOrderInfo[]> {
}
