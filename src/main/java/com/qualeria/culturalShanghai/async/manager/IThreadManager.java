/*
 * Holds two shared executors: a single-thread one that runs submitted work in order, and a fixed
 * pool of three threads for concurrent work. Null runnables are silently dropped.
 */
package com.qualeria.culturalShanghai.async.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IThreadManager {
	private static ExecutorService mKeyExcutor = Executors
			.newSingleThreadExecutor();// 单任务（主要是写、关键点）
	private static ExecutorService mCacheExcutor = Executors
			.newFixedThreadPool(3);// 3线程数

	public static void excuteOnKeyThread(Runnable runnable) {
		if (runnable != null)
			mKeyExcutor.execute(runnable);
	}

	public static void excuteOnCacheThread(Runnable runnable) {
		if (runnable != null)
			mCacheExcutor.execute(runnable);
	}
}
