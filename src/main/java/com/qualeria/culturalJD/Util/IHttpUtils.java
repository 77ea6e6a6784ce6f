package com.qualeria.culturalJD.Util;

import android.text.TextUtils;

import com.qualeria.culturalJD.IGlobal;
import com.qualeria.culturalJD.async.task.IHttpTask;
import com.qualeria.culturalJD.https.IHttpResult;
import com.qualeria.culturalJD.object.httprequest.IHttpRequestInfo;
import com.v4.util.UserInfoStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.async.ResponseDispatcher;
import app.request.HttpRequest;

/**
 * Builds requests that carry the app's common headers and queues them as tasks; the task handler
 * sends them with postForm or postRaw and hands the answer to the screens.
 */
public class IHttpUtils {

	/**
	 * The server of the relative paths in UrlConstants and HttpUrlList.
	 */
	public static final String HOST = "https://www.mainportal.example";

	private static final int CONN_TIME_OUT = 60000;
	private static Map<String, String> mDefaultHeader;
	private static StringBuilder mBuilder = new StringBuilder("");

	/**
	 * These headers are merged into every connection, and they override per-request values with
	 * the same key.
	 */
	public static void init(Map<String, String> head) {
		mDefaultHeader = head;
	}

	/**
	 * Queues a form request of the given fields; userId is added. The return value is the task id.
	 */
	public static <T> int sendRequest(int id, String path, Map<String, String> body, Class<T> clazz) {
		Map<String, String> fields = body == null ? new HashMap<String, String>() : new HashMap<String, String>(body);
		fields.put("userId", UserInfoStore.getUserId());
		return send(id, path, fields, null, clazz);
	}

	public static <T> int request(int id, String path, Map<String, String> body, Class<T> clazz) {
		return sendRequest(id, path, body, clazz);
	}

	public static <T> int sendGetMsg(int id, String path, Map<String, String> body, Class<T> clazz) {
		return sendRequest(id, path, body, clazz);
	}

	/**
	 * isForm true sends the request object's fields as a form; false sends it as UTF-8 JSON.
	 */
	public static <T> int sendRequest(int id, String path, IHttpRequestInfo body, Class<T> clazz, boolean isForm) {
		if (isForm) {
			return send(id, path, parseForm(body.toForm()), null, clazz);
		}
		return send(id, path, null, body.toString(), clazz);
	}

	public static <T> int sendRequest(int id, String path, IHttpRequestInfo body, Class<T> clazz) {
		return sendRequest(id, path, body, clazz, false);
	}

	public static <T> int sendPostMsg(int id, String path, IHttpRequestInfo body, Class<T> clazz, boolean isForm) {
		return sendRequest(id, path, body, clazz, isForm);
	}

	public static <T> int sendTrackedRequest(int id, String path, IHttpRequestInfo body, Class<T> clazz, boolean isForm) {
		return sendRequest(id, path, body, clazz, isForm);
	}

	/**
	 * A path that starts with "http" is a full address; any other is put behind HOST. A negative
	 * id keeps the task's own id.
	 */
	private static <T> int send(int id, String path, Map<String, String> fields, String rawBody, Class<T> clazz) {
		String host = path.startsWith("http") ? "" : HOST;
		IHttpTask<T> task = new IHttpTask<T>(new HttpRequest(host, path, fields, IGlobal.getSessionId(), rawBody), clazz);
		if (id >= 0) {
			task.setId(id);
		}
		return ResponseDispatcher.executeTask(task);
	}

	/**
	 * "a=1&b=2" back into its fields; toForm URL-encodes the values.
	 */
	static Map<String, String> parseForm(String form) {
		Map<String, String> fields = new HashMap<String, String>();
		if (!TextUtils.isEmpty(form)) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), Charset.forName("UTF-8")));
				}
			}
		}
		return fields;
	}

	/**
	 * Sends the fields as a URL-encoded form with the session cookie.
	 */
	public static IHttpResult postForm(String host, String subUrl, Map<String, String> bodys, String cookie) throws Exception {
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		if (!TextUtils.isEmpty(cookie)) {
			header.put("Cookie", cookie);
		}
		return handleRequest("POST", host + subUrl, header, createParam(bodys));
	}

	/**
	 * Sends the raw body as JSON; the fields go into the query string.
	 */
	public static IHttpResult postRaw(String host, String subUrl, Map<String, String> bodys, String rawBody) throws Exception {
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/json; charset=utf-8");
		String url = host + subUrl;
		String query = createParam(bodys);
		if (!TextUtils.isEmpty(query)) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		return handleRequest("POST", url, header, rawBody);
	}

	//添加公共的头部信息
	private static void addHeader(Map<String, String> header) {
		header.put("platform", "android");
		header.put("userId", UserInfoStore.getUserId());
	}

	private static IHttpResult handleRequest(String method, String path, Map<String, String> header, String body) throws Exception {
		addHeader(header);
		URL url = new URL(path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setConnectTimeout(CONN_TIME_OUT);
			connection.setReadTimeout(CONN_TIME_OUT);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setRequestMethod(method);
			addHeader(connection, header);
			if (body != null) {
				connection.setDoOutput(true);
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				try {
					out.write(body.getBytes(Charset.forName("UTF-8")));
					out.flush();
				} finally {
					out.close();
				}
			}
			if (connection.getResponseCode() == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection:" + path);
			}
			return onResponse(connection);
		} finally {
			connection.disconnect();
		}
	}

	private static IHttpResult onResponse(HttpURLConnection conn) throws IOException {
		IHttpResult response = new IHttpResult();
		response.setCode(conn.getResponseCode());
		if (response.getCode() == HttpURLConnection.HTTP_OK) {
			InputStream ins = conn.getInputStream();
			if (ins != null) {
				try {
					byte[] buffer = new byte[8192];
					int length;
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					while ((length = ins.read(buffer)) > 0) {
						content.write(buffer, 0, length);
					}
					if (content.size() > 0) {
						response.setResult(new String(content.toByteArray(), Charset.forName("UTF-8")));
					}
				} finally {
					ins.close();
				}
			}
		}
		Map<String, List<String>> headers = conn.getHeaderFields();
		for (String key : headers.keySet()) {
			if (key == null) {
				continue;
			}
			mBuilder.setLength(0);
			List<String> list = headers.get(key);
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					mBuilder.append(";");
				}
				mBuilder.append(list.get(i));
			}
			response.getHeader().put(key.toLowerCase(), mBuilder.toString());
		}
		conn.disconnect();
		return response;
	}

	/**
	 * "k=v&k2=v2", URL-encoded; null for no fields.
	 */
	static String createParam(Map<String, String> param) throws IOException {
		String params = null;
		if (param != null && !param.isEmpty()) {
			StringBuilder builder = new StringBuilder("");
			boolean isFirst = true;
			for (String key : param.keySet()) {
				if (param.get(key) == null) {
					continue;
				}
				if (isFirst) {
					isFirst = false;
				} else {
					builder.append("&");
				}
				builder.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(param.get(key), "UTF-8"));
			}
			params = builder.toString();
		}
		return params;
	}

	/**
	 * Defaults are copied into the request's headers and overwrite matching keys.
	 */
	private static void addHeader(HttpURLConnection conn, Map<String, String> header) {
		if (mDefaultHeader != null) {
			header.putAll(mDefaultHeader);
		}
		for (String key : header.keySet()) {
			if (header.get(key) != null) {
				conn.addRequestProperty(key, header.get(key));
			}
		}
	}
}
