/*
 * Settles the incoming-requests task that fetchBuddies waits on. The parsed request list becomes
 * the task result, and a network or parse failure becomes a task error that fails the whole fetch
 * in BuddyFetchCompletion.
 */
package com.pelverix.android.buddies;

import bolts.TaskCompletionSource;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

final class IncomingRequestFetchCallback extends ApiCallback {

	final BuddyService service;
	final TaskCompletionSource<Object> deferred;
	
	IncomingRequestFetchCallback(BuddyService buddyService, TaskCompletionSource<Object> incomingDeferred) {
		this.service = buddyService;
		this.deferred = incomingDeferred;
	}

	@Override
	public final void onFailure(Throwable error, String message, Integer statusCode) {
		NPLog.d("Failed to fetch buddy incoming request list with error: " + error);
		// The throwable is wrapped in a new Exception for the task error.
		this.deferred.setError(new Exception(error));
	}

	@Override
	public final void onSuccess(Response response) {
		NPLog.d("Fetch buddies incoming requests list ended successfully.");
		try {
			RequestListResponse resp = response.getAs(RequestListResponse.class);
			// This result later becomes the request list of the new BuddyModel.
			this.deferred.setResult(resp.getRequests());
		} catch (ResponseException e) {              
            NPLog.e("buddy/list-incoming requests failed to parse response with error: " + e.getMessage());
            this.deferred.setError(e);
        }
	}

}
