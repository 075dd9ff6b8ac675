// Stand-in: the short name of Volley's VolleyLog; `c` hands on to VolleyLog.e.
package com.android.volley;

public final class aw {

	private aw() {
	}

	public static void c(String message) {
		VolleyLog.e(message);
	}
}
