/*
 * Answers fetchRelationStatuses once the buddy fetch finishes, mapping each asked id to its
 * relation with the current user.
 */
package com.pelverix.android.buddies;

import com.pelverix.android.buddies.BuddyService.FetchListener;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.buddies.BuddyService.StatusMapCallback;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

final class RelationStatusLookup implements FetchListener {

	final BuddyService service;
	final List userIds;
	final StatusMapCallback callback;
	
	RelationStatusLookup(BuddyService buddyService, List list, StatusMapCallback statusMapCallback) {
		this.service = buddyService;
		this.userIds = list;
		this.callback = statusMapCallback;
	}
	
	@Override
	public final void onResult(boolean result) {
		// A failed fetch yields an empty map, never null.
		Map<String, RelationStatus> statuses = new Hashtable<String, RelationStatus>();
		if (result) {
			
			for (String userId : (List<String>)this.userIds) {
				RelationStatus status = RelationStatus.UNAVAILABLE;
				// Checked in order buddy, incoming request, outgoing id; without a model every id
				// stays UNAVAILABLE.
				if (this.service.model != null) {
					if (this.service.model.findBuddy(userId) != null) {
						status = RelationStatus.APPROVED;
					} else if (this.service.model.findRequest(userId) != null) {
						status = RelationStatus.PENDING_INCOMING_REQUEST;
					} else if (this.service.buddyIds != null && this.service.buddyIds.contains(userId) == true) {
						status = RelationStatus.PENDING_OUTGOING_REQUEST;
					}
				}
				// UNAVAILABLE ids are left out, e.g. asking for [a, b] where only a is a buddy
				// gives {a=APPROVED}.
				if (status != RelationStatus.UNAVAILABLE) {
					statuses.put(userId, status);
				}
			}
		}
		this.callback.onStatuses(statuses);
	}

}
