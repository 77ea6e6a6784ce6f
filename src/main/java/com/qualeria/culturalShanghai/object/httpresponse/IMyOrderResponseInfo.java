/*
 * Response carrying an ICrowdOrderInfo array, with static-server URL handling inherited.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.object.ICrowdOrderInfo;

public class IMyOrderResponseInfo extends IStaticHttpResponse<ICrowdOrderInfo[]> {
}
