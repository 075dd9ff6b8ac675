package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

/**
 * Cancel click listener for canceling the unbuddy request.
 *
 */
final class UnbuddyCancelListener implements View.OnClickListener {

	final UnbuddyClickListener clickListener;
	
	/**
	 * Creates a new cancel listener
	 * @param clickListener The click listener that is responsible for this class.
	 */
	UnbuddyCancelListener(UnbuddyClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(View v) {
		// Cancelling leaves relationStatus and the button untouched; only the analytics event is
		// recorded.
		Analytics.track("NPA_OPPONENT_ABOUT_TO_UNBUDDY_ALERT_CANCELLED");
	}

}
