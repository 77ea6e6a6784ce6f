/*
 * Response carrying an ICrowdFundingListInfo array, with static-server URL handling inherited.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.object.ICrowdFundingListInfo;

public class ICrowdFunfingListResponseInfo extends IStaticHttpResponse<ICrowdFundingListInfo[]> {
}
