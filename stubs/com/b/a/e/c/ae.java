// Stand-in: the short name of Glide 3's URL model (com.bumptech.glide.load.model.GlideUrl), named where a loader is registered.
package com.b.a.e.c;

import com.bumptech.glide.load.model.GlideUrl;

public final class ae extends GlideUrl {

	private ae(String url) {
		super(url);
	}
}
