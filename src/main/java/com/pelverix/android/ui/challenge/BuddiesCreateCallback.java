/*
 * Converts the result of creating a buddies match into the CreateCallback form. A holder yields
 * its id, while a null holder or a reported failure both become onFailure on the wrapped callback.
 */
package com.pelverix.android.ui.challenge;

import com.pelverix.android.challenge.Holder;
import com.pelverix.android.challenge.MatchIdHolder;
import com.pelverix.android.challenge.MatchManager;

final class BuddiesCreateCallback implements MatchManager.MatchCallback {
    final ChallengeJoiner.CreateCallback callback;
    
    BuddiesCreateCallback(ChallengeJoiner.CreateCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onFailure() {
        callback.onFailure();
    }
    
    @Override
    public void onSuccess(Holder h) {
        MatchIdHolder child = (MatchIdHolder) h;
        if (null != child) {
            callback.onSuccess(child.getId());
        } else {
            callback.onFailure();
        }
    }
}
