/*
 * Binds one ICrowdFundingUserActionInfo to plain IHttpContent, so no staticServerUrl is read or
 * stored globally for this response.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.ICrowdFundingUserActionInfo;

public class ICrowdUserActionResponseInfo extends IHttpContent<ICrowdFundingUserActionInfo> {
}
