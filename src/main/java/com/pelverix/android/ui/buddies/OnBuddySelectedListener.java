package com.pelverix.android.ui.buddies;

/**
 * Buddy item listener.
 *
 */
interface OnBuddySelectedListener {
	/**
	 * Called when buddy was selected.
	 */
	void onBuddySelected(String id);
}
