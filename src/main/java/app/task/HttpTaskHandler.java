/*
 * Executes an HTTP task and wraps the outcome in an IResponse. It posts either form fields or a
 * raw body, stores any returned cookie as the session id, and on a 200 status converts the JSON
 * text into the task's result class. A failure becomes a result with code 1 and the exception
 * message, so the response data is an IHttpResult in every case.
 */
package app.task;

import android.text.TextUtils;

import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.async.response.IResponse;
import com.qualeria.culturalJD.async.task.IHttpTask;
import com.qualeria.culturalJD.async.task.ITask;
import com.qualeria.culturalJD.https.IHttpResult;

import app.common.JsonUtils2;
import com.qualeria.culturalJD.IGlobal;
import app.request.HttpRequest;
import app.util2.ToastUtil;

public class HttpTaskHandler extends TaskHandler {

	public HttpTaskHandler() {
		setAction("http");
	}

	@Override
	public IResponse handle(ITask task) {
		if (task == null) {
			return null;
		}
		// Returns null for a task whose action is not "http" (case ignored), which
		// TaskHandler.process turns into an empty response.
		if (!getAction().equalsIgnoreCase(task.getAction())) {
			return null;
		}

		IHttpTask httpTask = (IHttpTask) task;
		IResponse response = new IResponse(task.getId(), task.getAction());

		HttpRequest httpRequest = httpTask.getRequest();
		
		ToastUtil.logMessage("IHttpPlugin", httpRequest.toString());

		IHttpResult result = null;

		// 发送请求
		try {
			// An empty or null raw body selects the form post with cookie; otherwise the raw body
			// is sent.
			if (TextUtils.isEmpty(httpRequest.getRawBody())) {
				result = IHttpUtils.postForm(httpRequest.getHost(),httpRequest
						.getSubUrl(), httpRequest.getBodys(), httpRequest
						.getCookie());
			} else {
				result = IHttpUtils.postRaw(httpRequest.getHost(), httpRequest
						.getSubUrl(), httpRequest.getBodys(), httpRequest.getRawBody());
			}

			// 保存cookie
			String cookie = result.getHeader("set-cookie");
			if (!TextUtils.isEmpty(cookie)){
				IGlobal.setSessionId(cookie);
			}
		} catch (Exception e) {
			result = new IHttpResult();
			result.setCode(1);
			result.setResult(e.getMessage());
		}

		ToastUtil.logMessage("IHttpPlugin", result.toString());

		// 改变结果集：json-> Object
		if (result.getCode() == 200) {
			if (httpTask.getResultClass() != null) {
				Object resultObj = JsonUtils2.fromJson(result.getResult(),
						httpTask.getResultClass());
				result.setResponse(resultObj);
			}
		}
		
		response.setData(result);
		
		
		// 返回结果(IHttpResult)
		return response;
	}

}
