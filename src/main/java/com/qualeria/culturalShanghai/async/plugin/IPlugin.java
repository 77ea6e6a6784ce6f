/*
 * Base for task handlers. The manager matches a task to a plugin by its action string and calls
 * handle, which delegates to the subclass's excute and then normalises the result. The version
 * fields are plain settable properties that the code here never reads.
 */
package com.qualeria.culturalShanghai.async.plugin;

import com.qualeria.culturalShanghai.async.response.IResponse;
import com.qualeria.culturalShanghai.async.task.ITask;

public abstract  class IPlugin {

	private int mVersion;
	private int mMinSupportAppVersion;
	private int mMaxSupportAppVersion;
	private String mAction;

	/**
	 * Returns a non-null response for a non-null task. A null from excute is replaced by an empty
	 * response, and the id and action are overwritten from the task so listeners can match the
	 * response.
	 */
	public IResponse handle(ITask task){
		IResponse response = null;
		//执行任务
		if(task!=null)
			response = excute(task);
		
		//统一设置其他字段,防止解析出错时的空指针
		if(response ==null)
			response = new IResponse(task.getId(),task.getAction());
		if(response!=null){
			response.setId(task.getId());
			response.setAction(task.getAction());
		}
		return response;
	}
	
	/**
	 * 执行
	 * @param task
	 * @return
	 */
	abstract protected IResponse excute(ITask task);
	

	public int getMinSupportAppVersion() {
		return mMinSupportAppVersion;
	}

	public void setMinSupportAppVersion(int minSupportAppVersion) {
		this.mMinSupportAppVersion = minSupportAppVersion;
	}

	public int getMaxSupportAppVersion() {
		return mMaxSupportAppVersion;
	}

	public void setMaxSupportAppVersion(int maxSupportAppVersion) {
		this.mMaxSupportAppVersion = maxSupportAppVersion;
	}

	public String getAction() {
		return mAction;
	}

	public void setAction(String action) {
		this.mAction = action;
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int version) {
		this.mVersion = version;
	}

}
