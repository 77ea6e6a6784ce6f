/*
 * Describes an HTTP request task. The constructors set the HTTP plugin action, so the task manager
 * routes the task to that plugin. The optional result class names the type that a successful
 * response body is parsed into.
 */
package com.qualeria.culturalJD.async.task;

import com.google.gson.annotations.Expose;
import com.qualeria.culturalJD.async.global.IConstant;
import app.request.HttpRequest;

public class IHttpTask<T> extends ITask {

	private HttpRequest mRequest;
	
	@Expose(serialize = false, deserialize = false)
	private Class<T> mResultClass;

	public IHttpTask() {
		setAction(IConstant.PLUGIN_HTTP);
	}

	public IHttpTask(HttpRequest request, Class<T> clazz) {
		this();
		mRequest = request;
		mResultClass = clazz;
	}
	
	public IHttpTask(HttpRequest request) {
		this(request,null);
	}
	

	public Class<T> getResultClass() {
		return mResultClass;
	}

	public void setResultClass(Class<T> mResultClass) {
		this.mResultClass = mResultClass;
	}

	public HttpRequest getRequest() {
		return mRequest;
	}

	public void setRequest(HttpRequest request) {
		this.mRequest = request;
	}
}
