/*
 * Sign-out step run on the background thread. It posts login/signout through postFile with only
 * the current session. SignOutCallback reports success to the callback even when the request
 * fails.
 */
package com.pelverix.android.account;

import com.pelverix.android.open.NPAssert;

final class SignOutOperation implements SessionManager.ConnectCallback {

	final SessionRequests factory;
	
	SignOutOperation(SessionRequests factory){
		this.factory = factory;
	}
	
	@Override
	public final void perform(AuthSession session,SessionManager.SessionResultCallback callback) {		
		// assert thread locking
		NPAssert.isTrue(this.factory.threads.isBackgroundThread(),"credentials change operation must be performed on BG thread");
		// A non-null callback is needed because SignOutCallback.onSuccess calls it without a
		// check.
		NPAssert.isNotNull(callback, "signOut - runRequest must be always called with a callback");
		NPAssert.isNotNull(session, "sign out request must have a valid session");
		
		final SignOutCallback serverCallback = new SignOutCallback(this, callback);
		
		// execute the request
		factory.server.postFile("login/signout", null, null, null, session, serverCallback);
	}
}
