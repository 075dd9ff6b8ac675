/*
 * Finishes the fade-in of the sync wait panel and then checks whether the panel is still needed.
 */
package com.pelverix.android.ui.tournaments;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class ShowSyncWaitAnimationListener implements Animation.AnimationListener {
	final TournamentLoadingDialog dialog;
	
	ShowSyncWaitAnimationListener(TournamentLoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// An opponent may arrive during the 200 ms fade, so the panel is hidden again and made
		// fully transparent.
		if (dialog.opponentsGrid.getChildCount() > 0) {
			dialog.syncWaitContainer.setVisibility(View.GONE);
			// setAlpha exists only from Honeycomb on, so older devices rely on GONE alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dialog.syncWaitContainer.setAlpha(0f);
			}
		} else {
			// Otherwise the panel stays until a button or an arriving opponent hides it.
			dialog.syncWaitContainer.setVisibility(View.VISIBLE);
		}
	}
}
