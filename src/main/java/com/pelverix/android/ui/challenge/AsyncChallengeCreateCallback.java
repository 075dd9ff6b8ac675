/*
 * Adapts a MatchManager result to a ChallengeJoiner.CreateCallback by turning the returned holder
 * into a challenge id, or into a failure.
 */
package com.pelverix.android.ui.challenge;

import com.pelverix.android.challenge.Holder;
import com.pelverix.android.challenge.MatchIdHolder;
import com.pelverix.android.challenge.MatchManager;

final class AsyncChallengeCreateCallback implements MatchManager.MatchCallback {
    final ChallengeJoiner.CreateCallback callback;
    
    AsyncChallengeCreateCallback(ChallengeJoiner.CreateCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onFailure() {
        callback.onFailure();
    }
    
    @Override
    public void onSuccess(Holder h) {
        MatchIdHolder challengeId = (MatchIdHolder) h; 
        // A null holder casts without error and is reported as a failure, so onSuccess is only
        // reached when a holder is present.
        if (null != challengeId) {
            callback.onSuccess(challengeId.getId());
        } else {
            callback.onFailure();
        }
    }
}
