// Stand-in: the short name of OkHttp 2's RequestBody; `a` is create.
package com.d.a;

import com.squareup.okhttp.RequestBody;

public final class ay {

	final RequestBody body;

	private ay(RequestBody body) {
		this.body = body;
	}

	public static ay a(ar contentType, byte[] content) {
		return new ay(RequestBody.create(contentType == null ? null : contentType.type, content));
	}
}
