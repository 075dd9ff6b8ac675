/*
 * Callable run on the UI thread after a successful post. It shows a localized "just posted" toast
 * over the activity of the dialog held by the PublishCallback.
 */
package com.pelverix.android.ui.sharemoments;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.elements.ToastHelper;

import java.util.concurrent.Callable;

final class JustPostedToast implements Callable<Object> {
	
	final PublishCallback callback;
	
	JustPostedToast(final PublishCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public Object call() {
		ToastHelper.showToast(this.callback.dialog.getActivity(), 
				              ToastHelper.ToastType.TYPE_OTHER, 
				              null,
				              LocalizedStrings.getStringById(R.string.np__string_service_share_moments_just_posted_label_key));
		// Returns null because the task produces no result; only the toast matters.
		return null;
	}
}
