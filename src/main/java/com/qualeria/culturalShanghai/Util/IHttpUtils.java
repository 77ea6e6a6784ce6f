package com.qualeria.culturalShanghai.Util;

import android.text.TextUtils;

import com.qualeria.culturalShanghai.IGlobal;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.async.manager.ITaskManager;
import com.qualeria.culturalShanghai.async.task.IHttpTask;
import com.qualeria.culturalShanghai.https.IHttpRequest;
import com.qualeria.culturalShanghai.https.IHttpResult;
import com.qualeria.culturalShanghai.object.httprequest.IHttpRequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds requests that carry the app's common headers and queues them as tasks. It also runs
 * synchronous GET/POST calls.
 */
public class IHttpUtils {
	
	public enum HttpMethod {
		GET, POST
	}
	
	private static final int CONN_TIME_OUT = 60000;
	private static final byte[] mBuffer = new byte[10240 * 10];
	private static Map<String, String> mDefaultHeader;
	private static StringBuilder mBuilder = new StringBuilder("");
	
	/**
	 * These headers are merged into every connection opened by handleRequest, and they override
	 * per-request values with the same key.
	 */
	public static void init(Map<String, String> head) {
		mDefaultHeader = head;
	}
	
	//get请求
	public static <T> int sendGetMsg(String path, Map<String, String> body, Class<T> clazz) {
		return sendGetMsg(-1, path, body, clazz);
	}
	
	/**
	 * A negative id keeps the task's own id. The return value is the id assigned by ITaskManager.
	 */
	public static <T> int sendGetMsg(int id, String path, Map<String, String> body, Class<T> clazz) {
		int taskId = -1;
		Map<String, String> header = new HashMap<String, String>();
		addHeader(header);
		IHttpTask<T> request = new IHttpTask<T>(new IHttpRequest(path, header, body, HttpMethod.GET));
		if (id >= 0) {
			request.setId(id);
		}
		request.setResultClass(clazz);
		taskId = ITaskManager.addTask(request);
		return taskId;
	}
	
	//post请求
	public static <T> int sendPostMsg(String path, IHttpRequestInfo body, Class<T> clazz) {
		return sendPostMsg(-1, path, body, clazz, true);
	}
	
	/**
	 * isForm true sends body.toForm() with no explicit Content-Type; false sends body.toString()
	 * as UTF-8 JSON.
	 */
	public static <T> int sendPostMsg(int id, String path, IHttpRequestInfo body, Class<T> clazz, boolean isForm) {
		int taskId = -1;
		Map<String, String> header = new HashMap<String, String>();
		if (!isForm) {
			header.put("Content-Type", "application/json; charset=utf-8");
		}
		addHeader(header);
		String bodyStr;
		if (isForm) {
			bodyStr = body.toForm();
		} else {
			bodyStr = body.toString();
		}
		IHttpTask<T> request = new IHttpTask<T>(new IHttpRequest(path, header, bodyStr, HttpMethod.POST));
		if (id >= 0) {
			request.setId(id);
		}
		request.setResultClass(clazz);
		taskId = ITaskManager.addTask(request);
		return taskId;
	}
	
	public static <T> int sendPostMsg(int id, String path, IHttpRequestInfo body, Class<T> clazz) {
		return sendPostMsg(id, path, body, clazz, false);
	}
	
	//添加公共的头部信息
	private static void addHeader(Map<String, String> header) {
		header.put("Accept-Encoding", "gzip");
		header.put("platform", "android");
		header.put("userId", MyApplication.loginUserInfor.getUserId());
		//纬度和经度
		if(AppConfigUtil.LocalLocation.Location_latitude.equals("0.0")||AppConfigUtil.LocalLocation.Location_longitude.equals("0.0")||
				AppConfigUtil.LocalLocation.Location_latitude.equals("")||AppConfigUtil.LocalLocation.Location_longitude.equals("")) {
			header.put("userLon", MyApplication.Location_longitude);
			header.put("userLat", MyApplication.Location_latitude);
		}else {
			header.put("userLon", AppConfigUtil.LocalLocation.Location_longitude + "");
			header.put("userLat", AppConfigUtil.LocalLocation.Location_latitude + "");
		}
		
		header.put("version", MyApplication.version);
		//添加sessionId
        header.put("Cookie", IGlobal.getSessionId());
	}
	
	/**
	 * Adds userId to the caller's map, so the passed map is changed. A null map is replaced by a
	 * new one.
	 */
	public static IHttpResult connect(HttpMethod method, String path, Map<String, String> header, Map<String, String> param) throws Exception {
		if (param == null) {
			param = new HashMap<String, String>();
		}
		param.put("userId",MyApplication.loginUserInfor.getUserId());
		String body = createParam(param);
		return handleRequest(method, path, header, body);
	}

