/*
 * Response with a single IJoinCommunityDetailsInfo payload, inheriting static-server URL handling.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.object.IJoinCommunityDetailsInfo;

public class IHotClubDetailsResponseInfo extends IStaticHttpResponse<IJoinCommunityDetailsInfo> {
}
