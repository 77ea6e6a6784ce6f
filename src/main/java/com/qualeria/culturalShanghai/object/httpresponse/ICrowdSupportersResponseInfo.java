/*
 * Response carrying an ISupporterInfo array, with static-server URL handling inherited.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.object.ISupporterInfo;

public class ICrowdSupportersResponseInfo extends IStaticHttpResponse<ISupporterInfo[]> {
}
