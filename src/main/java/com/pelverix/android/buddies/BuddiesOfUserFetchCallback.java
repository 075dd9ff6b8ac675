/*
 * Delivers another user's buddy list, fetched on request, to a BuddyListCallback, passing null
 * when the call fails or the reply cannot be parsed. The shared cached model and buddyIds are not
 * touched.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.buddies.BuddyService.BuddyListCallback;
import com.pelverix.android.open.NPLog;

final class BuddiesOfUserFetchCallback extends ApiCallback {

	final BuddyService service;
	final String userId;
	final BuddyListCallback callback;
	
	BuddiesOfUserFetchCallback(BuddyService buddyService, String id, BuddyListCallback buddyListCallback) {
		this.service = buddyService;
		this.userId = id;
		this.callback = buddyListCallback;
	}
	
    @Override
    public final void onFailure(Throwable throwable, String message, Integer integer) {
        NPLog.d("Failed to fetch buddies list of user - " + this.userId);
        // Failure is reported as a null list, not an empty one, the same as a parse error below.
        this.callback.onBuddies(null);
    }

    @Override
    public final void onSuccess(Response response) {
        NPLog.d("Fetch buddies list of user - " + this.userId + ", ended successfully.");
        try {
            BuddyListResponse data = response.getAs(BuddyListResponse.class);
            // When parsing yields null the callback is not called at all.
            if (data != null) {
                this.callback.onBuddies(data.getBuddies());
            }
        } catch (ResponseException e) {
            NPLog.e("Fetch buddies list of user - " + this.userId + ", failed to parse response with error: " + e.getMessage());
            this.callback.onBuddies(null);
        }
    }

}
