/*
 * Runs once the buddy fetch triggered by sendBuddyRequest finishes; on success it sends the
 * add-buddy call for buddyId, answered by SendRequestResponse, and on failure it reports false.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.api.ApiClient;
import com.pelverix.android.buddies.BuddyService.FetchListener;
import com.pelverix.android.buddies.BuddyService.ResultCallback;

final class SendRequestCallback implements FetchListener {

	final BuddyService service;
	/**
	 * Read by SendRequestResponse through its parent link.
	 */
	final String buddyId;
	final ResultCallback callback;
	
	SendRequestCallback(BuddyService buddyService, String id, ResultCallback resultCallback) {
		this.service = buddyService;
		this.buddyId = id;
		this.callback = resultCallback;
	}
	
	@Override
	public final void onResult(boolean result) {
		if (result) {
			ApiClient.getInstance().addBuddy(this.buddyId, new SendRequestResponse(this));
		} else if (this.callback != null) {
			this.callback.onResult(false);
		}
	}

}
