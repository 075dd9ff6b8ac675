/*
 * Ends the connecting indicator once its fade-out finishes, then offers the lengthy sync wait
 * panel.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;
import android.view.animation.Animation;

final class HideOpponentsIndicatorAnimationListener implements Animation.AnimationListener {
	final TournamentLoadingDialog dialog;
	
	HideOpponentsIndicatorAnimationListener(TournamentLoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The infinite rotation is stopped and the field cleared, because showConnecting returns
		// early while rotationAnimator is non-null.
		if (dialog.rotationAnimator != null) {
			dialog.rotationAnimator.end();
		}
		dialog.rotationAnimator = null;
		dialog.indicatorContainer.setVisibility(View.GONE);
		// showSyncWait does nothing if the panel is already visible or an opponent arrived
		// meanwhile.
		dialog.showSyncWait();
	}
}
