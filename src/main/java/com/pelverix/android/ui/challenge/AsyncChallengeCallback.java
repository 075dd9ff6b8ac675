/*
 * Receives the outcome of creating an asynchronous challenge. On failure it shows an error dialog
 * on the fragment's activity. On success it stores the new challenge id on the request and opens
 * the tournament loading dialog.
 */
package com.pelverix.android.ui.challenge;

import android.support.v4.app.Fragment;

import com.pelverix.android.R;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogUtils;

final class AsyncChallengeCallback<T extends Fragment & DialogHost> implements ChallengeJoiner.CreateCallback {
    final T fragment;
    final TournamentGame request;
    
    AsyncChallengeCallback(TournamentGame request, T fragment) {
        this.request = request;
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure() {
        DialogUtils.showDialog(fragment.getActivity(), 0, R.string.np__string_service_challenges_status_async_creation_failed_label_key, 0, 0, null, null);
    }
    
    @Override
    public void onSuccess(Integer challengeId) {
        // The id has to be on the request before openTournamentLoading puts the request into the
        // dialog arguments.
        request.challengeId = challengeId;
        ChallengeJoiner.openTournamentLoading(fragment, request);
    }
}
