/*
 * Binds IHttpContent to an Integer payload, so getData yields an Integer.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.https.IHttpContent;

public class ICheckNewMsgResponseInfo extends IHttpContent<Integer> {
}
