package com.pelverix.android.push;

import android.content.Context;

import com.pelverix.android.NextpeerPushService;
import com.pelverix.android.push2.PushMessageType;

/**
 * Both callbacks pass their work as a Callable to bolts.Task.call with bolts.Task.UI_THREAD_EXECUTOR. The context from the
 * service is unused; toasts use the BadgeService context.
 */
final class PushServiceListenerAdapter implements NextpeerPushService.PushServiceListener{
	final PushServiceConnection connection;
	
	PushServiceListenerAdapter(PushServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void onBadgeReceived(final NextpeerPushService.NPPushServiceBadgeType badgeType) {
		bolts.Task.call(new BadgeTask(this, badgeType), bolts.Task.UI_THREAD_EXECUTOR);
	}

	@Override
	public final void onPushRecieved(Context context, PushMessageType  type, String data) {
		bolts.Task.call(new InGameNoticeTask(this,  type, data), bolts.Task.UI_THREAD_EXECUTOR);
	}
}
