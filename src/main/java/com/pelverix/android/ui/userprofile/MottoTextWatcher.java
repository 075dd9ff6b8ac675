/*
 * Logs a motto fill event on the first text change after the field gains focus, pairing with
 * MottoFocusListener through the fragment's mottoChanged flag.
 */
package com.pelverix.android.ui.userprofile;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelverix.android.analytics.Analytics;

final class MottoTextWatcher implements TextWatcher {
	
	final EditUserProfileFragment fragment;
	
	/* package */MottoTextWatcher(final EditUserProfileFragment fragment) {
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
		// Resetting the flag stops later keystrokes from logging again until the field gains focus
		// once more.
		if (fragment.mottoChanged) {
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_FILLED_MOTTO");
			fragment.mottoChanged = false;
		}
	}
}
