/*
 * Runs once from the BadgeService constructor and, only when the backend facade reports active,
 * posts a PushServiceStartTask as a further background job.
 */
package com.pelverix.android.push;

import android.content.Context;

import com.pelverix.android.account.Backend;

final class PushStartTask implements Runnable {
	final BadgeService manager;
	final Context context;
	
	
	PushStartTask(BadgeService manager, Context context) {
		this.manager = manager;
		this.context = context;
	}
	
	@Override
	public final void run() {
		if (Backend.getInstance().getFacade().isActive()) {
			Backend.getInstance().getThreads().postBackground(new PushServiceStartTask(manager, context));
		}
	}
}
