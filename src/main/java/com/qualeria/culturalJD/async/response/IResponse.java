/*
 * Holds a response that Gson serialises under the task id, action and data keys taken from
 * IConstant; the constructor sets the id and action, and the payload is attached afterwards
 * through setData.
 */
package com.qualeria.culturalJD.async.response;

import com.google.gson.annotations.SerializedName;
import com.qualeria.culturalJD.async.global.IConstant;
import app.async.ResponseDispatcher;
import com.qualeria.culturalJD.object.IObject;

public class IResponse extends IObject {
	@SerializedName(IConstant.TASK_ACTION)
	private String mAction;

	/**
	 * The initialiser draws a global id that the constructor then overwrites. So each response
	 * still advances the shared counter.
	 */
	@SerializedName(IConstant.TASK_ID)
	private int mId = ResponseDispatcher.nextSequence();

	/**
	 * Untyped payload; it stays null until setData is called, because the constructor never sets
	 * it.
	 */
	@SerializedName(IConstant.TASK_HTTP_DATA)
	private Object mData;

	public IResponse(int mId, String mAction) {
		super();
		this.mId = mId;
		this.mAction = mAction;
	}

	public String getAction() {
		return mAction;
	}

	public void setAction(String action) {
		this.mAction = action;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public Object getData() {
		return mData;
	}

	public void setData(Object data) {
		this.mData = data;
	}

}
