package com.pelverix.android.ui.tournaments;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.challenge.ChallengeJoiner;

/**
 * A callback executed when "Challenge Again" button was clicked.
 */
final class ChallengeAgainClickListener implements View.OnClickListener {

    /**
     * Current screen.
     */
    final StaticResultsFragment screen;

    /**
     * Creates a new callback.
     *
     * @param screen Current screen.
     */
    ChallengeAgainClickListener(final StaticResultsFragment screen) {

        this.screen =  screen;
    }

    @Override
    public final void onClick(final View button) {

        // The tap is tracked even with no game; without a game nothing else happens.
        Analytics.track("NPA_TOURNAMENT_RESULTS_STATIC_TAPPED_NEW_CHALLENGE");
        if (screen.game != null) {

            ChallengeJoiner.joinTournament(screen, screen.game);
        }
    }
}
