// Stand-in: the short name under which the code calls OkHttp 2's client (com.squareup.okhttp.OkHttpClient); hands each call on to it.
package com.d.a;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class as {

	private final OkHttpClient client = new OkHttpClient();

	/** setConnectTimeout */
	public void a(long timeout, TimeUnit unit) {
		client.setConnectTimeout(timeout, unit);
	}

	/** setReadTimeout */
	public void b(long timeout, TimeUnit unit) {
		client.setReadTimeout(timeout, unit);
	}

	/** getRetryOnConnectionFailure; the caller drops the answer. */
	public boolean q() {
		return client.getRetryOnConnectionFailure();
	}

	/** newCall */
	public ae a(ax request) {
		return new ae(client.newCall(request.request));
	}
}
