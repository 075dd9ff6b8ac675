package com.pelverix.android.account;

import android.content.SharedPreferences;

import com.pelverix.android.common.DeviceInfo;
import com.pelverix.android.common.LoginProvider;

/**
 * Persists the device identity and the session in the preferences handed to the backend, so a
 * later start reuses them. The preferences are private to the app.
 */
final class SecureSessionStore {

	private static final String BASE_URL = "npBaseUrl";
	private static final String DEVICE_ID = "npDeviceId";
	private static final String USER_ID = "npUserId";
	private static final String SESSION_TOKEN = "npSessionToken";
	private static final String ACCOUNT_TYPE = "npAccountType";
	private static final String FACEBOOK_TOKEN = "npFacebookToken";

	private final SharedPreferences storage;

	/**
	 * The device info is not needed to keep the values in private preferences.
	 */
	SecureSessionStore(SharedPreferences storage, DeviceInfo deviceInfo) {
		this.storage = storage;
	}

	/**
	 * @return the stored identity, or null if none was stored
	 */
	final WebConnectionDetails loadDeviceDetails() {
		// BASE_URL marks a stored identity. Its device id may still be null before an awake
		// succeeded.
		if (!storage.contains(BASE_URL)) {
			return null;
		}
		return new WebConnectionDetails(storage.getString(BASE_URL, null), storage.getString(DEVICE_ID, null));
	}

	final void saveDeviceDetails(WebConnectionDetails details) {
		// apply changes the in-memory values at once and writes them to disk later.
		storage.edit().putString(BASE_URL, details.getBaseUrl()).putString(DEVICE_ID, details.getDeviceId()).apply();
	}

	final void clearDeviceDetails() {
		// Only the identity is removed; a stored session stays.
		storage.edit().remove(BASE_URL).remove(DEVICE_ID).apply();
	}

	/**
	 * @return the stored session, or null if none was stored
	 */
	final AuthSession loadSession() {
		String userId = storage.getString(USER_ID, null);
		String sessionToken = storage.getString(SESSION_TOKEN, null);
		LoginProvider accountType = LoginProvider.fromKey(storage.getString(ACCOUNT_TYPE, null));
		// If any of the three is missing, or fromKey gives null for the type, there is no session.
		// The Facebook token alone may be null.
		if (userId == null || sessionToken == null || accountType == null) {
			return null;
		}
		return new AuthSession(userId, sessionToken, accountType, storage.getString(FACEBOOK_TOKEN, null));
	}

	final void saveSession(AuthSession session) {
		// One editor applies the four keys together. A null Facebook token removes its key, as
		// putString with null does.
		storage.edit().putString(USER_ID, session.getUserId()).putString(SESSION_TOKEN, session.getSessionToken())
				.putString(ACCOUNT_TYPE, session.getAccountType().getKey()).putString(FACEBOOK_TOKEN, session.getFacebookToken()).apply();
	}

	final void clearSession() {
		storage.edit().remove(USER_ID).remove(SESSION_TOKEN).remove(ACCOUNT_TYPE).remove(FACEBOOK_TOKEN).apply();
	}
}
