/*
 * A one-shot global layout listener installed by awaitLayout: on the first layout pass it reports
 * the view's size, then unregisters itself.
 */
package com.pelverix.android.ui.dialogs;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final BaseDialogFragment owner;
	final View view;
	final BaseDialogFragment.OnLayoutSizeListener listener;

	LayoutSizeListener(BaseDialogFragment owner, View view, BaseDialogFragment.OnLayoutSizeListener listener) {
		this.owner = owner;
		this.view = view;
		this.listener = listener;
	}

	@Override
	public final void onGlobalLayout() {
		// The size is read inside the layout callback, after the view has been laid out.
		final int w = view.getWidth();
		final int h = view.getHeight();

		listener.onLayoutSize(w, h);

		/* Remove the layout listener. */
		if (Build.VERSION.SDK_INT >= 16) {
			// API 16 renamed the removal method, so the older name is used below that level.
			view.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		} else {
			view.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}
	}

}
