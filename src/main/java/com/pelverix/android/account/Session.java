/*
 * Holds a session token, label and active flag. The expiry is kept as an offset in seconds from
 * the time of construction.
 */
package com.pelverix.android.account;

import java.util.concurrent.TimeUnit;

public final class Session {
	public final String token;
	public final long expiry;
	public final String label;
	public final boolean active;
	
	public Session(String token, long expiry, String label, boolean active) {
		this.token = token;
		// absolute expiration time is stored relative to the current time
		if (expiry != 0) {
			this.expiry = expiry - nowSeconds();
		} else {
			this.expiry = 0;
		}
		this.label = label;
		this.active = active;
	}
	
	public final long getExpiryTime() {
		if (this.expiry != 0) {
			return nowSeconds() + this.expiry;	
		}
		
		return 0;
	}
	
	/**
	 * Current wall-clock time in whole seconds, truncated from milliseconds.
	 */
	private static long nowSeconds() {
		return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
	}
}
