package com.pelverix.android.account;

import com.pelverix.android.open.NPAssert;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the current session into a NEXTPEER account with an email and password.
 */
final class SignUpOperation implements SessionManager.ConnectCallback {

	final SessionRequests factory;
	
	final String email,password;
	
	SignUpOperation(SessionRequests factory, String email,String password){
		this.factory = factory;
		this.email = email;
		this.password = password;
	}
	
	@Override
	public final void perform(AuthSession session,SessionManager.SessionResultCallback callback) {		
		// assert thread locking
		NPAssert.isTrue(this.factory.threads.isBackgroundThread(),"credentials change operation must be performed on BG thread");
		NPAssert.isNotNull(callback, "signUp - runRequest must be always called with a callback");
		// The current session is required because the callback reuses its userId and token.
		NPAssert.isNotNull(session, "sign up request must have a valid session");
		
		final Map<String,Object> params = new HashMap<String,Object>();
		params.put("email", this.email);
		params.put("password", this.password);
		
		// The session is passed on so the result can be built without parsing the response.
		final SignUpCallback serverCallback = new SignUpCallback(this,callback, session);
		
		// perform the sign up request to the server; on success the current userId
		// and session token are kept with a NEXTPEER account type
		this.factory.server.post("login/signup", params, session, serverCallback);
	}
}
