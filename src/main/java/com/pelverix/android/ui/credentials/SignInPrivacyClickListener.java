/*
 * Handles a tap on the privacy link of the sign-in dialog. It logs an event and opens a new
 * PrivacyFragment from the owning SignInFragment under the tag Privacy.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.menu.PrivacyFragment;

final class SignInPrivacyClickListener implements View.OnClickListener {
    final SignInFragment owner;
    SignInPrivacyClickListener(SignInFragment owner) { this.owner = owner; }
    @Override
    public final void onClick(View v) {
        Analytics.reportEvent("NPA_SIGN_IN_PRIVACY_PRESSED");
        PrivacyFragment privacy = new PrivacyFragment();
        owner.showDialogFrom(privacy, "Privacy");
    }
}
