/*
 * Handles the server reply to an add-buddy call and patches the cached buddy state. The current
 * relation is worked out from the model and buddyIds. When the target had already asked, their
 * request is moved into the buddy list; when no relation was known, the id is recorded as sent;
 * other states are left alone. Each success refreshes the user profile and reports true.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;

import java.util.ArrayList;
import java.util.List;

final class SendRequestResponse extends ApiCallback {

	final SendRequestCallback parent;
	
	SendRequestResponse(SendRequestCallback sendRequestCallback) {
		this.parent = sendRequestCallback;
	}
	
    @Override
    public final void onFailure(Throwable throwable, String message, Integer integer) {
        NPLog.d("Failed to send buddy request to user - " + this.parent.buddyId + ".");
        if (this.parent.callback != null) {
            this.parent.callback.onResult(false);
        }
    }

    @Override
    public final void onSuccess(Response response) {
        NPLog.d("Buddy request to user - " + this.parent.buddyId + " send successfully.");
        // Precedence is buddy, then incoming request, then sent id; with no model the status stays
        // UNAVAILABLE.
        RelationStatus status = RelationStatus.UNAVAILABLE;
        if (this.parent.service.model != null) {
            if(this.parent.service.model.findBuddy(this.parent.buddyId) != null) {
                status = RelationStatus.APPROVED;
            } else if (this.parent.service.model.findRequest(this.parent.buddyId) != null) {
                status = RelationStatus.PENDING_INCOMING_REQUEST;
            } else if (this.parent.service.buddyIds != null && this.parent.service.buddyIds.contains(this.parent.buddyId) == true) {
                status = RelationStatus.PENDING_OUTGOING_REQUEST;
            }
        }
        if (status != RelationStatus.PENDING_OUTGOING_REQUEST
                && status != RelationStatus.APPROVED) {
            if (status == RelationStatus.UNAVAILABLE) {
                // Recording the id makes later lookups with a loaded model report
                // PENDING_OUTGOING_REQUEST; if buddyIds is still null nothing is recorded.
                if (this.parent.service.buddyIds != null) {
                    this.parent.service.buddyIds.add(this.parent.buddyId);
                }
            } else if (status == RelationStatus.PENDING_INCOMING_REQUEST) {
                BuddyRequest requestItem = this.parent.service.model.findRequest(this.parent.buddyId);
                if (requestItem != null) {
                    // Copies are edited and wrapped in a new model, leaving the current model's
                    // lists unaltered; setModel also posts a BackPressEvent.
                    List<BuddyRequest> requests = new ArrayList<BuddyRequest>(this.parent.service.model.requests);
                    requests.remove(requestItem);
                	List<BuddyItem> buddies = new ArrayList<BuddyItem>(this.parent.service.model.buddies);
                	BuddyItem userDetails = requestItem.getUserDetails();
                	// The user whose request was open goes to the front of the buddies, rebuilt
                	// from the request's details.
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
