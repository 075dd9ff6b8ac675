package com.pelverix.android;

/**
 * A Facebook session as the game's Facebook bridge hands it to the SDK.
 */
public interface NextpeerFacebookSession {

	String getAccessToken();

	/**
	 * Whether the session was granted the e-mail permission.
	 */
	boolean hasEmailPermission();
}
