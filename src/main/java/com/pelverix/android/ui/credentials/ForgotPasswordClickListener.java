/*
 * Handles a tap on the forgot-password link by logging an analytics event and asking the owning
 * SignInFragment to open its forgot-password dialog.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class ForgotPasswordClickListener implements View.OnClickListener {
    final SignInFragment owner;
    ForgotPasswordClickListener(SignInFragment owner) { this.owner = owner; }
    @Override
    public final void onClick(View v) {
        Analytics.reportEvent("NPA_SIGN_IN_FORGOT_PASSWORD_PRESSED");
        owner.openForgotPassword();
    }
}
