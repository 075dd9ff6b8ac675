package com.pelverix.android.push;

import android.content.Context;

import com.pelverix.android.NextpeerPushService;
import com.pelverix.android.push2.PushMessageType;

/**
 * Both callbacks pass their work as a Callable to com.a.ae.a with com.a.ae.b. The context from the
 * service is unused; toasts use the BadgeService context.
 */
final class PushServiceListenerAdapter implements NextpeerPushService.PushServiceListener{
	final PushServiceConnection connection;
	
	PushServiceListenerAdapter(PushServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void onBadgeReceived(final NextpeerPushService.NPPushServiceBadgeType badgeType) {
		com.a.ae.a(new BadgeTask(this, badgeType), com.a.ae.b);
	}

	@Override
	public final void onPushRecieved(Context context, PushMessageType  type, String data) {
		com.a.ae.a(new InGameNoticeTask(this,  type, data), com.a.ae.b);
	}
}
