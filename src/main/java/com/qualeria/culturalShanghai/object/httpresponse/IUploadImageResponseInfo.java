/*
 * Response whose payload is a String, inheriting the static-server URL handling.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

public class IUploadImageResponseInfo extends IStaticHttpResponse<String> {
}
