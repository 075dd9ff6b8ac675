// Stand-in: OkHttp 2's ResponseBody as com.d.a.ba hands it out: `e()` string, close.
package com.d.a;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public final class bb {

	private final ResponseBody body;

	bb(ResponseBody body) {
		this.body = body;
	}

	public String e() throws IOException {
		return body.string();
	}

	public void close() throws IOException {
		body.close();
	}
}
