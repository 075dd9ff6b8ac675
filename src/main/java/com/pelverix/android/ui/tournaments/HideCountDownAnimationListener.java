/*
 * Animation listener for the countdown fade-out that showConnecting starts; only the end callback
 * does anything.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;
import android.view.animation.Animation;

final class HideCountDownAnimationListener implements Animation.AnimationListener {
	
	final TournamentLoadingDialog dialog;
	
	HideCountDownAnimationListener(TournamentLoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// An AlphaAnimation does not change visibility, so the container is set GONE when the fade
		// ends, which lets showCountDown show it again later.
		dialog.countDownContainer.setVisibility(View.GONE);
	}
}
