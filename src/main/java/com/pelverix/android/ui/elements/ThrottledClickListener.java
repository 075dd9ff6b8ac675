/*
 * Forwards tile clicks to the adapter's listener at most once per 1000 ms of elapsedRealtime. The
 * timestamp lives in the adapter, so all tiles of one adapter share one window.
 */
package com.pelverix.android.ui.elements;

import android.os.SystemClock;
import android.view.View;

final class ThrottledClickListener implements View.OnClickListener {
	
	final TileAdapter adapter;
	
	ThrottledClickListener(final TileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View view) {
		if ((SystemClock.elapsedRealtime() - this.adapter.lastClickTime) < 1000) {
			// Ignore clicks that come within one second
			// of the previous accepted click.
			return;
		}
		// The time is recorded even when no listener is set. With clicks at 5000, 5800 and 6000
		// ms, the second is dropped and the third passes, since 1000 is not below 1000.
		this.adapter.lastClickTime = SystemClock.elapsedRealtime();
		if (this.adapter.clickListener != null) {
			this.adapter.clickListener.onClick(view);
		}
	}
}
