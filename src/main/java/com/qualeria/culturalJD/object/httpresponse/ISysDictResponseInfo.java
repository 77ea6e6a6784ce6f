/*
 * HTTP content wrapper whose data is an IClubType array.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.IClubType;

public class ISysDictResponseInfo extends IHttpContent<IClubType[]> {
}
