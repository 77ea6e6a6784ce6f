/*
 * Callback that the task manager invokes on the main thread with each response that matches.
 */
package com.qualeria.culturalShanghai.async.listener;

import com.qualeria.culturalShanghai.async.response.IResponse;

public interface ITaskListener {
	public void onResult(IResponse response);
}
