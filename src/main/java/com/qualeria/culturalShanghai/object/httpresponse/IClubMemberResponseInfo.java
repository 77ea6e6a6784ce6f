/*
 * Response carrying an IMemberInfo array, with the static-server URL handling inherited from
 * IStaticHttpResponse.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.object.IMemberInfo;

public class IClubMemberResponseInfo extends IStaticHttpResponse<IMemberInfo[]> {
}
