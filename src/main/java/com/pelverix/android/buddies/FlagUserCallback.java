/*
 * Reports the result of a flag-user call to the caller's ResultCallback, false on failure and true
 * on success; the buddy cache is not touched.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.buddies.BuddyService.ResultCallback;
import com.pelverix.android.open.NPLog;

final class FlagUserCallback extends ApiCallback {

	final BuddyService service;
	final String userId;
	final ResultCallback callback;
	
	FlagUserCallback(BuddyService buddyService, String id, ResultCallback resultCallback) {
		this.service = buddyService;
		this.userId = id;
		this.callback = resultCallback;
	}
	
	@Override
	public final void onFailure(Throwable throwable, String str, Integer num) {
        NPLog.e("flag user (id - " + this.userId + ") failed with error: " + throwable.getMessage());
        // A null callback is allowed; the outcome is then only logged.
        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }

    @Override
    public final void onSuccess(Response response) {
        NPLog.d("User (id - " + this.userId + ") flaged successfully.");
        // Same null check as on failure, so either outcome can go unanswered.
        if (this.callback != null) {
            this.callback.onResult(true);
        }
    }

}
