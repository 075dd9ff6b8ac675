/*
 * Logs when the display name field gains focus and sets the fragment's usernameChanged flag, which
 * DisplayNameTextWatcher clears on the next text change so one fill event is logged per focus.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.pelverix.android.analytics.Analytics;

final class DisplayNameFocusListener implements OnFocusChangeListener {
	
	final EditUserProfileFragment fragment;
	
	/* package */DisplayNameFocusListener(final EditUserProfileFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_FOCUS_ON_DISPLAY_NAME");
			fragment.usernameChanged = true;
		}
	}
	
}
