package com.pelverix.android.ui.userprofile;

import android.app.Activity;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.elements.ToastHelper;
import com.pelverix.android.ui.elements.ToastHelper.ToastType;

import java.util.concurrent.Callable;

/**
 * Class that handles the showing of the added buddy notification.
 *
 */
final class AddBuddyNotificationTask implements Callable<Void> {

	final AddBuddyResultCallback resultCallback;
	
	/**
	 * Creates a new notification task for added buddies.
	 * 
	 * @param resultCallback the parent callback.
	 */
	AddBuddyNotificationTask(AddBuddyResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	}
	
	@Override
	public Void call() {
		// The activity is read when the task runs, not when it was created. getActivity() returns
		// null if the fragment is no longer attached by then.
		final Activity activity = resultCallback.content.getActivity();
		ToastHelper.showToast(
				activity, 
				ToastType.TYPE_BUDDIES, 
				LocalizedStrings.getStringById(R.string.np__string_service_oponent_profile_button_add_buddy_notification_title_key),
				LocalizedStrings.getStringById(R.string.np__string_service_oponent_profile_button_add_buddy_notification_text_key));
		// Callable<Void> must return a value, and null is the only value of Void.
		return null;
	}

}
