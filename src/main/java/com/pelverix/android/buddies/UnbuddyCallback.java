/*
 * Runs once the buddy fetch triggered by updateRelation finishes; on success it sends the
 * remove-buddy call, answered by UnbuddyResponse, and on failure reports false.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.api.ApiClient;
import com.pelverix.android.buddies.BuddyService.FetchListener;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.buddies.BuddyService.ResultCallback;

final class UnbuddyCallback implements FetchListener {

	final BuddyService service;
	final String userId;
	/**
	 * The relation the caller stated; UnbuddyResponse uses it to choose which cached entry to
	 * drop.
	 */
	final RelationStatus status;
	final ResultCallback callback;

	UnbuddyCallback(BuddyService buddyService, String id, RelationStatus relationStatus, ResultCallback resultCallback) {
		this.service = buddyService;
		this.userId = id;
		this.status = relationStatus;
		this.callback = resultCallback;
	}

	@Override
	public final void onResult(boolean result) {
		if (result) {
			ApiClient.getInstance().removeBuddy(this.userId, new UnbuddyResponse(this));
		} else if (this.callback != null) {
			this.callback.onResult(false);
		}
	}

}
