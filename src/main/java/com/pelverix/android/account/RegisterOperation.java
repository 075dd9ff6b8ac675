package com.pelverix.android.account;

import com.pelverix.android.open.NPAssert;

/**
 * Registers a new guest user. Both the request and its result run on the backend thread.
 */
final class RegisterOperation implements SessionManager.ConnectCallback {

	final SessionRequests factory;
	
	RegisterOperation(SessionRequests factory){
		this.factory = factory;
	}
	
	@Override
	public final void perform(AuthSession session,SessionManager.SessionResultCallback callback) {		
		// assert thread locking
		NPAssert.isTrue(this.factory.threads.isBackgroundThread(),	"credentials change operation must be performed on BG thread");
		
		// The callback keeps this operation so it can reach the shared threads.
		RegisterCallback serverCallback = new RegisterCallback(this, callback);
		// execute the register request to the server, the callback translates the server result
		this.factory.server.postFile("user/register", null, null, null, null, serverCallback);
	}
}
