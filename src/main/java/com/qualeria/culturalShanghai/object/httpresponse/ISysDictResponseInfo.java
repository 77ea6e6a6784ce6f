/*
 * Binds IHttpContent to an IClubType array payload returned by getData.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.IClubType;

public class ISysDictResponseInfo extends IHttpContent<IClubType[]> {
}
