// Stand-in: Glide 3's RequestManager as com.b.a.ae hands it out; `a` is load.
package com.b.a;

import com.bumptech.glide.RequestManager;

public final class ad {

	private final RequestManager manager;

	ad(RequestManager manager) {
		this.manager = manager;
	}

	public ab a(String url) {
		return new ab(manager.load(url));
	}
}