	/**
	 * For GET the body goes into the query string; for POST it is written to the request stream.
	 */
	public static IHttpResult handleRequest(HttpMethod method, String path, Map<String, String> header, String body) throws Exception {
		IHttpResult result = null;
		URL url = new URL(addGetRequestBody(path, body, method));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		configConn(method, connection);
		addHeader(connection, header);
		addPostRequestBody(connection, body, method);
		if (connection.getResponseCode() == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection:" + path);
		}
		result = onResponse(connection);
		return result;
	}
	
	private static IHttpResult onResponse(HttpURLConnection conn) throws IOException {
		IHttpResult response = new IHttpResult();
		response.setCode(conn.getResponseCode());
		if (response.getCode() == HttpURLConnection.HTTP_OK) {
			InputStream ins = conn.getInputStream();
			if (ins != null) {
				byte[] buffer = new byte[8192];
				int length;
				int total = 0;
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				while ((length = ins.read(buffer)) > 0) {
					content.write(buffer, 0, length);
					total += length;
				}
				if (total > 0) {
					response.setResult(new String(content.toByteArray(), 0, total, Charset.defaultCharset()));
				}
			}
		}
		Map<String, List<String>> headers = conn.getHeaderFields();
		for (String key : headers.keySet()) {
			mBuilder.setLength(0);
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
	 * For POST the body must be non-null, since getBytes is called on it.
	 */
	private static void addPostRequestBody(HttpURLConnection conn, String param, HttpMethod method) throws Exception{
		if (method == HttpMethod.POST) {
			byte[] arr = param.getBytes(Charset.defaultCharset());
			if (arr != null) {
				conn.setDoOutput(true);
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				out.write(arr);
				out.flush();
				out.close();
			}
		}
	}
	
	/**
	 * Appends only for GET with a non-empty body; POST paths are returned unchanged. "/a?x=1" plus
	 * "b=2" gives "/a?x=1&b=2", and "/a" gives "/a?b=2".
	 */
	private static String addGetRequestBody(String path, String body, HttpMethod method) {
		if ((!TextUtils.isEmpty(body) || method != HttpMethod.GET) && method != HttpMethod.POST) {
			if (path.contains("?")) {
				path += "&" + body;
			} else {
				path += "?" + body;
			}
		}
		return path;
	}

	/**
	 * A null method reaches the else branch and is rejected.
	 */
	private static void configConn(HttpMethod method, HttpURLConnection connection) throws Exception {
		connection.setConnectTimeout(CONN_TIME_OUT);
    	connection.setReadTimeout(CONN_TIME_OUT);
    	connection.setUseCaches(false);
    	connection.setDoInput(true);
		if (method == HttpMethod.GET) {
			connection.setRequestMethod("GET");
		} else if (method == HttpMethod.POST) {
			connection.setRequestMethod("POST");
		} else {
			throw new IllegalStateException("Unknown method type.");
		}
	}

	/**
	 * Same encoding as the POST helper: no URL encoding, all spaces removed, null for an empty
	 * map.
	 */
	private static String createParam(Map<String, String> param) {
		String params = null;
		if (param != null && !param.isEmpty()) {
			StringBuilder builder = new StringBuilder("");
			boolean isFirst = true;
			for (String key : param.keySet()) {
				if (isFirst) {
					isFirst = false;
				} else {
					builder.append("&");
				}
				builder.append(key).append("=").append(param.get(key));
			}
			params = builder.toString().replaceAll(" ", "");
		}
		return params;
	}
	
	/**
	 * With no per-request headers, the default map is used as is. Otherwise defaults are copied
	 * into the caller's map and overwrite matching keys. addRequestProperty adds values rather
	 * than replacing them.
	 */
	private static void addHeader(HttpURLConnection conn, Map<String, String> header) {
		boolean isHeaderEmpty = header == null || header.isEmpty();
		boolean isDefaultHeaderEmpty = mDefaultHeader == null || mDefaultHeader.isEmpty();
		Map<String, String> tempHeader = null;
		tempHeader = isHeaderEmpty ? tempHeader : header;
		if (!isDefaultHeaderEmpty) {
			if (tempHeader == null) {
				tempHeader = mDefaultHeader;
			} else {
				for (String key : mDefaultHeader.keySet()) {
					tempHeader.put(key, mDefaultHeader.get(key));
				}
			}
		}
		if (tempHeader != null) {
            for (String key : tempHeader.keySet()) {
            	conn.addRequestProperty(key, tempHeader.get(key));
            }
        }
	}
}
