/*
 * Forwards a click on an ad's create-match button to the AdClickListener given at construction,
 * and does nothing when that listener is null.
 */
package com.pelverix.android.ui.ads;

import android.view.View;

final class CreateMatchButtonListener implements View.OnClickListener {
	final AdClickListener listener;
	final AdItemViewHolder holder;

	CreateMatchButtonListener(AdItemViewHolder holder, AdClickListener clickListener) {
		this.listener = clickListener;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		if (listener != null) {
			listener.onClick(view);
		}
	}
}
