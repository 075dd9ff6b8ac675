/*
 * Logs a display-name fill event on the first text change after the field gains focus;
 * DisplayNameFocusListener sets usernameChanged and this watcher clears it.
 */
package com.pelverix.android.ui.userprofile;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelverix.android.analytics.Analytics;

final class DisplayNameTextWatcher implements TextWatcher {
	
	final EditUserProfileFragment fragment;
	
	/* package */DisplayNameTextWatcher(final EditUserProfileFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		
	}
	
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
		
	}
	
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Clearing the flag limits logging to one event per focus gain; further typing logs
		// nothing until the field gains focus again.
		if (fragment.usernameChanged) {
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_FILLED_DISPLAY_NAME");
			fragment.usernameChanged = false;
		}
		
	}
}
