package com.pelverix.android;

/**
 * The game's link to Facebook. The game hands it to the SDK, or null when it has no Facebook
 * sign in.
 */
public interface NextpeerFacebookBridge {

	/**
	 * Receives the result of a Facebook session or permission request.
	 */
	interface OnFacebookRequestFinished {
		void onError(NextpeerException error);

		void onSuccess(NextpeerFacebookSession session);
	}

	/**
	 * @return the current Facebook session, or null if none
	 */
	NextpeerFacebookSession getCurrentSession();

	void destroyCurrentFacebookSession();

	/**
	 * Opens a session holding these permissions and reports the result through the callback.
	 */
	void requestFacebookSessionWithPermissions(String[] permissions, OnFacebookRequestFinished callback);

	/**
	 * Adds permissions to the current session and reports the result through the callback.
	 */
	void requestFacebookPermissions(String[] permissions, OnFacebookRequestFinished callback);
}
