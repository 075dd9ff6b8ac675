/*
 * Handles the buddies button. The subclass hook always runs first, and a buddies dialog for the
 * profile's user id opens only when the subclass returns a non-zero buddies mode.
 */
package com.pelverix.android.ui.userprofile;

import android.os.Bundle;
import android.view.View;

import com.pelverix.android.ui.buddies.UserBuddiesDialog;

final class BuddiesClickListener implements View.OnClickListener {

	private final BaseUserProfileFragment owner;

	BuddiesClickListener(BaseUserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.onBuddiesPressed();
		final int buddiesMode = owner.getBuddiesMode();
		// With mode 0, only the onBuddiesPressed hook runs and no dialog is shown.
		if (buddiesMode != 0) {
			final UserBuddiesDialog dialog = new UserBuddiesDialog();
			final String userId = owner.getUserDetails().userId;
			// A null user id throws before any dialog is built or shown.
			if (userId == null) {
				throw new IllegalArgumentException("putUriInBundle has to accept userId, not null");
			}
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_KEY_USER_ID", userId);
			dialog.setArguments(bundle);
			owner.showDialogFrom(dialog, "UserBuddies");
		}
	}

}
