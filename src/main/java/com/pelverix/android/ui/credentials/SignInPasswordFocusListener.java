/*
 * Logs an analytics event each time the sign-in password field gains focus; losing focus reports
 * nothing.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class SignInPasswordFocusListener implements View.OnFocusChangeListener {
    final SignInFragment owner;
    SignInPasswordFocusListener(SignInFragment owner) { this.owner = owner; }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) Analytics.reportEvent("NPA_SIGN_IN_FOCUS_ON_PASSWORD");
    }
}
