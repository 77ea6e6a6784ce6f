/*
 * Static-server response wrapper whose data is an ISupporterInfo array.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.object.ISupporterInfo;

public class ICrowdSupportersResponseInfo extends IStaticHttpResponse<ISupporterInfo[]>{
}
