/*
 * Handles the server reply to an approve call and patches the cached buddy state to match. The
 * current relation is worked out from the model and buddyIds. An incoming request is then moved
 * into the buddy list and an unknown user is recorded in buddyIds, while other states are left as
 * they are. The user profile is refreshed and the caller is told true in each success case; a
 * failure only reports false.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;

import java.util.ArrayList;
import java.util.List;

final class ApproveResponse extends ApiCallback {

	final ApproveCallback parent;
	
	ApproveResponse(ApproveCallback approveCallback) {
		this.parent = approveCallback;
	}
	
    @Override
    public final void onFailure(Throwable throwable, String message, Integer integer) {
        NPLog.d("Failed to send approve buddy request of user - " + this.parent.userId + ".");
        if (this.parent.callback != null) {
            this.parent.callback.onResult(false);
        }
    }

    @Override
    public final void onSuccess(Response response) {
        NPLog.d("approve buddy request of user - " + this.parent.userId + " send successfully.");
        // Precedence is buddy, then incoming request, then outgoing id; with no model the status
        // stays UNAVAILABLE.
        RelationStatus status = RelationStatus.UNAVAILABLE;
        if (this.parent.service.model != null) {
            if(this.parent.service.model.findBuddy(this.parent.userId) != null) {
                status = RelationStatus.APPROVED;
            } else if (this.parent.service.model.findRequest(this.parent.userId) != null) {
                status = RelationStatus.PENDING_INCOMING_REQUEST;
            } else if(this.parent.service.buddyIds != null && this.parent.service.buddyIds.contains(this.parent.userId) == true) {
                status = RelationStatus.PENDING_OUTGOING_REQUEST;
            }
        }
        if (status != RelationStatus.PENDING_OUTGOING_REQUEST
                && status != RelationStatus.APPROVED) {
            if (status == RelationStatus.UNAVAILABLE) {
                // An unknown user is added to buddyIds, so later status lookups made with a loaded
                // model report it as PENDING_OUTGOING_REQUEST; if buddyIds is still null nothing
                // is recorded.
                if (this.parent.service.buddyIds != null) {
                    this.parent.service.buddyIds.add(this.parent.userId);
                }
            } else if (status == RelationStatus.PENDING_INCOMING_REQUEST) {
                BuddyRequest requestItem = this.parent.service.model.findRequest(this.parent.userId);
                if (requestItem != null) {
                	// Copies are edited and wrapped in a new model, so the current model's lists
                	// are not altered; setModel also posts a BackPressEvent.
                	List<BuddyRequest> requests = new ArrayList<BuddyRequest>(this.parent.service.model.requests);
                    requests.remove(requestItem);                    
                	List<BuddyItem> buddies = new ArrayList<BuddyItem>(this.parent.service.model.buddies);
                	BuddyItem userDetails = requestItem.getUserDetails();
                	// The accepted user goes to the front of the buddy list, rebuilt from the
                	// request's user details.
                	buddies.add(0, new BuddyItem(userDetails.getUserId(), userDetails.getName(), userDetails.getCountryCode(), userDetails.getImageUrl()));
                    this.parent.service.setModel(new BuddyModel(requests, buddies));
                }
            }
        }
        UserManager.getInstance().refreshUserProfile();
        if (this.parent.callback != null) {
            this.parent.callback.onResult(true);
        }
    }

}
