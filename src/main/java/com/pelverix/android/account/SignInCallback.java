/*
 * Converts the login/signin reply into an AuthSession with the NEXTPEER provider and no Facebook
 * token, then hands it to the session result callback.
 */
package com.pelverix.android.account;

import com.pelverix.android.api.Response;
import com.pelverix.android.common.LoginProvider;

final class SignInCallback implements WebConnector.ResultCallback {

	final SignInOperation operation;
	
	/** result callback handler, which is invoked by this component for client callback */
	final SessionManager.SessionResultCallback callback;

	/** default constructor */
	SignInCallback(SignInOperation operation,SessionManager.SessionResultCallback callback) {
		this.operation = operation;
		this.callback = callback;
	}
	
	@Override
	public final void onError(BackendError error) {
		// Errors reach the client callback unchanged apart from the cast to WebException.
		WebException e = (WebException) error;
		this.callback.onError(e);
	}

	@Override
	public final void onSuccess(Object result) {
		final Response session = (Response) result;
		AuthSession authSession = SessionRequests.parseSession(session, LoginProvider.NEXTPEER, null);
		this.callback.onSuccess(authSession);	
	}
}
