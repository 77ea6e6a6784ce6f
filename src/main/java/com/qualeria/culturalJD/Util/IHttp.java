/*
 * Sends a form-encoded POST with HttpURLConnection and wraps the reply in an IHttpResult. sendPost
 * opens the connection, adds headers, writes the body built by createParam and passes the
 * connection to onResponse. onResponse reads a 200 body, optionally maps it to responseType
 * through IGsonUtil, copies the response headers and disconnects. Any exception on the way is
 * printed and turns into a null return, so callers must check for null as well as the result code.
 */
package com.qualeria.culturalJD.Util;

import com.qualeria.culturalJD.https.IHttpResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IHttp {


    public static <T> IHttpResult sendPost(String urlStr, Map<String, String> params, Class<T> responseType) {
        URL url = null;
        HttpURLConnection con  = null;

        byte[] body = null;
        // Starts empty and nothing fills it, so addHeader adds no request properties.
        HashMap<String, String> headers = new HashMap<String, String>();

        try {
            url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            // Both connect and read time out after 60000 ms, i.e. 60 seconds.
            con.setConnectTimeout(60000);
            con.setReadTimeout(60000);
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setRequestMethod("POST");
            addHeader(con, headers);

            String paramStr = createParam(params);
            // no parameters means no request body
            body = paramStr != null ? paramStr.getBytes(Charset.defaultCharset()) : null;

            // Output is enabled only when there is a body; with no parameters the request goes out
            // without one.
            if(body != null) {
                con.setDoOutput(true);
                DataOutputStream dos = new DataOutputStream(con.getOutputStream());
                dos.write(body);
                dos.flush();
                dos.close();
            }

            // This call sends the request and waits for the reply; HttpURLConnection gives -1 when
            // the reply is not valid HTTP, and the thrown IOException ends in the catch below,
            // returning null.
            int responseCode = con.getResponseCode();
            if(responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection:" + urlStr);
            }

            // On this path onResponse disconnects the connection itself.
            return onResponse(con, responseType);

        } catch (Exception e) {
            e.printStackTrace();
            // Releases the connection on failure; con is still null if the URL could not be built.
            if (con != null) {
                con.disconnect();
            }
        	return null;
        }
    }

    /**
     * A null map is ignored; addRequestProperty appends to any existing value for the key instead
     * of replacing it.
     */
    private static void addHeader(HttpURLConnection con, Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        Iterator<String> it = headers.keySet().iterator();
        String key = null;
        while (it.hasNext()) {
            key = it.next();
            con.addRequestProperty(key, headers.get(key));
        }
    }

    private static <T> IHttpResult onResponse(HttpURLConnection con, Class<T> responseType) throws IOException {
        IHttpResult response = new IHttpResult();
        response.setCode(con.getResponseCode());

        if(response.getCode() == 200) {
            // Only a 200 body is read; for any other code result and response stay unset while the
            // code and headers are still filled in.
            InputStream is    = con.getInputStream();
            if(is != null) {
                // Reads in 8192-byte chunks, so a 20000-byte body arrives as 8192, 8192 and 3616
                // bytes.
                byte[] bts  = new byte[8192];
                int    size = 0;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while((size = is.read(bts)) > 0) {
                    bos.write(bts, 0, size);
                }

                // An empty body leaves result unset and skips parsing.
                if(bos.size() > 0) {
                    response.setResult(new String(bos.toByteArray(), Charset.defaultCharset()));
                    if(response.getCode() == 200 && responseType != null) {
                        // getStr2Json returns null on bad JSON, so a 200 reply can carry text in
                        // result but no parsed response.
                        response.setResponse(IGsonUtil.getStr2Json(response.getResult(), responseType));
                    }
                }
            }
        }

        // Values of a repeated header are joined with ";", so two values a and b are stored as
        // "a;b".
        Map<String, List<String>> headers = con.getHeaderFields();
        List<String> values = null;
        StringBuilder mBuilder = new StringBuilder("");
        for (String key : headers.keySet()) {
            // The builder is reused, so it is cleared before each header.
            mBuilder.setLength(0);
            values = headers.get(key);
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    mBuilder.append(";");
                }
                mBuilder.append(values.get(i));
            }
            response.getHeader().put(key, mBuilder.toString());
        }
        con.disconnect();

        return response;
    }

    /**
     * Builds "k1=v1&k2=v2" in the map's iteration order, each key and value URL-encoded in UTF-8,
     * so {"name":"a b&c"} becomes "name=a+b%26c" and a null value is sent as "null". A null or
     * empty map gives null.
     */
    private static String createParam(Map<String, String> params) throws IOException {
        if(params == null || params.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder("");
        String key = null;
        boolean isFirst = true;
        Iterator<String> it = params.keySet().iterator();
        while(it.hasNext()) {
            if(isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }

            key = it.next();
            sb.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
        }

        String paramStr = sb.toString();
        return paramStr;
    }

}
