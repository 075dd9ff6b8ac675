/*
 * Completes a buddies challenge creation that was started together with a fullscreen progress
 * dialog. Either outcome dismisses that dialog first. A failure then shows an error message on the
 * activity, and a success records the challenge id and opens the tournament loading dialog.
 */
package com.pelverix.android.ui.challenge;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.pelverix.android.R;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogUtils;
import com.pelverix.android.ui.dialogs.FullscreenProgressDialog;

final class ChallengeCreateCallback<T extends Fragment & DialogHost> implements ChallengeJoiner.CreateCallback {
    /**
     * The failure dialog is shown on this activity, which was captured when the request was
     * dispatched.
     */
    final Activity activity;
    final T fragment;
    final TournamentGame request;
    final FullscreenProgressDialog loadingDialog;
    
    ChallengeCreateCallback(FullscreenProgressDialog loadingDialog, TournamentGame request, T fragment, Activity activity) {
        this.loadingDialog = loadingDialog;
        this.request = request;
        this.fragment = fragment;
        this.activity = activity;
    }
    
    @Override
    public void onFailure() {
        loadingDialog.dismiss();
        DialogUtils.showDialog(activity, 0, R.string.np__string_service_challenges_status_creation_failed_label_key, 0, 0, null, null);
    }
    
    @Override
    public void onSuccess(Integer challengeId) {
        loadingDialog.dismiss();
        request.challengeId = challengeId;
        ChallengeJoiner.openTournamentLoading(fragment, request);
    }
}
