/*
 * Completes a random-mode join once a tournament is picked by storing it on the request and
 * dispatching it with no extra integer or text.
 */
package com.pelverix.android.ui.challenge;

import android.support.v4.app.Fragment;

import com.pelverix.android.model.Tournament;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.ui.dialogs.DialogHost;

final class RandomJoinCallback implements ChallengeJoiner.TournamentChooser {
    final TournamentGame request;
    
    RandomJoinCallback(TournamentGame request) {
        this.request = request;
    }
    
    @Override
    public <T extends Fragment & DialogHost> void onTournamentChosen(T caller, Tournament t) {
        request.tournament = t;
        ChallengeJoiner.dispatchChallenge(caller, request, null, null);
    }
}
