/*
 * Shows the results of one challenge Match in the list supplied by BaseResultsFragment and offers
 * a button to challenge again. setResults stores the match and game before the fragment is shown,
 * and onSaveInstanceState writes both to the Bundle while onCreate reads them back, so they
 * survive recreation. onFirstShow turns each MatchUser into a ResultPlayerItem for the shared
 * adapter. onCreateView relabels the play-again button to start a new challenge through
 * ChallengeAgainClickListener, which reads the game field. Player taps and session end are
 * reported to Analytics.
 */
package com.pelverix.android.ui.tournaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.challenge.Match;
import com.pelverix.android.challenge.MatchUser;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.profile.UserManager;

/**
 * Fragment that shows an individual challenge results.
 */
public final class StaticResultsFragment extends BaseResultsFragment {

    /**
     * UI tracking screen name.
     */
    protected static final String SCREEN_NAME = "TournamentStaticResults";

    /**
     * Key used to persist the challenge match we are displaying results for.
     */
    private static final String KEY_MATCH = "tournament.static.results.match";

    /**
     * Key used to persist the game for which we are displaying results for.
     */
    private static final String KEY_GAME = "tournament.static.results.game";

    /**
     * Game for which we are displaying results for.
     */
    TournamentGame game;

    /**
     * Challenge match that we are going to show results for.
     */
    private Match match;

    @Override
    protected final String getScreenName() {

        return SCREEN_NAME;
    }

    /**
     * Prepares this fragment for display. Displays results for the given challenge match.
     *
     * @param match Challenge data.
     * @param game  Game for which to display results.
     */
    public final void setResults(final Match match, final TournamentGame game) {

        this.match = match;
        this.game = game;
    }

    /**
     * Returning true makes StaticModeBridge report static mode, so rows with no score use the
     * match score-not-available text.
     */
    @Override
    protected final boolean isChallengeable() {

        return true;
    }

    @Override
    protected final String getTitleText() {

        return LocalizedStrings.getStringById(R.string.np__string_service_results_static_title_key);
    }

    @Override
    protected final String getSubtitle() {

        return LocalizedStrings.getStringById(R.string.np__string_service_results_static_subtitle_label_key);
    }

    @Override
    protected final void onPlayerTapped(final String userId) {

        // The user id is compared with the signed-in profile's id only to choose which Analytics
        // event to send; a null id sends none.
        if (userId != null) {

            final String currentUserId = UserManager.getInstance().getUserProfile().userDetails.userId;

            if (userId.equals(currentUserId)) {

                Analytics.track("NPA_TOURNAMENT_RESULTS_STATIC_TAPPED_ON_CURRENT_PLAYER");

            } else {

                Analytics.track("NPA_TOURNAMENT_RESULTS_STATIC_TAPPED_ON_OTHER_PLAYER");
            }
        }
    }

    @Override
    protected final void onSessionEnd() {

        Analytics.track("NPA_TOURNAMENT_RESULTS_STATIC_CANCELLED");
        // The cancel event is tracked before the base class handles the end of the session.
        super.onSessionEnd();
    }

    @Override
    protected final void onFirstShow() {

        Analytics.track("NPA_TOURNAMENT_RESULTS_STATIC_DISPLAYED");

        // Display the match results.
        if (match != null) {

            final Match results = match;
            final ResultsListAdapter adapter = getResultsAdapter();

            // Users are added only while the adapter is empty, so showing the fragment again does
            // not list the same users twice.
            if (adapter.getCount() == 0) {

                for (final MatchUser user : results.getUsers()) {

                    adapter.add(new ResultPlayerItem(user));
                }
            }
        }

        super.onFirstShow();
    }

    @Override
    public final void onCreate(final Bundle icicle) {

        super.onCreate(icicle);
        // A null Bundle means a fresh start, so the values passed to setResults are kept;
        // otherwise the saved match and game replace them.
        if (icicle != null) {

            this.match = (Match) icicle.getSerializable(KEY_MATCH);
            this.game = (TournamentGame) icicle.getSerializable(KEY_GAME);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);
        // Null fields are not written, and onCreate then reads null back for the missing key.
        if (this.match != null) {

            outState.putSerializable(KEY_MATCH, match);
        }

        if (game != null) {

            outState.putSerializable(KEY_GAME, game);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle icicle) {

        final View view = super.onCreateView(inflater, container, icicle);

        final NPButton playAdditionalButton = getPlayAgainButton();
        // When getPlayAgainButton returns a button, its label and click handler are replaced with
        // the challenge-again ones.
        if (playAdditionalButton != null) {

            playAdditionalButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_results_button_challenge_again_key));
            playAdditionalButton.setOnClickListener(new ChallengeAgainClickListener(this));
        }

        return view;
    }
}
