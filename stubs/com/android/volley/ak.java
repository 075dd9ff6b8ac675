// Stand-in: the short name of Volley's NetworkResponse: `a` status code, `b` body, `c` headers.
package com.android.volley;

import java.util.Map;

public final class ak extends NetworkResponse {

	public final int a;
	public final byte[] b;
	public final Map<String, String> c;

	ak(NetworkResponse response) {
		super(response.statusCode, response.data, response.headers, response.notModified, response.networkTimeMs);
		this.a = response.statusCode;
		this.b = response.data;
		this.c = response.headers;
	}
}
