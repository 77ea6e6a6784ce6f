/*
 * HTTP content wrapper whose data payload is a single Integer.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.https.IHttpContent;

public class ICheckOrderResponseInfo extends IHttpContent<Integer> {
}
