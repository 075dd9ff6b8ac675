// Stand-in: the short name of Glide's OkHttp 2 URL loader (com.bumptech.glide.integration.okhttp.OkHttpUrlLoader).
package com.b.a.d.a;

import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;

public final class ab {

	private ab() {
	}

	/** OkHttpUrlLoader.Factory */
	public static final class aa extends OkHttpUrlLoader.Factory {
	}
}
