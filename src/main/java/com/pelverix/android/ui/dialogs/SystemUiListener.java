/*
 * Installed by DialogUtils.setFullscreen on a dialog's decor view; whenever system UI visibility
 * changes, it hides the system bars again.
 */
package com.pelverix.android.ui.dialogs;

import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;

/** Maintain the full screen flag during transitions. */
final class SystemUiListener implements OnSystemUiVisibilityChangeListener {

	final View view;

	SystemUiListener(View view) {
		this.view = view;
	}

	@Override
	public final void onSystemUiVisibilityChange(int visibility) {
		// The visibility argument is ignored, and hideSystemUi does nothing below API 19.
		DialogUtils.hideSystemUi(view);
	}

}
