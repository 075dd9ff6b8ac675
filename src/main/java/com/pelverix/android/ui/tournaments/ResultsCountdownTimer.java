/*
 * Counts down in one-second ticks and copies the remaining whole seconds into the owning
 * TournamentLoadingDialog, refreshing its display or hiding it and resetting it at zero.
 */
package com.pelverix.android.ui.tournaments;

import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

final class ResultsCountdownTimer extends CountDownTimer {
	
	private final SpinnerAnimationListener parent;
	
	ResultsCountdownTimer(
		@SuppressWarnings("hiding") SpinnerAnimationListener parent, 
		long countDownInMillis) {
		super(countDownInMillis, 1000L);
		this.parent = parent;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		
		// toSeconds truncates: 4500 ms gives 4, while 800 ms gives 0, which hides the container
		// and resets.
		parent.owner.countDownSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);				
		
		if (parent.owner.countDownSeconds <= 0L) {
				parent.owner.countDownContainer.setVisibility(View.GONE);
				parent.owner.resetCountDown();
		} else {
			parent.owner.updateCountDown();
		}
	}

	@Override
	public final void onFinish() {}
}
