/*
 * Menu action for picking an existing photo. It builds the platform pick intent and, if some app
 * can handle it, starts it through ActivityResultRouter with GalleryResultCallback; otherwise it
 * reports a cancel.
 */
package com.pelverix.android.ui.avatar;

import android.content.Intent;
import android.view.MenuItem;

import com.pelverix.android.ui.dialogs.ActivityResultRouter;

final class PickPhotoClickListener implements MenuItem.OnMenuItemClickListener {

	final AvatarChooser chooser;

	PickPhotoClickListener(AvatarChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		
		Intent intent = AvatarChooser.createPickIntent(this.chooser.activity);
		
		if (this.chooser.canResolve(intent)) {

			ActivityResultRouter
			.getInstance()
			.startForResult(this.chooser.activity, intent, 100, new GalleryResultCallback(this.chooser));
		
		}
		else {
			this.chooser.notifyCancel(true);
		}
		
		// Returning false leaves the menu click unconsumed by this listener.
		return false;
	}
}
