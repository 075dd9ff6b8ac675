/*
 * SessionManager runs this Facebook sign-up step on the background thread. It posts the access
 * token together with the current session to login/facebook/signup. FacebookSignUpCallback then
 * builds the new AuthSession from the reply, using the same token.
 */
package com.pelverix.android.account;

import com.pelverix.android.open.NPAssert;

import java.util.HashMap;
import java.util.Map;

final class FacebookSignUpOperation implements SessionManager.ConnectCallback {

	final SessionRequests factory;
	
	final String accessToken;
	
	FacebookSignUpOperation(SessionRequests factory, String accessToken){
		this.factory = factory;
		this.accessToken = accessToken;
	}
	
	@Override
	public final void perform(AuthSession session,SessionManager.SessionResultCallback callback) {		
		// assert thread locking
		NPAssert.isTrue(this.factory.threads.isBackgroundThread(),"credentials change operation must be performed on BG thread");
		// Both checks matter because FacebookSignUpCallback calls the callback without a null
		// check and the post needs the current session.
		NPAssert.isNotNull(callback, "signInOrUpWithFacebook - runRequest must be always called with a callback");
		NPAssert.isNotNull(session, "sign up request must have a valid session");
				
		// The token goes under the accessToken key.
		final Map<String,Object> params = new HashMap<String,Object>();
		params.put("accessToken", this.accessToken);
		
		final FacebookSignUpCallback serverCallback = new FacebookSignUpCallback(this,callback);
		
		// perform the sign up with facebook request to the server
		factory.server.post("login/facebook/signup", params, session, serverCallback);
	}
}
