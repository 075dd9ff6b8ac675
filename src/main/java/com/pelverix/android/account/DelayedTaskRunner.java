/*
 * Wraps a task that BackendThreads posts to the background handler with a one-second delay. Any
 * throwable it raises is reported through NPAssert.fail instead of escaping the handler.
 */
package com.pelverix.android.account;

import com.pelverix.android.open.NPAssert;

final class DelayedTaskRunner implements Runnable {
	
	final BackendThreads threads;
	
	final Runnable task;
	
	DelayedTaskRunner(BackendThreads threads,Runnable task){
		this.threads = threads;
		this.task = task;
	}

	@Override
	public final void run() {
		try{
			this.task.run();
		}
		catch(Throwable t){
			NPAssert.fail("Unhandled exception on BG thread during delayed request: \n" + NPAssert.printException(t));
		}
	}
}
