/*
 * Handles the ApiClient reply to UserManager.fetchOpponent: the userDetails object in the body is
 * parsed into a UserDetails and handed to the OpponentCallback, with nothing stored in the
 * manager. Request failures and parse failures both end in onFailure2, and with a null callback
 * either outcome is only logged.
 */
package com.pelverix.android.profile;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager.OpponentCallback;
import com.pelverix.android.profile.UserSettings.UserDetails;

final class OpponentDetailsHandler extends ApiCallback {
        final OpponentCallback callback;
        final UserManager manager;

        OpponentDetailsHandler(final UserManager manager, final OpponentCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public final void onFailure(final Throwable error, final String content, final Integer code) {
            NPLog.e("Failed to fetch opponent details: " + error);
            if (callback != null) {
                callback.onFailure2();
            }
        }

        @Override
        public final void onSuccess(final Response response) {
            try {
                // A ResponseException from getObject or getAs lands in the catch below, so a
                // missing or malformed userDetails object is reported as a failure.
                final UserDetails u = response.getObject("userDetails").getAs(UserDetails.class);
                NPLog.d("Opponent details fetched successfully");
                if (callback != null) {
                    callback.onSuccess2(u);
                }
            }
            catch (final ResponseException e) {
                NPLog.e("Failed to parse opponent profile: " + e.getMessage());
                if (callback != null) {
                    callback.onFailure2();
                }
            }
        }
    }
