/*
 * Handles the server reply to a remove-buddy call and drops the matching entry from the cache. The
 * entry is chosen by the status the caller passed to updateRelation rather than by looking it up.
 * A failure only reports false and leaves the cache as it is.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;

import java.util.ArrayList;
import java.util.List;

final class UnbuddyResponse extends ApiCallback {

	final UnbuddyCallback parent;
	
	UnbuddyResponse(UnbuddyCallback unbuddyCallback) {
		this.parent = unbuddyCallback;
	}
	
    @Override
    public final void onFailure(Throwable throwable, String message, Integer integer) {
        NPLog.d("Failed to send unbuddy request to user - " + this.parent.userId + ".");
        if (this.parent.callback != null) {
            this.parent.callback.onResult(false);
        }
    }

    @Override
    public final void onSuccess(Response response) {
        NPLog.d("unbuddy request to user - " + this.parent.userId + " send successfully.");
        UserManager.getInstance().refreshUserProfile();
        // A withdrawn sent request is only removed from buddyIds; the model is not rebuilt.
        if (this.parent.status == RelationStatus.PENDING_OUTGOING_REQUEST) {
            if (this.parent.service.buddyIds != null) {
                this.parent.service.buddyIds.remove(this.parent.userId);
            }
        } else {
        	// Both lists are copied and a new model set even when nothing is removed, so a
        	// BackPressEvent is posted in each non-outgoing case.
        	List<BuddyItem> buddies = new ArrayList<BuddyItem>(this.parent.service.model.buddies);
        	List<BuddyRequest> requests = new ArrayList<BuddyRequest>(this.parent.service.model.requests);
            if (this.parent.status == RelationStatus.APPROVED) {
            	// findBuddy supplies the cached item, and List.remove then drops it through the
            	// id-based equals.
            	BuddyItem buddy = this.parent.service.model.findBuddy(this.parent.userId);
                if (buddy != null) {
                	buddies.remove(buddy);
                }
            } else if (this.parent.status == RelationStatus.PENDING_INCOMING_REQUEST) {
            	BuddyRequest request = this.parent.service.model.findRequest(this.parent.userId);
                if (request != null) {
                	requests.remove(request);
                }
            }
            this.parent.service.setModel(new BuddyModel(requests, buddies));
        }
        if (this.parent.callback != null) {
            this.parent.callback.onResult(true);
        }
    }

}
