// Stand-in: the short name of Volley's DefaultRetryPolicy.
package com.android.volley;

public final class ae extends DefaultRetryPolicy {

	public ae(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
	}
}
