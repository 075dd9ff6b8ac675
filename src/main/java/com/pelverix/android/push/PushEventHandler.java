/*
 * Receives EventBus events for BadgeService and drives the push service binding from them. Leaving
 * unbinds and clears user readiness. A session change either restarts the service or stops it and
 * unbinds. A refresh marks the user ready and binds once the game side is ready.
 */
package com.pelverix.android.push;

import android.content.Context;
import android.content.Intent;

import com.pelverix.android.NextpeerPushService;
import com.pelverix.android.account.Backend;
import com.pelverix.android.event.LeaveNextpeerEvent;
import com.pelverix.android.event.RefreshEvent;
import com.pelverix.android.event.SessionChangedEvent;

public final class PushEventHandler {
	final BadgeService manager;
	
	PushEventHandler(BadgeService manager) {
		this.manager = manager;
	}
	 
	@SuppressWarnings("unused")
	public final void onEvent(LeaveNextpeerEvent event) {
		// The leave callback runs after this whether or not a binding existed.
		if (manager.serviceBound) {
			manager.context.unbindService(manager.serviceConnection);
			manager.serviceBound = false;
		}
		manager.userFetchReady = false;
		event.getCallback().onLeave();
	}
	
	@SuppressWarnings("unused")
	public final void onEvent(SessionChangedEvent event) {
		if (Backend.getInstance().getFacade().isActive()) {
			Backend.getInstance().getThreads().postBackground(new PushServiceStartTask(manager, manager.context));
			
			// Binds at once when a refresh was seen, without waiting for the start task just
			// posted to set gameFetchReady.
			if (manager.userFetchReady) {
				final Intent signUp = new Intent(manager.context, NextpeerPushService.class);
				manager.serviceBound = manager.context.bindService(signUp, manager.serviceConnection, Context.BIND_AUTO_CREATE);
			}
		}
		else {
			NextpeerPushService.stopService(manager.context);
			manager.gameFetchReady = false;
			if (manager.serviceBound) {
				manager.context.unbindService(manager.serviceConnection);
			}
			manager.serviceBound = false;
		}
	}
	
	@SuppressWarnings("unused")
	public final void onEvent(RefreshEvent event) {
		manager.userFetchReady = true;
		if (manager.gameFetchReady) {
			final Intent signUp = new Intent(manager.context, NextpeerPushService.class);
			// bindService returns false when binding fails, so serviceBound shows whether
			// unbindService is needed later.
			manager.serviceBound = manager.context.bindService(signUp, manager.serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
}
