/*
 * Completes the fade-out that the continue button starts, and then restarts the wait for
 * opponents.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;
import android.view.animation.Animation;

final class HideSyncWaitAnimationListener implements Animation.AnimationListener {
	
	final TournamentLoadingDialog dialog;
	
	HideSyncWaitAnimationListener(TournamentLoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.syncWaitContainer.setVisibility(View.GONE);
		// startSyncTimeout itself calls showConnecting, which sets rotationAnimator, so the next
		// call returns early.
		dialog.startSyncTimeout();
		dialog.showConnecting();
	}
}
