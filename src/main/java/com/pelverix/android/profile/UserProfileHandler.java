/*
 * Completes a profile-only request started by UserManager.refreshUserProfile. Each outcome clears
 * pendingRequest, then under the manager's lock takes the queued SettingsCallbacks, empties the
 * queue and resets fetchState to IDLE, calling them after the lock is released. Parsed details
 * replace those inside the current settings; if settings were cleared meanwhile, nothing is
 * stored, waiting callers get onFailure and no ProfileChangedEvent is posted.
 */
package com.pelverix.android.profile;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.event.ProfileChangedEvent;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager.SettingsCallback;
import com.pelverix.android.profile.UserSettings.UserDetails;

import java.util.List;

final class UserProfileHandler extends ApiCallback {
        final UserManager manager;

        UserProfileHandler(final UserManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onFailure(final Throwable error, final String content, final Integer code) {
            manager.pendingRequest = null;
            NPLog.e("Failed to fetch user profile: " + error);
            final List<SettingsCallback> callbacks;
            // Swapping the queue and resetting the state in one locked step means a
            // getUserSettings call arriving afterwards starts its own fetch instead of queueing
            // onto a list no one will drain.
            synchronized (manager) {
                callbacks = manager.pendingCallbacks;
                manager.pendingCallbacks = null;
                manager.fetchState = UserManager.FetchState.IDLE;
            }
            if (callbacks != null) {
                for (final SettingsCallback cb : callbacks) {
                    cb.onFailure();
                }
            }
            return;
        }

        @Override
        public final void onSuccess(final Response response) {
            manager.pendingRequest = null;
            try {
                // A missing or malformed userDetails object throws ResponseException and is
                // handled like a failed request.
                final UserDetails ud = response.getObject("userDetails").getAs(UserDetails.class);
                NPLog.d("User profile fetched successfully");
                // Settings may have been cleared (sign-out) while this request was in flight.
                final UserSettings settings = manager.userSettings;
                if (settings != null) {
                    settings.userDetails = ud;
                }
                final List<SettingsCallback> callbacks;
                synchronized (manager) {
                    callbacks = manager.pendingCallbacks;
                    manager.pendingCallbacks = null;
                    manager.fetchState = UserManager.FetchState.IDLE;
                }
                if (callbacks != null) {
                    for (final SettingsCallback cb : callbacks) {
                        // Without settings the fresh details had nowhere to go, so waiting callers
                        // are told the fetch failed.
                        if (settings != null) {
                            cb.onSuccess();
                        } else {
                            cb.onFailure();
                        }
                    }
                }
                if (settings != null) {
                    de.greenrobot.event.EventBus.getDefault().post(new ProfileChangedEvent());
                }
            }
            catch (final ResponseException e) {
                NPLog.e("Failed to parse user profile: " + e.getMessage());
                final List<SettingsCallback> callbacks;
                synchronized (manager) {
                    callbacks = manager.pendingCallbacks;
                    manager.pendingCallbacks = null;
                    manager.fetchState = UserManager.FetchState.IDLE;
                }
                if (callbacks != null) {
                    for (final SettingsCallback cb : callbacks) {
                        cb.onFailure();
                    }
                }
                return;
            }
        }
    }
