// Stand-in: the short name of Volley's Volley helper; `a` hands on to Volley.newRequestQueue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.ap;

public final class as {

	private as() {
	}

	public static ap a(Context context) {
		return new ap(Volley.newRequestQueue(context));
	}
}
