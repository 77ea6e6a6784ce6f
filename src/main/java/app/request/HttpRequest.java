package app.request;

import java.util.HashMap;
import java.util.Map;

/**
 * One request of the task queue: host + subUrl, the form fields, the session cookie, and a raw
 * body that, when set, is sent instead of the form.
 */
public class HttpRequest {
    private String host;
    private String subUrl;
    private Map<String, String> bodys;
    private String cookie;
    private String rawBody;

    public HttpRequest(String host, String subUrl, Map<String, String> bodys, String cookie, String rawBody) {
        this.host = host;
        this.subUrl = subUrl;
        this.bodys = bodys == null ? new HashMap<String, String>() : bodys;
        this.cookie = cookie;
        this.rawBody = rawBody;
    }

    public String getHost() {
        return host;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public Map<String, String> getBodys() {
        return bodys;
    }

    public String getCookie() {
        return cookie;
    }

    public String getRawBody() {
        return rawBody;
    }

    @Override
    public String toString() {
        return "HttpRequest{" + host + subUrl + ", bodys=" + bodys + ", rawBody=" + rawBody + "}";
    }
}
