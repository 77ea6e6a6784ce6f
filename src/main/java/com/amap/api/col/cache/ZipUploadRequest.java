/*
 * Describes a single-attempt plain-HTTP upload of a zip body, a private copy of the caller's
 * bytes, sent with zip content headers and degrading switched off. The URL is a decoded template
 * filled with the product and a token that KeyEncoder builds from the payload's first 50 bytes
 * followed by decoded key bytes.
 */
package com.amap.api.col.cache;

import app.httpcontrol.AbstractRequest;
import app.httpcontrol.CodecUtils;
import app.httpcontrol.KeyEncoder;
import app.httpcontrol.ReportConstants;

import com.amap.api.col.cache.HttpRequest.Protocol;
import com.amap.api.col.cache.HttpRequest.RequestMode;

import java.util.HashMap;
import java.util.Map;

public final class ZipUploadRequest extends AbstractRequest {
    private String product = "1";
    private byte[] bytes;

    public ZipUploadRequest(byte[] bytes, String product) {
        // Cloning keeps later changes to the caller's array out of the body; a null array throws
        // here.
        this.bytes = bytes.clone();
        this.product = product;
        this.setRequestMode(RequestMode.SINGLE);
        this.setProtocol(Protocol.HTTP);
    }

    @Override
    public final String getUrl() {
        String urlFormat = CodecUtils.decodeText(ReportConstants.URL_TEMPLATE);

        byte[] keyBytes = CodecUtils.decodeBytes(ReportConstants.PAYLOAD_KEY);

        // 前50字节取自上传数据，其后接解码出的字节
        byte[] result = new byte[keyBytes.length + 50];
        // Needs a payload of at least 50 bytes; a shorter one makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(bytes, 0, result, 0, 50);
        System.arraycopy(keyBytes, 0, result, 50, keyBytes.length);

        String encodeStr = KeyEncoder.encode(result);
        String urlStr = String.format(urlFormat, "1", this.product, "1", "open", encodeStr);
        return urlStr;
    }

    @Override
    public final Map getParams() {
        return null;
    }

    @Override
    public final Map getHeaders() {
        Map header = new HashMap();
        header.put("Content-Type", "application/zip");
        header.put("Content-Length", String.valueOf(bytes.length));
        return header;
    }

    @Override
    public final byte[] getRequestBody() {
        return bytes;
    }

    @Override
    public final boolean isDegradeAllowed() {
        return false;
    }
}
