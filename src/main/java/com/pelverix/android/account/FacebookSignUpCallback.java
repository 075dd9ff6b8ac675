/*
 * Turns the server reply to the Facebook sign-up post into an AuthSession and passes it to the
 * SessionManager result callback. Errors are passed on as WebException.
 */
package com.pelverix.android.account;

import com.pelverix.android.api.Response;
import com.pelverix.android.common.LoginProvider;

final class FacebookSignUpCallback implements WebConnector.ResultCallback {

	final FacebookSignUpOperation operation;
	
	/** result callback handler, which is invoked by this component for client callback */
	final SessionManager.SessionResultCallback callback;

	/** default constructor */
	FacebookSignUpCallback(FacebookSignUpOperation operation,SessionManager.SessionResultCallback callback) {
		this.operation = operation;
		this.callback = callback;
	}
	
	@Override
	public final void onError(BackendError error) {
		// The cast expects every error routed here by WebConnector to be a WebException.
		WebException e = (WebException) error;
		this.callback.onError(e);
	}

	@Override
	public final void onSuccess(Object result) {
		final Response session = (Response) result;
		// The operation's access token is kept in the session, which AuthSession accepts only with
		// the FACEBOOK provider.
		final AuthSession authSession = SessionRequests.parseSession(session, LoginProvider.FACEBOOK, this.operation.accessToken);
		this.callback.onSuccess(authSession);
	}	
}
