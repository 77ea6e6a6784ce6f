/*
 * Answers a "newMsg" task with the task's message count as the response data. It does not compare
 * the task's action and casts every non-null task to INewMsgTask.
 */
package app.task;

import com.qualeria.culturalJD.async.response.IResponse;
import com.qualeria.culturalJD.async.task.INewMsgTask;
import com.qualeria.culturalJD.async.task.ITask;

/**
 * 新消息请求Handler
 */
public class NewMsgTaskHandler extends TaskHandler {

	public NewMsgTaskHandler() {
		setAction("newMsg");
	}

	@Override
	protected IResponse handle(ITask task) {
		if (task == null) {
			return null;
		}
		INewMsgTask newMsgTask =(INewMsgTask)task;
		IResponse response = new IResponse(task.getId(), task.getAction());
		// 返回结果(num)
		response.setData(newMsgTask.getNum());
		return response;
	}

}
