package com.pelverix.android.buddies;

import java.util.concurrent.Callable;

/**
 * Answers queued fetch listeners in reverse order of registration, then empties the list.
 */
final class ListenerNotifier implements Callable {

	final BuddyService service;
	final boolean success;
	
	ListenerNotifier(BuddyService buddyService, boolean success) {
		this.service = buddyService;
		this.success = success;
	}
	
	@Override
	public final Object call() {
		int notifiedCount = this.service.listeners.size();
		int numListeners = notifiedCount;
		while (numListeners > 0) {
			--numListeners;
			this.service.listeners.get(numListeners).onResult(this.success);
		}
		
		// Only the listeners answered above are removed; ones added during the loop stay queued.
		this.service.listeners.subList(0, notifiedCount).clear();
		
		return null;
	}

}
