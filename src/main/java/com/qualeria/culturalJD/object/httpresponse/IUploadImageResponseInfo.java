/*
 * Static-server response wrapper whose data is a single String.
 */
package com.qualeria.culturalJD.object.httpresponse;

public class IUploadImageResponseInfo extends IStaticHttpResponse<String> {
}
