/*
 * Local task that carries a single integer count; its constructor sets the new-message plugin
 * action so the manager routes it to that plugin.
 */
package com.qualeria.culturalJD.async.task;

import com.qualeria.culturalJD.async.global.IConstant;

public class INewMsgTask extends ILocalTask {
	private int mNum;

	public int getNum() {
		return mNum;
	}

	public void setNum(int num) {
		this.mNum = num;
	}

	public INewMsgTask() {
		setAction(IConstant.PLUGIN_NEW_MSG);
	}

}
