/*
 * Handles the dialog's back button by logging a cancel analytics event, telling the dialog
 * callback if one is set, and then closing the dialog.
 */
package com.pelverix.android.ui.avatar;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class BackClickListener implements View.OnClickListener {
	final SelectAvatarDialog dialog;
	
	BackClickListener(SelectAvatarDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		Analytics.logEvent("NPA_AVATAR_SELECTOR_CANCELLED");
		
		if (this.dialog.callback != null) {
			this.dialog.callback.onCancel();
		}
		
		this.dialog.closeDialog();
	}
}
