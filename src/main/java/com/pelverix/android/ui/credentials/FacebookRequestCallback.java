/*
 * Reports the outcome of a Facebook sign-in request back to a SignUpDialog. A failed request shows
 * an error on the dialog. A successful one passes the session's access token to the backend login,
 * and FacebookTokenCallback handles that login's answer by reaching the dialog through this
 * object's owner field.
 */
package com.pelverix.android.ui.credentials;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.NextpeerException;
import com.pelverix.android.NextpeerFacebookBridge;
import com.pelverix.android.NextpeerFacebookSession;
import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.NPLog;

/**
 * Handles the result of the Facebook sign in request.
 */
final class FacebookRequestCallback implements NextpeerFacebookBridge.OnFacebookRequestFinished {
    final SignUpDialog owner;

    FacebookRequestCallback(final SignUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onError(final NextpeerException err) {
        NPLog.e("Failed to sign in with facebook due to " + err);
        Analytics.trackEvent("NPA_SIGN_UP_WITH_FACBEOOK_PROCESS_FAILED");
        // Falls back to the localized generic sign-in failure text when the error carries a null
        // or empty display message.
        String message = err.getNextpeerDisplayMessage();
        if(TextUtils.isEmpty(message)) {
            message = LocalizedStrings.getStringById(R.string.np__string_service_signin_status_failed_label);
        }

        // The dialog stays open showing the error, and no result is reported to the dialog's
        // result callback on this path.
        this.owner.errorView.setText(message);
        this.owner.errorView.setVisibility(View.VISIBLE);
        this.owner.hideProgress();
    }

    @Override
    public void onSuccess(final NextpeerFacebookSession session) {
        // Passing this object lets FacebookTokenCallback reach the dialog through owner. Progress
        // is not hidden here; FacebookTokenCallback hides it on both success and error.
        Backend.getInstance().getFacade().loginWithToken(session.getAccessToken(), new FacebookTokenCallback(this));
    }
}
