// Stand-in: the short name of Gson's JsonSyntaxException.
package com.c.a;

public final class be extends az {

	public be(Throwable cause) {
		super(cause);
	}
}
