/*
 * Settles the buddies task that fetchBuddies waits on. The parsed buddy list becomes the task
 * result, and a network or parse failure becomes a task error, which makes BuddyFetchCompletion
 * fail the whole fetch.
 */
package com.pelverix.android.buddies;

import bolts.TaskCompletionSource;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

final class BuddyListFetchCallback extends ApiCallback {
	
	final BuddyService service;
	final TaskCompletionSource<Object> deferred;
	
	BuddyListFetchCallback(BuddyService buddyService, TaskCompletionSource<Object> buddiesDeferred) {
		this.service = buddyService;
		this.deferred = buddiesDeferred;
	}

	@Override
	public final void onFailure(Throwable error, String message, Integer statusCode) {
		NPLog.d("Failed to fetch buddies list with error: " + error);
		// The throwable is wrapped in a new Exception before it is set as the task error.
		this.deferred.setError(new Exception(error));
	}

	@Override
	public final void onSuccess(Response response) {
		NPLog.d("Fetch buddies list ended successfully.");
		try {
			BuddyListResponse resp = response.getAs(BuddyListResponse.class);
			this.deferred.setResult(resp.getBuddies());
		} catch (ResponseException e) {              
            NPLog.e("buddy/list-buddies failed to parse response with error: " + e.getMessage());
            this.deferred.setError(e);
        }
	}

}
