/*
 * Settles the sent-requests task that fetchBuddies waits on. The parsed request list becomes the
 * task result, and a network or parse failure becomes a task error that fails the whole fetch in
 * BuddyFetchCompletion.
 */
package com.pelverix.android.buddies;

import bolts.TaskCompletionSource;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

final class OutgoingRequestFetchCallback extends ApiCallback {

	final BuddyService service;
	final TaskCompletionSource<Object> deferred;
	
	OutgoingRequestFetchCallback(BuddyService buddyService, TaskCompletionSource<Object> outgoingDeferred) {
		this.service = buddyService;
		this.deferred = outgoingDeferred;
	}

	@Override
	public final void onFailure(Throwable error, String message, Integer statusCode) {
		NPLog.d("Failed to fetch buddy outgoing request list with error: " + error);
		// The throwable is wrapped in a new Exception for the task error.
		this.deferred.setError(new Exception(error));
	}

	@Override
	public final void onSuccess(Response response) {
		NPLog.d("Fetch buddies outgoing requests list ended successfully.");
		try {
			RequestListResponse resp = response.getAs(RequestListResponse.class);
			// BuddyFetchCompletion turns this list into the buddyIds set of user ids.
			this.deferred.setResult(resp.getRequests());
		} catch (ResponseException e) {              
            NPLog.e("buddy/list-outgoing requests failed to parse response with error: " + e.getMessage());
            this.deferred.setError(e);
        }
	}

}
