package com.pelverix.android.account;

/**
 * Called on the network thread; only passes the error on to the background thread, where state is
 * checked.
 */
final class ErrorListener implements com.android.volley.aq.aa {

	final WebRequest request;

	 ErrorListener(WebRequest request) {
		this.request = request;
	}

	@Override
	public final void a(final com.android.volley.av error) {
		request.executor.postBackground(new ErrorTask(this, error));
	}
}
