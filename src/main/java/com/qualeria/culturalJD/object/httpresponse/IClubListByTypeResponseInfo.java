/*
 * Static-server response wrapper whose data is an IClubBaseInfo array.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.object.IClubBaseInfo;

public class IClubListByTypeResponseInfo extends IStaticHttpResponse<IClubBaseInfo[]>{
}
