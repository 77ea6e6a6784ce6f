/*
 * Response carrying an ICollectInfo array, with static-server URL handling from
 * IStaticHttpResponse.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.object.ICollectInfo;

public class ICollectCrowdResponseInfo extends IStaticHttpResponse<ICollectInfo[]> {
}
