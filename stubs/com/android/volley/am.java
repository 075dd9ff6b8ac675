// Stand-in: the short name of Volley's ParseError.
package com.android.volley;

public final class am extends av {

	public am(Throwable cause) {
		super(cause);
	}
}
