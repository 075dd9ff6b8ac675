/*
 * Reports a press on a buddy row's button to the item's OnBuddySelectedListener, passing the
 * holder's buddyId. A null listener means the click is ignored.
 */
package com.pelverix.android.ui.buddies;

import android.view.View;

final class BuddyItemClickHandler implements View.OnClickListener {

	final BuddyItemHolder buddyHolder;
	final BuddyListItem item;

	/**
	 * Constructor.
	 */
	BuddyItemClickHandler(final BuddyItemHolder holder, final BuddyListItem item) {
		buddyHolder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		OnBuddySelectedListener listener = item.getListener();
		if (listener != null) {
			listener.onBuddySelected(buddyHolder.buddyId);
		}
	}
}
