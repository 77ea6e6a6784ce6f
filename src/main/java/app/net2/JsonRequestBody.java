/*
 * Request body that holds a JSON string and writes it as UTF-8 bytes with an application/json
 * content type. getContent exposes the raw string, so HttpClient's header interceptor can re-parse
 * it and replace this body on POST requests.
 */
package app.net2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class JsonRequestBody extends RequestBody {
    private static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    private static final Charset charset = StandardCharsets.UTF_8;

    private String content;

    public JsonRequestBody(String content) {
        this.content = content;
    }

    public static JsonRequestBody create(String content) {
        return new JsonRequestBody(content);
    }

    public String getContent() {
        return content;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Encoding happens on each writeTo call, so a body written twice is encoded twice.
        byte[] bytes = content.getBytes(charset);
        if (bytes == null) {
            throw new NullPointerException("content == null");
        }
        Util.checkOffsetAndCount(bytes.length, 0, bytes.length);
        sink.write(bytes, 0, bytes.length);
    }
}
