/*
 * Menu action that opens the avatar picker dialog; returning false leaves the click unconsumed by
 * the listener.
 */
package com.pelverix.android.ui.avatar;

import android.view.MenuItem;

final class SelectAvatarClickListener implements MenuItem.OnMenuItemClickListener {
	final AvatarChooser chooser;
	
	SelectAvatarClickListener(AvatarChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		this.chooser.showAvatarPicker();
		return false;
	}
}
