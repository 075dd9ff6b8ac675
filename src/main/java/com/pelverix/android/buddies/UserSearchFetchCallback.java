/*
 * Delivers the result of a user search started by searchUsers to a UserSearchCallback, with null
 * on network or parse failure.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.buddies.BuddyService.UserSearchCallback;
import com.pelverix.android.open.NPLog;

final class UserSearchFetchCallback extends ApiCallback {

	final BuddyService service;
	/**
	 * Used only in log lines.
	 */
	final String query;
	final UserSearchCallback callback;
	
	UserSearchFetchCallback(BuddyService buddyService, String searchQuery, UserSearchCallback searchCallback) {
		this.service = buddyService;
		this.query = searchQuery;
		this.callback = searchCallback;
	}
	
	@Override
	public final void onFailure(Throwable throwable, String message, Integer integer) {
        NPLog.e("search user with prefix - " + this.query + ", failed with error: " + throwable);
        // Failure gives null, the same value searchUsers reports for an empty query.
        this.callback.onSearchResults(null);
    }

    @Override
    public final void onSuccess(Response response) {
        NPLog.d("search user with prefix - " + this.query + ", ended successfully.");
        try {
            UserSearchResponse responseData = response.getAs(UserSearchResponse.class);
            // When parsing yields null, the callback is not called at all.
            if (responseData != null) {
                this.callback.onSearchResults(responseData.getResults());
            }
        } catch (ResponseException e) {
            NPLog.e("search user with prefix - " + this.query + ", failed to parse response with error: " + e);
            this.callback.onSearchResults(null);
        }
    }

}
