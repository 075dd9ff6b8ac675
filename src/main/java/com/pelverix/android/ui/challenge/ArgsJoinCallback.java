/*
 * Holds a pending challenge request and its extra integer and string until a tournament is chosen,
 * then passes all three on to ChallengeJoiner.dispatchChallenge.
 */
package com.pelverix.android.ui.challenge;

import android.support.v4.app.Fragment;

import com.pelverix.android.model.Tournament;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.ui.dialogs.DialogHost;

final class ArgsJoinCallback implements ChallengeJoiner.TournamentChooser {
    final Integer integer;
    final String string;
    final TournamentGame request;
    
    ArgsJoinCallback(TournamentGame request, Integer i, String s) {
        this.request = request;
        integer = i;
        string = s;
    }
    
    @Override
    public <Y extends Fragment & DialogHost> void onTournamentChosen(Y caller, Tournament t) {
        // The request is changed in place, so the tournament must be set before dispatch reads it.
        request.tournament = t;
        ChallengeJoiner.dispatchChallenge(caller, request, integer, string);
    }
}
