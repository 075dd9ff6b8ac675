/*
 * Ends the picture spinner after the fallback load attempt, whatever its outcome. It stops the
 * parent's progress drawable and hides the owner's progress bar.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.common.ImageLoader.LoadCallback;

final class DefaultPictureLoadListener implements LoadCallback {

	private final PictureLoadListener parent;

	DefaultPictureLoadListener(final PictureLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(boolean success) {
		parent.pictureDrawable.stop();
		parent.owner.pictureProgress.setVisibility(View.INVISIBLE);
	}

}
