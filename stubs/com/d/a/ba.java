// Stand-in: the short name of OkHttp 2's Response: `c()` code, `h()` body.
package com.d.a;

import com.squareup.okhttp.Response;

public final class ba {

	private final Response response;

	ba(Response response) {
		this.response = response;
	}

	public int c() {
		return response.code();
	}

	public bb h() {
		return new bb(response.body());
	}
}
