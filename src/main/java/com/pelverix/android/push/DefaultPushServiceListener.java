/*
 * A push listener that turns each received push into a PushNotification and shows it with the
 * given context. Badge events are ignored.
 */
package com.pelverix.android.push;

import android.content.Context;

import com.pelverix.android.NextpeerPushService;
import com.pelverix.android.push2.PushMessageType;
import com.pelverix.android.push2.PushNotification;

public final class DefaultPushServiceListener implements NextpeerPushService.PushServiceListener {

	@Override
	public final void onPushRecieved(Context context, PushMessageType type, String data) {
		PushNotification message = new PushNotification(type, data);
		message.show(context);
	}
	
	@Override
	public final void onBadgeReceived(NextpeerPushService.NPPushServiceBadgeType badge) {}
}
