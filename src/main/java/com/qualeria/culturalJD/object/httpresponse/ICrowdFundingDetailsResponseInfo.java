/*
 * Static-server response wrapper whose data is one ICrowdFundingDatailInfo object.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.object.ICrowdFundingDatailInfo;

public class ICrowdFundingDetailsResponseInfo extends IStaticHttpResponse<ICrowdFundingDatailInfo>{
}
