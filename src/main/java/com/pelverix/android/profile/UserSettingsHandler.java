/*
 * Completes a settings request started by UserManager.fetchUserSettings. Each outcome clears
 * pendingRequest, then under the manager's lock takes the queued SettingsCallbacks, empties the
 * queue and resets fetchState to IDLE before calling them outside the lock. On success the whole
 * body becomes the new UserSettings, callbacks get onSuccess and a ProfileChangedEvent is posted;
 * on request or parse failure the previous settings are kept and callbacks get onFailure.
 */
package com.pelverix.android.profile;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.event.ProfileChangedEvent;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager.SettingsCallback;

import java.util.List;

final class UserSettingsHandler extends ApiCallback {
        final UserManager manager;

        UserSettingsHandler(final UserManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onFailure(final Throwable error, final String content, final Integer code) {
            manager.pendingRequest = null;
            NPLog.e("Failed to fetch user settings: " + error);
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
        }

        @Override
        public final void onSuccess(final Response response) {
            manager.pendingRequest = null;
            try {
                // The entire response body maps onto UserSettings, not a nested object as in the
                // profile reply.
                final UserSettings us = response.getAs(UserSettings.class);
                NPLog.d("User settings fetched successfully");
                // Stored before the callbacks run, so any of them calling getUserProfile sees the
                // new settings.
                manager.userSettings = us;
                final List<SettingsCallback> callbacks;
                // Swapping queue and state together means a caller arriving after this point
                // starts a new fetch rather than waiting on a drained queue.
                synchronized (manager) {
                    callbacks = manager.pendingCallbacks;
                    manager.pendingCallbacks = null;
                    manager.fetchState = UserManager.FetchState.IDLE;
                }
                if (callbacks != null) {
                    for (final SettingsCallback cb : callbacks) {
                        cb.onSuccess();
                    }
                }
                // Posted after every waiting callback has been answered.
                de.greenrobot.event.EventBus.getDefault().post(new ProfileChangedEvent());
            }
            catch (final ResponseException e) {
                NPLog.e("Failed to parse user settings: " + e.getMessage());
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
            }
        }
    }
