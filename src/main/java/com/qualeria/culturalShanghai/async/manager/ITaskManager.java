/*
 * Central task dispatcher. addTask runs a task on the thread pool, finds the first registered
 * plugin whose action equals the task's, and posts that plugin's response to a main-looper
 * Handler. The Handler hands the response to each registered listener whose action is null or
 * equals the response action. Plugins must be registered through init before tasks are added;
 * otherwise no plugin matches and nothing is delivered. The plugin and receiver lists are static
 * and guarded by synchronizing on the list objects themselves.
 */
package com.qualeria.culturalShanghai.async.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qualeria.culturalShanghai.async.global.IConstant;
import com.qualeria.culturalShanghai.async.listener.ITaskListener;
import com.qualeria.culturalShanghai.async.plugin.IHttpPlugin;
import com.qualeria.culturalShanghai.async.plugin.INewMsgPlugin;
import com.qualeria.culturalShanghai.async.plugin.IPlugin;
import com.qualeria.culturalShanghai.async.response.IResponse;
import com.qualeria.culturalShanghai.async.task.ITask;

import java.util.ArrayList;
import java.util.List;

public class ITaskManager {
	/**
	 * Ids from getGlobalTaskId run from TASK_ID_AUTO up to MAX_TASK_ID - 1, then wrap back.
	 */
	public static final int MAX_TASK_ID = 200000;
	public static final int TASK_ID_AUTO = 10000;
	public static final int TASK_ID_SYSTEM = 1;
	public static final int TASK_ID_USER = 1000;

	/**
	 * Next id handed out by getGlobalTaskId; it is shared across threads, which is why that method
	 * is synchronized.
	 */
	private static int mTaskId = TASK_ID_AUTO;

	private static List<IPlugin> mPluginList = new ArrayList<IPlugin>();
	private static List<ITaskResponseReceiver> mReceivers = new ArrayList<ITaskManager.ITaskResponseReceiver>();
	// 解耦处理UI回调
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only addTask posts to this Handler, and msg.obj carries the plugin's IResponse.
			if (msg.obj != null) {
				IResponse response = (IResponse) msg.obj;
				// 执行回调
				synchronized (mReceivers) {
					// Iterates backwards so that removing the entry at i does not shift entries
					// still to be visited. Receivers with a null listener are pruned here. A null
					// action makes the receiver a catch-all that gets every response.
					for (int i = mReceivers.size() - 1; i >= 0; i--) {
						ITaskResponseReceiver receiver = mReceivers.get(i);
						if (receiver.getListener() == null) {
							mReceivers.remove(i);
							continue;
						}
						if (receiver.getAction() == null) {
							receiver.getListener().onResult(response);
						} else if (receiver.getAction().equals(
								response.getAction())) {
							receiver.getListener().onResult(response);
						}
					}
				}
			}
		}

	};

	/**
	 * Pairs a listener with an optional action filter.
	 */
	private static class ITaskResponseReceiver {
		private ITaskListener mListener;
		private String mAction;

		public ITaskResponseReceiver(ITaskListener listener, String action) {
			this.mListener = listener;
			this.mAction = action;
		}

		public ITaskListener getListener() {
			return mListener;
		}

		public void setListener(ITaskListener listener) {
			this.mListener = listener;
		}

		public String getAction() {
			return mAction;
		}

		public void setAction(String action) {
			this.mAction = action;
		}

	}

	/**
	 * Registers the built-in plugins. Calling it again appends duplicates, but addTask stops at
	 * the first plugin whose action matches.
	 */
	public static void init() {
		mPluginList.add(new IHttpPlugin());
		mPluginList.add(new INewMsgPlugin());
		
	}

	/**
	 * The action may be null to receive every response; a null listener is ignored. Adding the
	 * same listener several times makes it get called once per entry.
	 */
	public static void addListener(ITaskListener listener, String action) {
		if (listener != null) {
			synchronized (mReceivers) {
				mReceivers.add(new ITaskResponseReceiver(listener, action));
			}
		}
	}

	public static void addListener(ITaskListener listener) {
		addListener(listener, null);
	}

	/**
	 * Removes every entry for this listener, compared by identity, whatever its action, and prunes
	 * entries with a null listener along the way.
	 */
	public static void removeListener(ITaskListener listener) {
		if (listener != null) {
			synchronized (mReceivers) {
				for (int i = mReceivers.size() - 1; i >= 0; i--) {
					ITaskResponseReceiver receiver = mReceivers.get(i);
					if (receiver.getListener() == null) {
						mReceivers.remove(i);
					} else if (receiver.getListener() == listener) {
						mReceivers.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Returns 0 without running anything when the task is null or has an empty action. Otherwise
	 * it returns the task's own id at once, before the plugin runs. Example: a task with id 10005
	 * returns 10005 immediately, and its listener later sees a response carrying id 10005.
	 */
	public static int addTask(final ITask task) {
		if (task == null || TextUtils.isEmpty(task.getAction())) {
			return 0;
		}
		IThreadManager.excuteOnCacheThread(new Runnable() {
			@Override
			public void run() {
				IResponse response = null;
				// The lock is held while the plugin runs, so plugin handling for different tasks
				// happens one at a time even on the pool.
				synchronized (mPluginList) {
					for (IPlugin plugin : mPluginList)
					{
						if (plugin.getAction().equals(task.getAction())) {
							response = plugin.handle(task);
							break;
						}
					}
				}
				// If no plugin matches, response stays null, so no message is posted and no
				// listener is called.
				if (response != null) {
					mHandler.obtainMessage(IConstant.MSG_SYSTEM, response)
							.sendToTarget();
				}
			}
		});
		return task.getId();
	}

	/**
	 * Example: after this returns 199999 the counter holds 200000, so the next call resets it and
	 * returns 10000.
	 */
	public static synchronized int getGlobalTaskId() {
		if (mTaskId >= MAX_TASK_ID) {
			mTaskId = TASK_ID_AUTO;
		}
		return mTaskId++;
	}
}
