// Stand-in: the short name of Gson's JsonNull (com.google.gson.JsonNull); `a` is its single instance.
package com.c.a;

import com.google.gson.JsonNull;

public final class ax extends av {

	public static final ax a = new ax();

	private ax() {
		super(JsonNull.INSTANCE);
	}
}
