/*
 * Lets a SignUpDialog report its result code to a ChallengeDialogCallback, passing the integer
 * through unchanged.
 */
package com.pelverix.android.ui.credentials;

/**
 * Adapt the result-code to the ChallengeDialogCallback
 */
final class CallbackAdapter implements SignUpDialog.ResultCallback {
    final ChallengeDialogs.ChallengeDialogCallback callback;

    CallbackAdapter(ChallengeDialogs.ChallengeDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(int result) {
        // A null callback is allowed, and the result is then dropped.
        if (callback != null)
            callback.onResult(result);
    }
}
