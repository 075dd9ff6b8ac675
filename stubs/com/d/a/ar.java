// Stand-in: the short name of OkHttp 2's MediaType: `a(String)` parse, `a()` charset.
package com.d.a;

import com.squareup.okhttp.MediaType;

import java.nio.charset.Charset;

public final class ar {

	final MediaType type;

	private ar(MediaType type) {
		this.type = type;
	}

	public static ar a(String type) {
		MediaType parsed = MediaType.parse(type);
		return parsed == null ? null : new ar(parsed);
	}

	public Charset a() {
		return type.charset();
	}

	@Override
	public String toString() {
		return type.toString();
	}
}
