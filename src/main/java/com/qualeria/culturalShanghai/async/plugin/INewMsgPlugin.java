/*
 * Handles new-message tasks, with no I/O, by returning a response whose data is the task's integer
 * count.
 */
package com.qualeria.culturalShanghai.async.plugin;

import com.qualeria.culturalShanghai.async.global.IConstant;
import com.qualeria.culturalShanghai.async.response.IResponse;
import com.qualeria.culturalShanghai.async.task.INewMsgTask;
import com.qualeria.culturalShanghai.async.task.ITask;

public class INewMsgPlugin extends IPlugin {
	public INewMsgPlugin(){
		setAction(IConstant.PLUGIN_NEW_MSG);
	}
	@Override
	protected IResponse excute(ITask task) {
		IResponse response = null;
		
		if(task == null)
		{
			return response;
		}
		
		// The cast relies on routing by action: a task reaches this plugin through the manager
		// only when its action equals PLUGIN_NEW_MSG.
		INewMsgTask temp = (INewMsgTask)task;
		response = new IResponse(task.getId(), task.getAction());
		response.setData(temp.getNum());
		return response;
	}

}
