/*
 * Base for handlers keyed by an action string that subclasses set in their constructors. process
 * delegates to handle and replaces a null result with an empty IResponse. It then stamps the
 * task's id and action onto the response.
 */
package app.task;

import com.qualeria.culturalJD.async.response.IResponse;
import com.qualeria.culturalJD.async.task.ITask;

public abstract class TaskHandler {

	private String action;

	public String getAction() {
		return action;
	}

	public IResponse process(ITask task) {

		IResponse response = null;

		if (task != null) {
			response = handle(task);
		}

		if (response == null) {
			// 不能处理，直接输出空结果
			response = new IResponse(task.getId(), task.getAction());
		}

		if (response != null) {
			response.setId(task.getId());
			response.setAction(task.getAction());
		}

		return response;
	}

	public void setAction(String action) {
		this.action = action;
	}

	protected abstract IResponse handle(ITask task);

}
