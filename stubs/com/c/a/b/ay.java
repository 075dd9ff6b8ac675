// Stand-in: the short name of Gson's Primitives; hands `a` on to Primitives.wrap.
package com.c.a.b;

import com.google.gson.internal.Primitives;

public final class ay {

	private ay() {
	}

	/** wrap */
	public static <T> Class<T> a(Class<T> type) {
		return Primitives.wrap(type);
	}
}
