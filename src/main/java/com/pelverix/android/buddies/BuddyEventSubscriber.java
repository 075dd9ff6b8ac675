package com.pelverix.android.buddies;

import com.pelverix.android.event.ReloadEvent;
import com.pelverix.android.event.SessionResetEvent;

/**
 * Resets or refreshes the service on bus events.
 */
public final class BuddyEventSubscriber {

	final BuddyService service;
	
	BuddyEventSubscriber(BuddyService buddyService) {
		this.service = buddyService;
	}
	
    public final void onEvent(SessionResetEvent e) {
        // Clearing fetching lets the next call start a new fetch even if one from the old session
        // is still outstanding, and tells that one's completion to drop its lists.
        service.model = null;
        service.fetching = false;
        service.loaded = false;
        service.dirty = true;
        if (service.buddyIds != null) {
        	service.buddyIds.clear();
        }
    }

    public final void onEvent(ReloadEvent e) {
        service.fetchBuddies(false, null);
    }

}
