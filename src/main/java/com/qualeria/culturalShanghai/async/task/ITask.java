package com.qualeria.culturalShanghai.async.task;

import com.google.gson.annotations.SerializedName;
import com.qualeria.culturalShanghai.async.global.IConstant;
import com.qualeria.culturalShanghai.async.manager.ITaskManager;
import com.qualeria.culturalShanghai.object.IObject;

/**
 * Every task draws an id when it is built, even if it is never added. setId replaces that id.
 */
public abstract  class ITask extends IObject {
	@SerializedName(IConstant.TASK_ID)
	//预先生成一个全局id,从ITaskManager.TASK_ID_AUTO开始
	private int mId = ITaskManager.getGlobalTaskId();
	@SerializedName(IConstant.TASK_ACTION)
	private String mAction;
	private String mOrigin;
	
	public int getId() {
		return mId;
	}
	public void setId(int id) {
		this.mId = id;
	}
	public String getAction() {
		return mAction;
	}
	public void setAction(String action) {
		this.mAction = action;
	}

}
