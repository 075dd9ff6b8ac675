package com.pelverix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the click on a push notification (push2/NotificationTask) and opens the dashboard on what
 * the message names: the dashboard gets the message's bundle, whose "type" is its PushMessageType.
 */
public final class NextpeerBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle message = intent.getBundleExtra("Extra_Message_Bundle");
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK or Android refuses the start.
		final Intent dashboard = new Intent(context, NextpeerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A click without a message bundle still opens the dashboard, only with no target.
		if (message != null) {
			dashboard.putExtras(message);
		}
		context.startActivity(dashboard);
	}
}
