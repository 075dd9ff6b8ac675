/*
 * When the spinner animation ends, this stops the owner's progress wheel and starts a
 * ResultsCountdownTimer, storing it in the owner.
 */
package com.pelverix.android.ui.tournaments;

import android.view.animation.Animation;

final class SpinnerAnimationListener implements Animation.AnimationListener {

	final TournamentLoadingDialog owner;

	final int              position;

	SpinnerAnimationListener(@SuppressWarnings("hiding") TournamentLoadingDialog owner, @SuppressWarnings("hiding") int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onAnimationStart(Animation arg0) {}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationEnd(Animation arg0) {
			owner.progressWheel.stopSpinning();
			// position is passed as the countdown length in milliseconds; for example, 5000 runs a
			// five-second countdown.
			owner.countDownTimer = new ResultsCountdownTimer(this, position);
			owner.countDownTimer.start();			
	}
}
