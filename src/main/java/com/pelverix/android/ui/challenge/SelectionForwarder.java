/*
 * Bridges the selector dialog's listener to a TournamentChooser and passes the dialog itself as
 * the host, which works because the dialog is both a Fragment and a DialogHost.
 */
package com.pelverix.android.ui.challenge;

import com.pelverix.android.model.Tournament;

final class SelectionForwarder implements TournamentSelectorDialog.TournamentSelectedListener {
    final ChallengeJoiner.TournamentChooser chooser;
    
    SelectionForwarder(ChallengeJoiner.TournamentChooser chooser) {
        this.chooser = chooser;
    }
    
    @Override
    public void onTournamentSelected(TournamentSelectorDialog caller, Tournament t) {
        chooser.onTournamentChosen(caller, t);
    }
}
