package com.pelverix.android.account;

import com.pelverix.android.open.NPAssert;

/** task wrapper that wraps a task for the main thread */
final class UiTaskRunner implements Runnable {
	/** the threads handler from which the UI tasks are scheduled and issued */
	final BackendThreads threads;

	/** the task to execute */
	final Runnable task;

	/** constructor for package level invocation*/
	UiTaskRunner(BackendThreads service, Runnable task) {
		this.threads = service;
		this.task = task;
	}

	@Override
	public final void run() {
		// Same guard as the background runner, with a message naming the UI thread.
		try {
			// run the task
			this.task.run();

		} catch (Throwable t) {
			NPAssert.fail("Unhandled exception on UI thread: "
					+ NPAssert.printException(t));
		}
	}
}
