// Stand-in: the short name of OkHttp 2's Call; wraps one and hands each call on to it.
package com.d.a;

import com.squareup.okhttp.Call;

import java.io.IOException;

public final class ae {

	private final Call call;

	ae(Call call) {
		this.call = call;
	}

	/** execute */
	public ba a() throws IOException {
		return new ba(call.execute());
	}

	/** cancel */
	public void b() {
		call.cancel();
	}
}
