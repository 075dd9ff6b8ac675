package com.pelverix.android.account;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * wrapper for the threading aspect of the backend components: a single background
 * {@link HandlerThread} and a handler posting to the main thread.
 */
public final class BackendThreads {
	/** the background thread used by the backend */
	private final HandlerThread backgroundThread = new HandlerThread("NextpeerBackend");
	/** the handler used to post backend tasks to the background thread */
	private final Handler backgroundHandler;
	/** the handler which posts tasks to the UI thread */
	private final Handler uiHandler;
	
	/** start the background thread and create the handlers */
	BackendThreads(){
		// The thread must be started before getLooper, which returns the looper of a running
		// thread.
		this.backgroundThread.start();
		this.backgroundHandler = new Handler(backgroundThread.getLooper());
		this.uiHandler = new Handler(Looper.getMainLooper());
	}
	
	/** 
	 * post a runnable to the background thread
	 */
	public final void postBackground(Runnable runnable) {
		// Wrapped so that an exception thrown by the task is reported through NPAssert.fail and
		// does not escape into the handler.
		this.backgroundHandler.post(new BackgroundTaskRunner(this,runnable));
	}
	
	/**
	 * check whether the current thread is the backend thread
	 * @return true if the current thread is the backend thread
	 */
	public final boolean isBackgroundThread() {
		// Compares thread ids. This is true only inside tasks run by this backend's own handler
		// thread.
		return Thread.currentThread().getId() == this.backgroundThread.getId();
	}
	
	/**
	 * post a runnable to the UI thread
	 */
	public final void postUi(Runnable runnable) {
		// Runs on the main looper, so the task may touch the UI.
		this.uiHandler.post(new UiTaskRunner(this,runnable));
	}
	
	/** 
	 * post a runnable to the background thread, delayed by one second
	 */
	public final void postBackgroundDelayed(Runnable networkTask) {
		// The delay is fixed at 1000 ms and the task runs on the background thread.
		this.backgroundHandler.postDelayed(new DelayedTaskRunner(this,networkTask),1000L);
	}
}
