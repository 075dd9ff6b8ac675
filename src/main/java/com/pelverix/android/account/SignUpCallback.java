/*
 * Completes email sign-up. The server reply body is ignored, and the session held before the
 * request is reissued with the NEXTPEER provider.
 */
package com.pelverix.android.account;

import com.pelverix.android.common.LoginProvider;

final class SignUpCallback implements WebConnector.ResultCallback {

	final SignUpOperation operation;
	
	/** result callback handler, which is invoked by this component for client callback */
	final SessionManager.SessionResultCallback callback;

	/** default constructor */
	SignUpCallback(SignUpOperation operation, SessionManager.SessionResultCallback callback, AuthSession session) {
		this.operation = operation;
		this.callback = callback;
		this.session = session;
	}
	
	@Override
	public final void onError(BackendError error) {
		WebException e = (WebException) error;
		this.callback.onError(e);
	}

	@Override
	public final void onSuccess(Object object) {
		// Keeps the userId and session token unchanged. Only the account type becomes NEXTPEER,
		// and the Facebook token is dropped because AuthSession allows one only for FACEBOOK.
		final AuthSession signedSession = new AuthSession(this.session.getUserId(), this.session.getSessionToken(), LoginProvider.NEXTPEER, null);
		this.callback.onSuccess(signedSession);
	}
	
	final AuthSession session;
}
