/*
 * Sends a blocking POST of URL-encoded form fields and returns the status code, body text and
 * headers, plus the body parsed from JSON into a given class. sendPost opens and configures the
 * connection, writes the body built by createParam, then hands the connection to onResponse to
 * read the answer. The connection is disconnected in onResponse and again in sendPost's finally
 * block. Failures are not thrown to the caller; they show up as a null result.
 */
package com.qualeria.culturalShanghai.Util;

import com.qualeria.culturalShanghai.https.IHttpResult;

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
	
	private static final byte[] mBuffer = new byte[10240 * 10];
	private static StringBuilder mBuilder = new StringBuilder("");

    /**
     * Returns null when anything throws, such as a malformed URL or a connect or read timeout
     * after 60000 ms. A non-200 status still returns a result carrying the code and headers but no
     * body text.
     */
    public static <T> IHttpResult sendPost(String url, Map<String, String> param, Class<T> clazz) {
    	Map<String, String> header = new HashMap<String, String>();
        IHttpResult result = null;
        HttpURLConnection connection = null;
        try {
            URL urls = new URL(url);
            connection = (HttpURLConnection) urls.openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            addHeader(connection, header);
            String body = createParam(param);
            // no parameters means no request body
            byte[] arr = body != null ? body.getBytes(Charset.defaultCharset()) : null;
            if (arr != null) {
            	connection.setDoOutput(true);
            	DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            	try {
            		out.write(arr);
            		out.flush();
            	} finally {
            		out.close();
            	}
            }
            // getResponseCode gives -1 when the answer is not valid HTTP; that case is raised as
            // an IOException, which the catch below turns into a null result.
            if (connection.getResponseCode() == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection:" + url);
            }
            result = onResponse(connection, clazz);
        } catch (Exception ex) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        
        return result;
    }
    
    /**
     * Each entry becomes a request property; a null map adds nothing.
     */
    private static void addHeader(HttpURLConnection conn, Map<String, String> header) {
    	if (header != null) {
            for (String key : header.keySet()) {
            	conn.addRequestProperty(key, header.get(key));
            }
        }
    }
    
    /**
     * The body is read only for status 200, and only a non-empty body sets the text and the parsed
     * object.
     */
    private static <T> IHttpResult onResponse(HttpURLConnection conn, Class<T> clazz) throws IOException {
        IHttpResult response = new IHttpResult();
        response.setCode(conn.getResponseCode());
        if (response.getCode() == java.net.HttpURLConnection.HTTP_OK) {
            InputStream ins = conn.getInputStream();
            if (ins != null) {
                byte[] buffer = new byte[8192];
                int length;
                int total = 0;
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                // Reads in 8192-byte chunks until read returns 0 or -1; total counts the bytes
                // written, so the string is built from exactly that many bytes.
                while ((length = ins.read(buffer)) > 0) {
                    content.write(buffer, 0, length);
                    total += length;
                }
                if (total > 0) {
                    // Decoded with the platform default charset, not the UTF-8 that createParam
                    // uses for encoding.
                    response.setResult(new String(content.toByteArray(), 0, total, Charset.defaultCharset()));
                    // This repeats the status check above, so parsing depends only on clazz being
                    // non-null; the parsed value is stored as an Object for the caller to cast.
                    if (response.getCode() == HttpURLConnection.HTTP_OK && clazz != null) {
        				Object object = IGsonUtil.getStr2Json(response.getResult(), clazz);
        				response.setResponse(object);
        			}
                }
            }
        }
        // Multi-valued headers are joined with ';', so two values "a=1" and "b=2" become
        // "a=1;b=2"; keys keep their original case.
        Map<String, List<String>> headers = conn.getHeaderFields();
        for (String key : headers.keySet()) {
        	StringBuilder mBuilder = new StringBuilder();
        	List<String> list = headers.get(key);
        	for (int i = 0; i < list.size(); i++) {
        		if (i > 0) {
        			mBuilder.append(";");
        		}
        		mBuilder.append(list.get(i));
        	}
        	response.getHeader().put(key, mBuilder.toString());
        }
        conn.disconnect();
        return response;
    }
    
    /**
     * Joins entries as key=value&key=value in map iteration order, each key and value URL-encoded
     * in UTF-8: {a="1 2&3"} gives "a=1+2%263", and a null value gives "null". A null or empty
     * map gives null.
     */
    private static String createParam(Map<String, String> param) throws IOException {
    	String params = null;
		if (param != null && !param.isEmpty()) {
	    	StringBuilder builder = new StringBuilder("");
			Iterator<String> iterator = param.keySet().iterator();
			boolean isFirst = true;
			while (iterator.hasNext()) {
				if (isFirst) {
					isFirst = false;
				} else {
					builder.append("&");
				}
				String key = iterator.next();
				builder.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(param.get(key)), "UTF-8"));
			}
			params = builder.toString();
		}
		return params;
    }
}
