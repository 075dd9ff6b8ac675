/*
 * Handles the outcome of a post. On success it hides progress, dismisses the badge, schedules the
 * confirmation toast and closes the dialog. On failure it hides progress and shows a no-network
 * message, leaving the dialog open so the user can try again.
 */
package com.pelverix.android.ui.sharemoments;

import com.pelverix.android.R;
import com.pelverix.android.push.BadgeService;
import com.pelverix.android.feed.MyStream;

final class PublishCallback implements MyStream.PostCallback {
	
	final ShareMomentsDialog dialog;
	
	PublishCallback(final ShareMomentsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onSuccess() {
		this.dialog.hideProgress();
		BadgeService.getInstance().dismissBadge();
		
		// The toast is scheduled through bolts.Task with bolts.Task.UI_THREAD_EXECUTOR before the dialog closes.
		bolts.Task.call(new JustPostedToast(this), bolts.Task.UI_THREAD_EXECUTOR);
		
		this.dialog.closeDialog();
	}
	
	@Override
	public void onFailure() {
		this.dialog.hideProgress();
		this.dialog.showMessage(R.string.np__string_service_general_no_network_dialog_text_key);
	}
}
