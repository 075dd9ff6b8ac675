/*
 * Handles the back button of the sign-in dialog by logging a cancellation event and closing the
 * owning SignInFragment dialog.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class SignInCancelClickListener implements View.OnClickListener {
    final SignInFragment owner;
    SignInCancelClickListener(SignInFragment owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        Analytics.reportEvent("NPA_SIGN_IN_CANCELLED");
        owner.closeDialog();
    }
}
