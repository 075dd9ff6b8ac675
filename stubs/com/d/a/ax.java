// Stand-in: the short name of OkHttp 2's Request, with its builder `aa`.
package com.d.a;

import com.squareup.okhttp.Request;

public final class ax {

	/** Request.Builder: `a(String)` url, `a(String, ay)` method and body, `a()` build. */
	public static final class aa {
		private final Request.Builder builder = new Request.Builder();

		public aa a(String url) {
			builder.url(url);
			return this;
		}

		public aa a(String method, ay body) {
			builder.method(method, body.body);
			return this;
		}

		public ax a() {
			return new ax(builder.build());
		}
	}

	final Request request;

	ax(Request request) {
		this.request = request;
	}
}
