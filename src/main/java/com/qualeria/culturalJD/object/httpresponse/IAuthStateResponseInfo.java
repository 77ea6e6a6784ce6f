/*
 * Typed HTTP content wrapper whose data payload is a single IAuthStateInfo.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.IAuthStateInfo;

public class IAuthStateResponseInfo extends IHttpContent<IAuthStateInfo>{
}
