package com.caltezo.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread: the advertising-ID fetch and the settings request.
 */
public final class TaskExecutor {
	private static TaskExecutor instance = null;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	private TaskExecutor() {
	}

	public final void execute(Runnable task) {
		executor.execute(task);
	}
}
