// Stand-in: the short name of Volley's VolleyError; `a` is the network response, if any.
package com.android.volley;

public class av extends VolleyError {

	public final ak a;

	av(VolleyError error) {
		super(error.getMessage(), error.getCause() != null ? error.getCause() : error);
		this.a = error.networkResponse == null ? null : new ak(error.networkResponse);
	}

	av(Throwable cause) {
		super(cause);
		this.a = null;
	}
}
