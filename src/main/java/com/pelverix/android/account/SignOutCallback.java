package com.pelverix.android.account;

import com.pelverix.android.open.NPLog;

/**
 * Reports sign out as successful even when the server request fails, so local data is purged
 * anyway.
 */
final class SignOutCallback implements WebConnector.ResultCallback {

	final SignOutOperation operation;
	
	/** result callback handler, which is invoked by this component for client callback */
	final SessionManager.SessionResultCallback callback;

	/** default constructor */
	SignOutCallback(SignOutOperation operation,SessionManager.SessionResultCallback callback) {
		this.operation = operation;
		this.callback = callback;
	}
	
	@Override
	public final void onError(BackendError error) {
		WebException e = (WebException) error;
		// The failure is only logged. Success is still reported below.
		NPLog.e("failed to perform signout request due to " + e + " purging data anyway");
		
		// report success even on failure, if there is a callback
		if(this.callback != null){
			this.callback.onSuccess(null);	
		}
		
	}

	@Override
	public final void onSuccess(Object result) {
		callback.onSuccess(null);
	}

}
