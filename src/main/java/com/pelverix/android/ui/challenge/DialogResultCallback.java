/*
 * Continues an asynchronous challenge after the sign-up prompt shown to a signed-out user. Only a
 * positive button result creates the async challenge; any other result drops the request with no
 * further action.
 */
package com.pelverix.android.ui.challenge;

import android.support.v4.app.Fragment;

import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogResult;

final class DialogResultCallback<T extends Fragment & DialogHost> implements ChallengeDialogs.ChallengeDialogCallback {
    final T fragment;
    final TournamentGame request;
    
    DialogResultCallback(T fragment, TournamentGame request) {
        this.fragment = fragment;
        this.request = request;
    }
    
    @Override
    public void onResult(int button) {
        if (button == DialogResult.POSITIVE) {
            ChallengeJoiner.createAsyncChallenge(fragment, request);
        }
    }
}
