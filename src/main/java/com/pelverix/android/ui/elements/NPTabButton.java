package com.pelverix.android.ui.elements;

import android.content.Context;
import android.widget.ImageButton;

import com.pelverix.android.R;

/**
 * Image button that can switch to an additional badged drawable state.
 */
public class NPTabButton extends ImageButton {
	/**
	 * Extra drawable state merged in while badged, so drawable selectors can match it.
	 */
	private static final int[] BADGED_STATE = { R.attr.np__isBadged };

	private boolean badged = false;

	public NPTabButton(Context context) {
		super(context);
	}

	/**
	 * @param badged
	 *            whether the badged drawable state should be used.
	 */
	public final void setBadged(boolean badged) {
		// Refreshes the drawable state only on a real change. Setting the same value again does no
		// work.
		if (this.badged != badged) {
			this.badged = badged;
			this.refreshDrawableState();
		}
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		final int[] result;

		if (badged) { // The button is badged, add our custom state.
			// Asks for one extra slot so mergeDrawableStates has room for the single badged state.
			result = super.onCreateDrawableState(extraSpace + 1);
			mergeDrawableStates(result, BADGED_STATE);
		}
		else { // No special state.
			result = super.onCreateDrawableState(extraSpace);
		}

		return result;
	}
}
