package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.view.View.OnClickListener;

final class SaveProfileClickListener implements OnClickListener {
	
	final EditUserProfileFragment fragment;
	
	/* package */SaveProfileClickListener(final EditUserProfileFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View view) {
		// Saves the fragment's profile with the form's edits at the moment of the click; the
		// button passes nothing of its own.
		fragment.saveProfile(fragment.profile);
	}
}
