package com.pelverix.android.account;

import com.pelverix.android.common.LoginProvider;
import com.pelverix.android.open.NPAssert;

/**
 * Immutable. The userId and token are never empty, and a Facebook token is allowed only on
 * FACEBOOK accounts.
 */
public final class AuthSession {
	
	/** the userId the authenticated user */
	private final String userId;
	/** the session token of the server */
	private final String sessionToken;
	/** the type account the current user session is associated with */
	private final LoginProvider accountType;
	/** the facebook token of the session - only allowed for facebook accounts */
	private final String facebookToken;
	
	public AuthSession(String userId,String sessionToken,LoginProvider accountType,String facebookToken) {
		
		// basic validation
		NPAssert.isStringNotEmpty(userId, "session cannot have empty userId");
		NPAssert.isStringNotEmpty(sessionToken, "session cannot have empty session token");
		NPAssert.isStringNotEmpty(userId, "session cannot have empty account type");
		NPAssert.isNotNull(accountType, "session type cannot be null");
		// A null Facebook token is always allowed. A non-null token requires the FACEBOOK
		// provider.
		NPAssert.isTrue((facebookToken == null || accountType == LoginProvider.FACEBOOK), "Can't have non null facebook token on non Facebook account");
		
		// fill data
		this.userId = userId;
		this.sessionToken = sessionToken;
		this.accountType = accountType;
		this.facebookToken = facebookToken;
	}

	/**
	 * get the user id associated with this session
	 * 
	 * @return current authenticated userId
	 */
	public final String getUserId() {
		return userId;
	}
	
	/**
	 * get the session token of this session
	 * 
	 * @return the session token
	 */
	public final String getSessionToken() {
		return sessionToken;
	}

	/**
	 * get the account type of the current authenticated session
	 * 
	 * @return account type of the current session
	 */
	public final LoginProvider getAccountType() {
		return accountType;
	}
	
	/**
	 * get the Facebook token of the session, or null if none
	 */
	public final String getFacebookToken() {
		return facebookToken;
	}
	
	@Override
	public final String toString() {
		// Prints the session token and Facebook token in full.
		return "NPSession [mUserId=" + userId + ", mSessionToken="
				+ sessionToken + ", mAccountType=" + accountType
				+ ", mFacebookToken=" + facebookToken + "]";
	}

}
