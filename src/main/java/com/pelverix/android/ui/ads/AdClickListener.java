package com.pelverix.android.ui.ads;

import android.view.View;

/**
 * Notifies about a click on the create match button of an ad.
 *
 */
public interface AdClickListener {
	/**
	 * Called whenever the button is clicked.
	 */
	void onClick(View view);
}
