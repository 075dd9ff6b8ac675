/*
 * Declares the backend contract: read the token and session, and send a request built from nested
 * field maps.
 */
package com.pelverix.android.backend.api;

import com.pelverix.android.account.AuthSession;
import com.pelverix.android.account.WebException;

import java.util.Map;

public interface BackendApi {

	public String getToken();
	
	public boolean sendRequest(String method, Map<String, Map<String, Object>> fields, WebException exception);
	
	public AuthSession getSession();
	
	
}
