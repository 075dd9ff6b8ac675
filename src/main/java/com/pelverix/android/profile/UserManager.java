/*
 * Process-wide holder of the signed-in user's settings, created by init and reached through
 * getInstance. getUserSettings and refreshUserProfile start a settings or profile request,
 * recording it in pendingRequest and fetchState and queueing SettingsCallbacks in
 * pendingCallbacks; UserSettingsHandler or UserProfileHandler later stores the result, resets the
 * state to IDLE and answers every queued callback. The fields are package-visible because those
 * handlers and SignOutListener update them, taking the manager's lock to swap the queue or cancel
 * the request.
 */
package com.pelverix.android.profile;

import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserSettings.UserDetails;
import com.pelverix.android.ui.credentials.ImageSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The UserManager is used to fetch and hold user's account info and settings for further use.
 */
public final class UserManager {

    private static UserManager instance = null;

    /**
     * Possible cases for fetch state
     */
    static final class FetchState {
        public static final int IDLE = 1;
        public static final int FETCHING_SETTINGS = 2;
        public static final int FETCHING_PROFILE = 3;

        private final static int[] stateValues = new int[] {IDLE, FETCHING_SETTINGS, FETCHING_PROFILE};
    }

    /**
     * IDLE when no settings or profile request is outstanding; fetchUserSettings and
     * refreshUserProfile move it away, the handlers and sign-out set it back.
     */
    int fetchState = FetchState.IDLE;
    /**
     * Null until a settings fetch succeeds, and again after sign-out.
     */
    UserSettings userSettings = null;
    /**
     * The outstanding settings or profile request, kept so a forced refresh or sign-out can cancel
     * it.
     */
    CancellableRequest pendingRequest = null;
    /**
     * Created on first use and set to null when a handler drains it, so null means nobody is
     * waiting.
     */
    List<SettingsCallback> pendingCallbacks = null;

    private UserManager() {
        // Each instance subscribes its own SignOutListener; init only creates an instance when
        // none exists.
        de.greenrobot.event.EventBus.getDefault().register(new SignOutListener(this));
    }

    /**
     * Creates the singleton instance.
     */
    public static void init() {
        if (instance == null) {
            instance = new UserManager();
        }
    }

    public static interface OpponentCallback {
        public void onFailure2();

        public void onSuccess2(UserDetails userDetails);
    }

    public static interface SettingsCallback {

        public void onFailure();

        public void onSuccess();
    }

    public static interface ProfileUpdateCallback {
        public void onUpdateFailed();

        public void onUpdated(UserDetails newProfile);
    }

    /**
     * Null callbacks are skipped, so callers may pass one through unchecked.
     */
    private void queueCallback(final SettingsCallback callback) {
        if (callback != null) {
            if (pendingCallbacks == null) {
                pendingCallbacks = new ArrayList<SettingsCallback>();
            }

            pendingCallbacks.add(callback);
        }
    }

    /**
     * Before init this only logs and returns null.
     */
    public static UserManager getInstance() {
        if (instance == null)
            NPLog.sendErrorToConsoleInAnyCase("Tried to access " + UserManager.class.getSimpleName() + " without initialize it first");
        return instance;
    }

    /**
     * Both callers hold the manager's lock here, so the state change and the new request are
     * recorded together.
     */
    private void fetchUserSettings() {
        NPLog.d("Fetching user settings");
        fetchState = FetchState.FETCHING_SETTINGS;
        pendingRequest = ApiClient.getInstance().fetchUserSettings(new UserSettingsHandler(this));
    }

    /**
     * Independent of fetchState and pendingRequest, so it neither waits for nor cancels a settings
     * or profile fetch.
     */
    public final void updateProfile(final UserDetails updatedInfo, final File picture, final ImageSource imageSource, final ProfileUpdateCallback callback) {
        NPLog.d("Updating user profile");
        final UserSettings currentSettings = getUserProfile();
        // The URL before the update, which ProfileUpdateHandler restores when no new image ends up
        // set.
        final String currentImageUrl = (currentSettings != null && currentSettings.userDetails != null) ? currentSettings.userDetails.imageUrl : null;
        // The source's label is what gets sent; the handler later stores the source's getUrl
        // instead.
        final String newImageUrl = imageSource == null ? null : imageSource.getLabel();
        ApiClient.getInstance().updateUser(updatedInfo.name, updatedInfo.motto, updatedInfo.birthday, updatedInfo.gender,
            updatedInfo.city, updatedInfo.countryCode, picture, newImageUrl, new ProfileUpdateHandler(this, imageSource, picture, updatedInfo, currentImageUrl, callback));
    }

    /**
     * The result goes only to the callback; nothing is kept here.
     */
    public final void fetchOpponent(final String opponentUserId, final OpponentCallback callback) {
        NPLog.d("Fetching details for opponent " + opponentUserId);
        ApiClient.getInstance().queryUser(opponentUserId, new OpponentDetailsHandler(this, callback));
    }

    /**
     * A forced call cancels any outstanding request and starts over; otherwise a fetch in progress
     * just queues the callback, missing settings queue it and start a fetch, and present settings
     * answer at once. For example, two non-forced calls before the first reply both wait in the
     * queue and are answered by the same handler.
     */
    public final void getUserSettings(final boolean forceRefresh, final SettingsCallback callback) {
        synchronized (this) {
            // Callbacks already queued stay queued and are answered by the replacement request.
            if (forceRefresh) {
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                    pendingRequest = null;
                }
                fetchState = FetchState.IDLE;
            }
            if (fetchState != FetchState.IDLE) {
                queueCallback(callback);
                return;
            }
            if (forceRefresh || this.userSettings == null) {
                queueCallback(callback);
                fetchUserSettings();
                return;
            }
        }

        NPLog.d("Fetching user settings - not forced and have local copy, not fetching");
        // Runs outside the lock and answers synchronously on the caller's thread.
        callback.onSuccess();
    }

    /**
     * Cancels anything outstanding, then re-fetches the full settings if they are missing or their
     * fetch was just cancelled, else only the profile through UserProfileHandler.
     */
    public final void refreshUserProfile() {
        synchronized (this) {
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }

            queueCallback(null);
            // A cancelled settings fetch must restart as a settings fetch, since a profile-only
            // reply can only be stored into existing settings.
            if (fetchState == FetchState.FETCHING_SETTINGS || this.userSettings == null) {
                fetchUserSettings();
            }
            else {
                NPLog.d("Fetching user profile");
                fetchState = FetchState.FETCHING_PROFILE;
                pendingRequest = ApiClient.getInstance().fetchCurrentUser(new UserProfileHandler(this));
            }
        }
    }

    /**
     * Returns the whole settings object, or null before the first successful fetch; an outstanding
     * fetch or missing profile is only logged.
     */
    public final UserSettings getUserProfile() {
        if (fetchState != FetchState.IDLE) {
            NPLog.w("Get user profile while service is in progress, data might be not up to date.");
        }
        final UserSettings currentSettings = this.userSettings;
        if (currentSettings == null) {
            NPLog.e("Get user profile while there is no profile.");
        }

        return currentSettings;
    }
}
