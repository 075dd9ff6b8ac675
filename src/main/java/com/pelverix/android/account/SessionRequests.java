/*
 * Factory for the session operations that SessionManager runs. It holds the BackendThreads and
 * WebConnector that the operations read through their factory field. parseSession converts a
 * server reply into an AuthSession.
 */
package com.pelverix.android.account;

import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.common.LoginProvider;
import com.pelverix.android.open.NPAssert;

public final class SessionRequests {
	
	/**
	 * Reads userId and sessionToken from the reply. If a field cannot be read, a ResponseException
	 * is reported through NPAssert.fail and null is returned if fail returns.
	 */
	public static AuthSession parseSession(Response session,LoginProvider provider,String facebookToken){
		try {
			final String userId = session.getString("userId");
			final String sessionToken = session.getString("sessionToken");
			
			NPAssert.isStringNotEmpty(userId,	"invliad user id from server");
			NPAssert.isStringNotEmpty(sessionToken,	"invalid session token from server");
			
			// no exception thrown - return the parsed session
			return new AuthSession(userId, sessionToken,provider,facebookToken);
			
		} catch (ResponseException e) {
			NPAssert.fail("Failed to parse server session response content: " + session + " , error: "+ e);
			return null;
		}
	}
	
	final BackendThreads threads;
	
	final WebConnector server;

	SessionRequests(BackendThreads threads, WebConnector server) {
		this.threads = threads;
		this.server = server;
	}
	
	final SessionManager.ConnectCallback registerRequest(){
		return new RegisterOperation(this);
	}
	
	final SessionManager.ConnectCallback facebookRequest(String accessToken){
		// Empty tokens are rejected before the operation is created.
		NPAssert.isStringNotEmpty(accessToken,"cannot sign in with facebook with empty token");
		return new FacebookSignUpOperation(this,accessToken);
	}
}
