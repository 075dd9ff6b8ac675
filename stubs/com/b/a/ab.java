// Stand-in: Glide 3's DrawableTypeRequest as com.b.a.ad hands it out; `b` is dontAnimate.
package com.b.a;

import com.bumptech.glide.DrawableTypeRequest;

public final class ab {

	private final DrawableTypeRequest<String> request;

	ab(DrawableTypeRequest<String> request) {
		this.request = request;
	}

	public aa b() {
		return new aa(request.dontAnimate());
	}
}
