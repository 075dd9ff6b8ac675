package com.pelverix.android.ui.ads;

/**
 * Listener which is called when the install button of an ad is clicked.
 *
 */
public interface OnAdActionListener {
	/**
	 * Called after the install details of the ad have been requested.
	 */
	void onDone();
}
