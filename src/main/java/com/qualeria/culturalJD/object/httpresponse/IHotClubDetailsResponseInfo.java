/*
 * Static-server response wrapper whose data is one IJoinCommunityDetailsInfo object.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.object.IJoinCommunityDetailsInfo;

public class IHotClubDetailsResponseInfo extends IStaticHttpResponse<IJoinCommunityDetailsInfo>{
}
