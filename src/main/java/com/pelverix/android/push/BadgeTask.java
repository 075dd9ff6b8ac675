/*
 * Runs on the UI thread, posted there by PushServiceListenerAdapter. It forwards one badge type to
 * the matching BadgeService listener method, reached through the adapter's connection and manager.
 * Any other type only logs an error.
 */
package com.pelverix.android.push;

import com.pelverix.android.NextpeerPushService;
import com.pelverix.android.open.NPLog;

import java.util.concurrent.Callable;

final class BadgeTask implements Callable {
	final PushServiceListenerAdapter listener;
	final NextpeerPushService.NPPushServiceBadgeType badgeType;
	
	BadgeTask(PushServiceListenerAdapter listener,
			 NextpeerPushService.NPPushServiceBadgeType badgeType) {
		this.listener = listener;
		this.badgeType = badgeType;
	}
	
	@Override
	public final Object call() {
		// Each of the four handled types maps to exactly one callback. The Callable result is
		// always null.
		switch(badgeType) {
		case Messages:
			listener.connection.manager.listener.onMessagesBadge();
			break;
		case More:
			listener.connection.manager.listener.onMoreBadge();
			break;
		case Match:
			listener.connection.manager.listener.onMatchBadge();
			break;
		case Buddies:
			listener.connection.manager.listener.onBuddiesBadge();
			break;
		default:
			NPLog.e("NPBadgeService - Unsupported badge type");
			break;
		}
		return null;
	}
}
