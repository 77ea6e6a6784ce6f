/*
 * Base for every task. It holds the id that callers get back from adding the task, and the action
 * string that picks which plugin runs it; both are serialized under IConstant keys.
 */
package com.qualeria.culturalJD.async.task;

import com.google.gson.annotations.SerializedName;
import com.qualeria.culturalJD.async.global.IConstant;
import app.async.ResponseDispatcher;
import com.qualeria.culturalJD.object.IObject;

public abstract  class ITask extends IObject {
	@SerializedName(IConstant.TASK_ID)
	//预先生成一个全局id,从10000开始
	private int mId = ResponseDispatcher.nextSequence();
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
