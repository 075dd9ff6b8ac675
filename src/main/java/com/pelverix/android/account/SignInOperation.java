/*
 * Email and password sign-in step. On the background thread it posts both credentials with the
 * current session to login/signin. SignInCallback then turns the reply into the signed-in
 * AuthSession.
 */
package com.pelverix.android.account;

import com.pelverix.android.open.NPAssert;

import java.util.HashMap;
import java.util.Map;

final class SignInOperation implements SessionManager.ConnectCallback {

	final SessionRequests factory;
	
	final String email,password;
	
	SignInOperation(SessionRequests factory, String email,String password){
		this.factory = factory;
		this.email = email;
		this.password = password;
	}
	
	@Override
	public final void perform(AuthSession session,SessionManager.SessionResultCallback callback) {		
		// assert thread locking
		NPAssert.isTrue(this.factory.threads.isBackgroundThread(),"credentials change operation must be performed on BG thread");
		// The callback is required because SignInCallback calls it without a null check; the
		// session is sent with the post.
		NPAssert.isNotNull(callback, "signIn - runRequest must be always called with a callback");
		NPAssert.isNotNull(session, "sign in request must have a valid session");
		
		// Credentials are sent under the email and password keys.
		final Map<String,Object> params = new HashMap<String,Object>();
		params.put("email", this.email);
		params.put("password", this.password);
		
		final SignInCallback serverCallback = new SignInCallback(this,callback);
		
		// perform the sign in request to the server
		factory.server.post("login/signin", params, session, serverCallback);
	}
}
