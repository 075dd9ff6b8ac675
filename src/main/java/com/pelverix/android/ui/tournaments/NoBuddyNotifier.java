/*
 * Callable that BuddyWaitTask runs on the UI thread; it shows a challenges-style toast telling the
 * player that no buddy has arrived.
 */
package com.pelverix.android.ui.tournaments;

import android.content.Context;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.elements.ToastHelper;

import java.util.concurrent.Callable;

final class NoBuddyNotifier implements Callable<Void>
{
	final BuddyWaitTask task;
	
	NoBuddyNotifier(BuddyWaitTask task)
	{
		this.task = task;
	}
	
	@Override
	public Void call()
	{
		// Reaches the dialog through the task to use its hosting activity as the toast context.
		final Context context = task.dialog.getActivity();
		final String message = LocalizedStrings.getStringById(R.string.np__string_service_loading_no_buddy_arrived_notification_key);
		ToastHelper.showToast(context, ToastHelper.ToastType.TYPE_CHALLENGES, message);
		// A Void callable can only return null.
		return null;
	}
}
