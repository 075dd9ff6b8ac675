/*
 * Delivers a Volley error on the background thread: a request still in process becomes FINISHED
 * and its listener gets the converted WebException.
 */
package com.pelverix.android.account;

final class ErrorTask implements Runnable {

	final ErrorListener listener;
	final com.android.volley.VolleyError error;

	 ErrorTask(ErrorListener listener, com.android.volley.VolleyError error) {
		this.listener = listener;
		this.error = error;
	}

	@Override
	public final void run() {
		// Cancelled or finished requests are skipped, so the listener hears one outcome at most.
		if (listener.request.isInProcess()) {
			listener.request.setState(WebRequest.RequestState.FINISHED);
			if (listener.request.listener != null) {
				listener.request.listener.onError(WebRequest.toWebException(error));
			}
		}
	}
}
