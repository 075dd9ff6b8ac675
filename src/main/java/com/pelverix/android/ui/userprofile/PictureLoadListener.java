/*
 * Ends the first profile picture load. On success it stops the spinner and hides the progress bar.
 * On failure it retries the same URL, passing the default player drawable resource, and hands
 * completion to DefaultPictureLoadListener.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.ImageLoader.LoadCallback;
import com.pelverix.android.common.ImageLoader.ScaleMode;
import com.pelverix.android.open.ui.NPCircularProgressDrawable;

final class PictureLoadListener implements LoadCallback {

	/**
	 * These fields are package-private so that DefaultPictureLoadListener can reach the drawable
	 * and the owner's progress bar.
	 */
	final BaseUserProfileFragment owner;
	
	final String imageUrl;
	
	final NPCircularProgressDrawable pictureDrawable;

	PictureLoadListener(final BaseUserProfileFragment owner, final String imageUrl, final NPCircularProgressDrawable progressDrawble) {
		this.owner = owner;
		this.imageUrl = imageUrl;
		this.pictureDrawable = progressDrawble;
	}

	@Override
	public final void onResult(final boolean success) {
		if (!success) {
			// The spinner keeps running during this second attempt; the fallback listener stops it
			// whatever that attempt returns.
			ImageLoader.getInstance().loadWithCallback(imageUrl, owner.pictureView, ScaleMode.FIT_CENTER, 0, R.drawable.np__ic_default_player_profile, false, new DefaultPictureLoadListener(this));
		} else {
			pictureDrawable.stop();
			owner.pictureProgress.setVisibility(View.INVISIBLE);
		}
	}

}
