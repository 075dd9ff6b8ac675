package com.pelverix.android.account;

/**
 * The callbacks of the session manager's credential changes and password reset; they are called
 * on the backend thread.
 */
interface ProfileManager {

	/**
	 * The manager calls these on the backend thread. SessionFacade.UiCallback hands them to the UI
	 * thread.
	 */
	interface ChangeCredentialsCallback extends Callback<Object, BackendError> {
	}

	interface ProfileCallback extends Callback<Object, BackendError> {
	}
}
