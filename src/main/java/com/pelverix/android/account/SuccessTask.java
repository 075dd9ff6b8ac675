/*
 * Completes a request on the background thread: if it is still in process, it becomes FINISHED and
 * its listener gets the JSON wrapped in a JsonResponse.
 */
package com.pelverix.android.account;

import com.google.gson.JsonObject;
import com.pelverix.android.api.JsonResponse;

final class SuccessTask implements Runnable {
	final SuccessListener listener;
	final JsonObject json;

	 SuccessTask(SuccessListener listener, JsonObject json) {
		this.listener = listener;
		this.json = json;
	}

	@Override
	public final void run() {
		// A cancelled request stays cancelled and the late response is dropped.
		if (listener.request.isInProcess()) {

			listener.request.setState(WebRequest.RequestState.FINISHED);
			if (listener.request.listener != null) {
				listener.request.listener.onSuccess(new JsonResponse(json));
			}
		}
	}
}
