/*
 * Validates the sign-in form of a SignInFragment and, if the form passes, starts the sign-in
 * request. Checks run in a fixed order and stop at the first failure, which is shown in the
 * owner's error view with focus moved to the offending field. Only a fully valid form shows
 * progress and hands the email and password to the backend, with results going to a
 * SignInResultListener.
 */
package com.pelverix.android.ui.credentials;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.dialogs.PatternChecker;

final class SignInButtonClickListener implements View.OnClickListener {
    final SignInFragment owner;
    SignInButtonClickListener(SignInFragment owner) { this.owner = owner; }
    @Override
    public final void onClick(View v) {
        Analytics.reportEvent("NPA_SIGN_IN_BUTTON_PRESSED");
        // Both events are reported before validation, so a failed attempt logs started followed by
        // failed.
        Analytics.reportEvent("NPA_SIGN_IN_PROCESS_STARTED");
        // The email is trimmed but the password is not, so a password of only spaces counts as
        // non-empty and is sent as typed.
        String email = owner.emailField.getText().toString().trim();
        String password = owner.passwordField.getText().toString();

        // Verify that the email address is well formed
        if (TextUtils.isEmpty(email)) {

            //empty email error validation message
            Analytics.reportEvent("NPA_SIGN_IN_PROCESS_FAILED");
            owner.errorView.setText(
                    LocalizedStrings.getStringById(
                            R.string.np__string_service_registration_error_empty_email));
            owner.errorView.setVisibility(View.VISIBLE);
            owner.emailField.requestFocus();

        } else if (!PatternChecker.matchesPattern(email)) {

            //invalid email error validation message
            Analytics.reportEvent("NPA_SIGN_IN_PROCESS_FAILED");
            owner.errorView.setText(
                    LocalizedStrings.getStringById(
                            R.string.np__string_service_registration_error_invalid_email));
            owner.errorView.setVisibility(View.VISIBLE);
            owner.emailField.requestFocus();

        } else if (TextUtils.isEmpty(password)) {
            //empty password error validation message
            Analytics.reportEvent("NPA_SIGN_IN_PROCESS_FAILED");
            owner.errorView.setText(
                    LocalizedStrings.getStringById(
                            R.string.np__string_service_registration_error_empty_password));
            owner.errorView.setVisibility(View.VISIBLE);
            owner.passwordField.requestFocus();

        } else {
            // Reached only when the email is non-empty and matches PatternChecker and the password
            // is non-empty.
            owner.showProgress(R.string.np__string_service_signin_status_signing_in_label);
            // Perform sign in
            Backend.getInstance().getFacade().signIn(
                    email,
                    password,
                    new SignInResultListener(owner));
        }
    }
}
