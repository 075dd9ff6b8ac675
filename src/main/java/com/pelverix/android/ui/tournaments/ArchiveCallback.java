/*
 * Receives the archive outcome for one long-pressed match and removes that match from the
 * challenges adapter only on success. A failure leaves the list unchanged.
 */
package com.pelverix.android.ui.tournaments;

import com.pelverix.android.challenge.Match;
import com.pelverix.android.challenge.MatchManager;

final class ArchiveCallback implements MatchManager.ArchiveCallback {
	
	private final ChallengeLongClickListener parent;
	private final Match item;
	
	ArchiveCallback(@SuppressWarnings("hiding") ChallengeLongClickListener parent, @SuppressWarnings("hiding") Match item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			parent.fragment.adapter.remove(item);
		}				
	}
}
