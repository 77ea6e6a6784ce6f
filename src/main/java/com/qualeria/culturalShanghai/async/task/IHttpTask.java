package com.qualeria.culturalShanghai.async.task;

import com.google.gson.annotations.Expose;
import com.qualeria.culturalShanghai.async.global.IConstant;
import com.qualeria.culturalShanghai.https.IHttpRequest;

public class IHttpTask<T> extends ITask {

	private IHttpRequest mRequest;
	
	/**
	 * Marked for Gson to skip. The plugin uses it to parse a code 200 body into T.
	 */
	@Expose(serialize = false, deserialize = false)
	private Class<T> mResultClass;

	public IHttpTask() {
		setAction(IConstant.PLUGIN_HTTP);
	}

	public IHttpTask(IHttpRequest request, Class<T> clazz) {
		this();
		mRequest = request;
		mResultClass = clazz;
	}
	
	/**
	 * With no result class, listeners get only the raw string.
	 */
	public IHttpTask(IHttpRequest request) {
		this(request,null);
	}
	

	public Class<T> getResultClass() {
		return mResultClass;
	}

	public void setResultClass(Class<T> mResultClass) {
		this.mResultClass = mResultClass;
	}

	public IHttpRequest getRequest() {
		return mRequest;
	}

	public void setRequest(IHttpRequest request) {
		this.mRequest = request;
	}
}
