/*
 * Response with one ICrowdFundingDatailInfo payload, inheriting static-server URL storage and
 * fallback from IStaticHttpResponse.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.object.ICrowdFundingDatailInfo;

public class ICrowdFundingDetailsResponseInfo extends IStaticHttpResponse<ICrowdFundingDatailInfo> {
}
