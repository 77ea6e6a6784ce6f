/*
 * Describes a single-attempt HTTPS request to a fixed device endpoint that sends the caller's body
 * bytes. Because the body is non-empty, HttpRequest appends the caller's parameter map, merged
 * with any global parameters, to the URL.
 */
package com.amap.api.col.cache;

import java.util.Map;

public final class DeviceRequest extends HttpRequest {

    private Map params;
    private byte[] body;

    public DeviceRequest(byte[] bytes, Map params) {
        this.body = bytes;
        this.params = params;
        this.setRequestMode(RequestMode.SINGLE);
        this.setProtocol(Protocol.HTTPS);
    }

    @Override
    public final String getUrl() {
        return "https://adiu.amap.com/ws/device/adius";
    }

    @Override
    public final Map getParams() {
        return params;
    }

    @Override
    public final Map getHeaders() {
        return null;
    }

    @Override
    public final byte[] getRequestBody() {
        return this.body;
    }

}
