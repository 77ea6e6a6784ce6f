/*
 * Extends IStaticHttpResponse with an IClubBaseInfo array payload and gains its static-server URL
 * handling.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.object.IClubBaseInfo;

public class IClubListByTypeResponseInfo extends IStaticHttpResponse<IClubBaseInfo[]> {
}
