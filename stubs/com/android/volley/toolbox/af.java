// Stand-in: the short name of Volley's HttpHeaderParser; hands each call on to it.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public final class af {

	private af() {
	}

	/** parseCharset */
	public static String a(Map<String, String> headers) {
		return HttpHeaderParser.parseCharset(headers);
	}

	/** parseCacheHeaders */
	public static Cache.Entry a(NetworkResponse response) {
		return HttpHeaderParser.parseCacheHeaders(response);
	}
}
