/*
 * Creates the shared cached thread pool on the first request and returns the same pool afterwards.
 * It is synchronized so that two threads asking at once cannot create two pools.
 */
package com.lorlavex.mobile.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared cached thread pool for background work.
 */
public class ThreadManager {
	private static ExecutorService sCachedExecutor;

	public static synchronized ExecutorService getCachedExecutorServiceInstance() {
		if (sCachedExecutor == null) {
			sCachedExecutor = Executors.newCachedThreadPool();
		}
		return sCachedExecutor;
	}
}
