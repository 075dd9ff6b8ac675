/*
 * Click handler for the quick play footer button: logs the tap and asks ChallengeJoiner to join a
 * random tournament on behalf of the stream fragment.
 */
package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.challenge.ChallengeJoiner;

final class StartGameClickListener implements View.OnClickListener {
	final StreamFragment fragment;

	StartGameClickListener(StreamFragment streamFragment) {
		fragment = streamFragment;
	}

	@Override
	public final void onClick(View v) {
		Analytics.logEvent("NPA_STREAM_TAPPED_START_GAME");
        ChallengeJoiner.joinRandomTournament(fragment);
	}
}
