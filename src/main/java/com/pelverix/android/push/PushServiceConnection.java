/*
 * Once the push service is bound, registers a PushServiceListenerAdapter on its binder so badges
 * and pushes reach BadgeService's listener and toasts. Disconnection is ignored.
 */
package com.pelverix.android.push;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelverix.android.NextpeerPushService;

final class PushServiceConnection implements ServiceConnection {
	final BadgeService manager;
	
	PushServiceConnection(BadgeService manager){
		this.manager =manager;
	}
	
	/**
	 * The cast requires the service to return an NPPushServiceBinder; any other binder throws
	 * ClassCastException.
	 */
	@Override
	public final void onServiceConnected(ComponentName comp, IBinder binder) {
		((NextpeerPushService.NPPushServiceBinder) binder).registerPushServiceListener(new 
				PushServiceListenerAdapter(this));
	}
	@Override
	public final void onServiceDisconnected(ComponentName comp) {}
}
