/*
 * Binds the generic IHttpContent wrapper to a single IAuthStateInfo payload, so getData returns
 * that type.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.IAuthStateInfo;

public class IAuthStateResponseInfo extends IHttpContent<IAuthStateInfo> {
}
