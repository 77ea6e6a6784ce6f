/*
 * Typed response wrapper whose payload is an array of ICrowdFundingListInfo entries, built on
 * IStaticHttpResponse.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.object.ICrowdFundingListInfo;

public class ICrowdFunfingListResponseInfo extends IStaticHttpResponse<ICrowdFundingListInfo[]> {

}
