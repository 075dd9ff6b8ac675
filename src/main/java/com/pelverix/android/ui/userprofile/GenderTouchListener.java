/*
 * Logs the first touch on the gender field and sets the fragment's suppressGenderChange flag; this
 * listener never clears the flag, so later touches log nothing.
 */
package com.pelverix.android.ui.userprofile;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelverix.android.analytics.Analytics;

final class GenderTouchListener implements OnTouchListener {
	
	final EditUserProfileFragment fragment;
	
	/* package */GenderTouchListener(final EditUserProfileFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		
		if (!fragment.suppressGenderChange) {
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_FOCUS_ON_GENDER");
			fragment.suppressGenderChange = true;
		}
		
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}
}
