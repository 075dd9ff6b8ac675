// Stand-in: the short name of Volley's toolbox JsonRequest: a POST whose body is a JSON string,
// answered through a listener.
package com.android.volley.toolbox;

import com.android.volley.aq;

import java.nio.charset.StandardCharsets;

public abstract class an<T> extends com.android.volley.an<T> {

	private final String body;
	private final aq.ab<T> listener;

	public an(String url, String body, aq.ab<T> listener, aq.aa errorListener) {
		super(Method.POST, url, errorListener);
		this.body = body;
		this.listener = listener;
	}

	@Override
	protected void a(T response) {
		listener.a(response);
	}

	@Override
	public String l() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] m() {
		return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
	}
}
