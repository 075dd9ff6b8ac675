package com.pelverix.android.account;

import com.pelverix.android.open.NPAssert;

/** task wrapper that wraps a task for the background thread */
final class BackgroundTaskRunner implements Runnable {
	/** the threads handler from which the task is scheduled */
	final BackendThreads threads;

	/** the task to execute */
	final Runnable task;

	/** constructor for package level invocation*/
	BackgroundTaskRunner(BackendThreads service, Runnable task) {
		this.threads = service;
		this.task = task;
	}

	@Override
	public final void run() {
		// Catches every Throwable, including Errors, so that a failing task goes to NPAssert.fail
		// instead of propagating.
		try {
			// run the task
			this.task.run();
		} catch (Throwable t) {
			NPAssert.fail("Unhandled exception on background thread: "
					+ NPAssert.printException(t));
		}
	}
}
