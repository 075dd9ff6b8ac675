// Stand-in: a second short name under which the code calls Bolts' Task (bolts.Task); hands each call on to it.
package com.async;

import bolts.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class AsyncRunner {

	public static final Executor UI_THREAD_EXECUTOR = Task.UI_THREAD_EXECUTOR;
	public static final Executor DEFAULT_EXECUTOR = Task.BACKGROUND_EXECUTOR;

	private AsyncRunner() {
	}

	public static <T> Task<T> call(Callable<T> callable, Executor executor) {
		return Task.call(callable, executor);
	}

	public static <T> Task<T> run(Callable<T> callable, Executor executor) {
		return Task.call(callable, executor);
	}

	public static <T> Task<T> execute(Callable<T> callable) {
		return Task.callInBackground(callable);
	}
}
