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
		int numListeners = this.service.listeners.size();
		while (numListeners > 0) {
			--numListeners;
			this.service.listeners.get(numListeners).onResult(this.success);
		}
		
		// Listeners added during the loop are cleared without being called.
		this.service.listeners.clear();
		
		return null;
	}

}
