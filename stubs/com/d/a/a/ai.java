// Stand-in: the short name of OkHttp 2's internal Util; `c` is its UTF-8 charset.
package com.d.a.a;

import java.nio.charset.Charset;

public final class ai {

	public static final Charset c = com.squareup.okhttp.internal.Util.UTF_8;

	private ai() {
	}
}
