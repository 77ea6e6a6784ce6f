/*
 * Static-server response wrapper whose data is an IMemberInfo array.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.object.IMemberInfo;

public class IClubMemberResponseInfo extends IStaticHttpResponse<IMemberInfo[]>{
}
