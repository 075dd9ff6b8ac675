/*
 * Receives a successful Volley response, casts it to a Gson JsonObject and posts a SuccessTask to
 * the request's background executor.
 */
package com.pelverix.android.account;

import com.google.gson.JsonObject;

final class SuccessListener implements com.android.volley.Response.Listener {

	final WebRequest request;

	 SuccessListener(WebRequest request) {
		this.request = request;
	}

	@Override
	public final void onResponse(Object response) {
		final JsonObject json = (JsonObject)response;
		request.executor.postBackground(new SuccessTask(this, json));
	}
}
