/*
 * Application subclass that registers the task plugins once at process start, before any task can
 * be dispatched.
 */
package com.qualeria.culturalShanghai.async;

import android.app.Application;

import com.qualeria.culturalShanghai.async.manager.ITaskManager;

public class IApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 启动Task框架
		ITaskManager.init();
		
	}
}
