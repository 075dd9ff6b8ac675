/*
 * Receives Volley request failures and hands each one to the request's executor as an ErrorTask,
 * so it is handled on the background thread.
 */
package com.pelverix.android.account;

final class ErrorListener implements com.android.volley.Response.ErrorListener {

	final WebRequest request;

	 ErrorListener(WebRequest request) {
		this.request = request;
	}

	@Override
	public final void onErrorResponse(final com.android.volley.VolleyError error) {
		request.executor.postBackground(new ErrorTask(this, error));
	}
}
