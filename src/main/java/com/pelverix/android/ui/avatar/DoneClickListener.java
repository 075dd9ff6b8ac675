/*
 * Handles the done button: a selected avatar goes to the dialog callback, then the approval is
 * logged and the dialog closes. With nothing selected, it still logs and closes without notifying.
 */
package com.pelverix.android.ui.avatar;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.credentials.ImageSource;

final class DoneClickListener implements View.OnClickListener {
	final SelectAvatarDialog dialog;
	
	DoneClickListener(SelectAvatarDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		ImageSource selectedAvatar = this.dialog.adapter.getSelectedItem();
		if (selectedAvatar != null) {
			this.dialog.callback.onSelected(this.dialog.adapter.getSelectedItem());
		}
		
		Analytics.logEvent("NPA_AVATAR_SELECTOR_APPROVED");
		this.dialog.closeDialog();
	}
}
