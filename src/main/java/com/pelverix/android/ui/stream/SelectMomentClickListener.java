package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.sharemoments.ShareMomentsManager;

import java.util.ArrayList;
import java.util.Queue;

/**
 * Listener attached to the upload image button in the game stream post dialog.
 */
final class SelectMomentClickListener implements View.OnClickListener {
	
	private final GameStreamPostDialog owner;
	private final ShareMomentsManager momentsManager;

	/**
	 * Create the listener.
	 * @param owner Dialog to react on the selected moment if any.
	 * @param momentsManager The moments manager.
	 */
	SelectMomentClickListener(final GameStreamPostDialog owner, final ShareMomentsManager momentsManager) {
		this.owner = owner;
		this.momentsManager = momentsManager;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		// Log the event.
		Analytics.logEvent("NPA_POST_SELECT_MOMENT_PRESSED");
		
		// The queue is read at click time; when it is empty, the click only logs the event.
		final Queue<String> moments = this.momentsManager.getQueue();
		if (!moments.isEmpty()) {
			// We have moments, let the user select the moment to upload.
			final SelectMomentDialog dialog = new SelectMomentDialog();
			// Copied into a new list, so the picker works on a snapshot that later queue changes
			// do not touch.
			dialog.setMoments(new ArrayList<String>(moments));
			dialog.setListener(new MomentPickedListener(this.owner));
			// When the picker is dismissed, ReturnToPostListener gives keyboard focus back to the
			// post dialog.
			this.owner.openDialog(dialog, dialog.getTag(), new ReturnToPostListener(this.owner));
		}
	}
}
