package com.pelverix.android.account;

/**
 * A request that its caller may cancel from any thread. Its result is delivered on the UI thread,
 * and dropped once the request was cancelled.
 */
public final class CancellableRequest {

	final BackendThreads threads;
	final WebConnector.ResultCallback callback;
	/** the running network request; touched on the background thread only */
	WebRequest.RequestHandle handle;
	/**
	 * Volatile, because cancel sets it on the caller's thread while the background and UI threads
	 * read it.
	 */
	volatile boolean cancelled = false;

	public CancellableRequest(BackendThreads threads, WebConnector.ResultCallback callback) {
		this.threads = threads;
		this.callback = callback;
	}

	/**
	 * @return the callback for the connector: it runs on the background thread and hands the
	 * result to the UI thread
	 */
	public final WebConnector.ResultCallback getCallback() {
		return new WebConnector.ResultCallback() {
			@Override
			public void onSuccess(final Object result) {
				deliver(result, null);
			}

			@Override
			public void onError(final BackendError error) {
				deliver(null, error);
			}
		};
	}

	/** Both the finished request and the result are checked against cancel on their own thread. */
	final void deliver(final Object result, final BackendError error) {
		// The request is done, so a later cancel finds no handle left to cancel.
		handle = null;
		// A cancel before this point drops the result without posting it.
		if (cancelled) {
			return;
		}
		threads.postUi(new Runnable() {
			@Override
			public void run() {
				// Checked again, since a cancel may land between the post and its run.
				if (cancelled) {
					return;
				}
				if (error != null) {
					callback.onError(error);
				} else {
					callback.onSuccess(result);
				}
			}
		});
	}

	/**
	 * Called on the background thread once the request is sent; a request cancelled before is
	 * cancelled at once.
	 */
	public final void setRequest(WebRequest.RequestHandle handle) {
		if (cancelled) {
			// A cancel whose background task ran before the handle arrived found no handle, so the
			// request is cancelled here.
			handle.cancel();
		} else {
			this.handle = handle;
		}
	}

	public final void cancel() {
		cancelled = true;
		// The handle is touched only on the background thread, so its cancel is posted there.
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				if (handle != null) {
					handle.cancel();
					handle = null;
				}
			}
		});
	}
}
