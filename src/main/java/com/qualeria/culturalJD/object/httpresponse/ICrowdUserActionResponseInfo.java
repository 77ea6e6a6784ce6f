/*
 * Plain HTTP content wrapper, with no staticServerUrl, whose data is one
 * ICrowdFundingUserActionInfo.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.ICrowdFundingUserActionInfo;

public class ICrowdUserActionResponseInfo extends IHttpContent<ICrowdFundingUserActionInfo> {
}
