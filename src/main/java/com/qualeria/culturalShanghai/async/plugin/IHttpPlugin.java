/*
 * Runs HTTP tasks. It sends the task's request, stores any set-cookie header as the session id,
 * and wraps the outcome in an IResponse. When the status is 200 and a result class is set, the
 * body is parsed through IGsonUtil into that class and attached to the result.
 */
package com.qualeria.culturalShanghai.async.plugin;

import android.text.TextUtils;

import com.qualeria.culturalShanghai.IGlobal;
import com.qualeria.culturalShanghai.Util.IGsonUtil;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.Util.ILogUtil;
import com.qualeria.culturalShanghai.async.global.IConstant;
import com.qualeria.culturalShanghai.async.response.IResponse;
import com.qualeria.culturalShanghai.async.task.IHttpTask;
import com.qualeria.culturalShanghai.async.task.ITask;
import com.qualeria.culturalShanghai.https.IHttpRequest;
import com.qualeria.culturalShanghai.https.IHttpResult;

public class IHttpPlugin extends IPlugin {

	public IHttpPlugin() {
		setAction(IConstant.PLUGIN_HTTP);
	}

	@Override
	public IResponse excute(ITask task) {
		IResponse response = null;

		// The action check here ignores case, while the manager's lookup is exact. On a mismatch
		// this returns null, and handle then substitutes an empty response.
		if (task != null && getAction().equalsIgnoreCase(task.getAction())) {
			IHttpTask httpTask = (IHttpTask) task;
			response = new IResponse(task.getId(), task.getAction());

			IHttpRequest request = httpTask.getRequest();
			ILogUtil.error(request.toString());
			IHttpResult httpResult = null;
			try {
				// An empty body sends the request with its parameter map through connect; a
				// non-empty body goes through handleRequest instead.
				if (TextUtils.isEmpty(request.getBody())) {
					httpResult = IHttpUtils.connect(request.getMethod(),
							request.getUrl(), request.getHead(),
							request.getParam());
				} else {
					httpResult = IHttpUtils.handleRequest(request.getMethod(),
							request.getUrl(), request.getHead(),
							request.getBody());
				}
				String sessionId = httpResult.getHeader("set-cookie");
				if (!TextUtils.isEmpty(sessionId))
					IGlobal.setSessionId(sessionId);

			} catch (Exception e) {
				// Any exception becomes result code 1 with the exception message as the result, so
				// the response on this path carries an IHttpResult rather than null data.
				httpResult = new IHttpResult();
				httpResult.setCode(1);
				httpResult.setResult(e.getMessage());
			}

			ILogUtil.error(httpResult.toString());

			// Only code 200 triggers parsing; any other code, including 1 from a failure, leaves
			// the parsed response unset.
			if (httpResult.getCode() == 200) {
				if (httpTask.getResultClass() != null) {
					Object result = IGsonUtil.getStr2Json(
							httpResult.getResult(), httpTask.getResultClass());
					httpResult.setResponse(result);
				}
			}
			response.setData(httpResult);
		}
		return response;
	};
}
