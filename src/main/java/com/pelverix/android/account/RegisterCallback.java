/*
 * Turns the reply to user/register into a GUEST AuthSession for the session result callback;
 * errors are forwarded as WebException.
 */
package com.pelverix.android.account;

import com.pelverix.android.api.Response;
import com.pelverix.android.common.LoginProvider;
import com.pelverix.android.open.NPAssert;

final class RegisterCallback implements WebConnector.ResultCallback {

	final RegisterOperation operation;
	
	/** result callback handler, which is invoked by this component for client callback */
	final SessionManager.SessionResultCallback callback;

	/** default constructor */
	RegisterCallback(RegisterOperation operation,SessionManager.SessionResultCallback callback) {
		this.operation = operation;
		this.callback = callback;
	}
	
	@Override
	public final void onError(BackendError error) {
		WebException e = (WebException) error;
		this.callback.onError(e);
	}

	@Override
	public final void onSuccess(Object result) {
		
		final Response session = (Response) result;
		
		// verify we're on the backend thread
		NPAssert.isTrue(this.operation.factory.threads.isBackgroundThread(),	"credentials change operation must be performed on BG thread");
		NPAssert.isNotNull(this.callback,"register - runRequest must be always called with a callback");
		
		// Guest sessions carry no Facebook token, so null keeps AuthSession's provider check
		// satisfied.
		final AuthSession authSession = SessionRequests.parseSession(session, LoginProvider.GUEST, null);
		
		this.callback.onSuccess(authSession);
	}

}
