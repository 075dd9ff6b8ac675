/*
 * Logs an analytics event and then shows an in-app toast for a push that arrives while the service
 * is bound. It runs as a Callable on the UI thread and takes the context from BadgeService.
 */
package com.pelverix.android.push;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.push2.PushMessageType;
import com.pelverix.android.ui.elements.ToastHelper;

import java.util.concurrent.Callable;

final class InGameNoticeTask implements Callable {
	final PushServiceListenerAdapter listener;
	final PushMessageType badgeType; 
	final String message;
	
	InGameNoticeTask(PushServiceListenerAdapter listener,
			 PushMessageType badgeType, String message) {
		this.listener = listener;
		this.badgeType = badgeType;
		this.message = message;
	}
	
	@Override
	public final Object call() {
        Analytics.logEvent("NPA_PUSH_NOTIFICATION_IN_GAME_NOTICE_DISPLAY");
		int type;
		// Buddy request and buddy approval map to the buddies toast, challenge invite and
		// challenge over to the challenges toast, and every other type to the generic toast.
		switch(badgeType) {
		case BUDDY_REQUEST:
		case BUDDY_REQUEST_APPROVED:
			type = ToastHelper.ToastType.TYPE_BUDDIES;
			break;
		case CHALLENGE_INVITE:
		case CHALLENGE_OVER:
			type = ToastHelper.ToastType.TYPE_CHALLENGES;
			break;
			default:
				type = ToastHelper.ToastType.TYPE_OTHER;
				break;
		}
		ToastHelper.showToast(listener.connection.manager.context, type, message);
		return null;
	}
}
