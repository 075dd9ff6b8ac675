/*
 * Finishes the Facebook sign-up by handling the backend's answer to the token login started by
 * FacebookRequestCallback, reaching the SignUpDialog through that callback's owner field. On
 * success it hides progress, reports SUCCESS and closes the dialog. On failure it shows an error
 * message on the dialog, hides progress and reports FAILURE, leaving the dialog open.
 */
package com.pelverix.android.ui.credentials;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.BackendError;
import com.pelverix.android.account.SessionFacade;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.ui.dialogs.DialogResult;

final class FacebookTokenCallback implements SessionFacade.SessionCallback {
    final FacebookRequestCallback parent;

    FacebookTokenCallback(final FacebookRequestCallback owner) {
        parent = owner;
    }

    @Override
    public void onSuccess(final Object data) {
        parent.owner.hideProgress();

        Analytics.trackEvent("NPA_SIGN_UP_WITH_FACBEOOK_PROCESS_SUCCEED");
        if (parent.owner.resultCallback != null) {
            // The result callback is optional, and it is told of success before closeDialog runs.
            parent.owner.resultCallback.onResult(DialogResult.SUCCESS);
        }
        parent.owner.closeDialog();
    }

    @Override
    public void onError(final BackendError err) {
        NPLog.e("Failed to sign in using facebook access token due to " + err);
        Analytics.trackEvent("NPA_SIGN_UP_WITH_FACBEOOK_PROCESS_FAILED");
        String message = null;
        // The error object is null-checked, so a null error still ends with the localized fallback
        // message.
        if(err != null) {
            message = err.getNextpeerDisplayMessage();
        }
        if(TextUtils.isEmpty(message)) {
            message = LocalizedStrings.getStringById(R.string.np__string_service_signin_status_failed_label);
        }

        parent.owner.errorView.setText(message);
        parent.owner.errorView.setVisibility(View.VISIBLE);
        parent.owner.hideProgress();
        if (parent.owner.resultCallback != null) {
            parent.owner.resultCallback.onResult(DialogResult.FAILURE);
        }
    }
}
