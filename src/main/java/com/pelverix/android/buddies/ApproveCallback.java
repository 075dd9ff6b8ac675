/*
 * Runs once the buddy model fetch triggered by approveRequest finishes; on success it sends the
 * approve call, whose reply ApproveResponse handles, and on failure it reports false straight
 * away.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.api.ApiClient;
import com.pelverix.android.buddies.BuddyService.FetchListener;
import com.pelverix.android.buddies.BuddyService.ResultCallback;

final class ApproveCallback implements FetchListener {

	final BuddyService service;
	final String userId;
	/**
	 * Read back by ApproveResponse through its parent reference.
	 */
	final ResultCallback callback;
	
	ApproveCallback(BuddyService buddyService, String id, ResultCallback resultCallback) {
		this.service = buddyService;
		this.userId = id;
		this.callback = resultCallback;
	}
	
	@Override
	public final void onResult(boolean result) {
		if (result) {
			ApiClient.getInstance().approveBuddy(this.userId, new ApproveResponse(this));
		} else if (this.callback != null) {
			this.callback.onResult(false);
		}
	}

}
