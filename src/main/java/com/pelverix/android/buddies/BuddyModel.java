package com.pelverix.android.buddies;

import java.util.List;

/**
 * The signed-in user's incoming buddy requests and buddies as last fetched. Callers copy the lists
 * before editing them and swap in a new model.
 */
public final class BuddyModel {

	public final List<BuddyRequest> requests;
	public final List<BuddyItem> buddies;

	public BuddyModel(List<BuddyRequest> requests, List<BuddyItem> buddies) {
		this.requests = requests;
		this.buddies = buddies;
	}

	/**
	 * @return the buddy with this user id, or null
	 */
	public final BuddyItem findBuddy(String userId) {
		// A null list finds nothing. The first match wins, so a duplicate id gives the earliest
		// entry.
		for (int i = 0; buddies != null && i < buddies.size(); i++) {
			if (buddies.get(i).getUserId().equals(userId)) {
				return buddies.get(i);
			}
		}
		return null;
	}

	/**
	 * @return the incoming request from this user id, or null
	 */
	public final BuddyRequest findRequest(String userId) {
		for (int i = 0; requests != null && i < requests.size(); i++) {
			// Requests are matched by the sender's user details, not by an id of the request.
			if (requests.get(i).getUserDetails().getUserId().equals(userId)) {
				return requests.get(i);
			}
		}
		return null;
	}
}
