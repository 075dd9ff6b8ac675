// Stand-in: the short name of Glide 3's DiskCacheStrategy.
package com.b.a.e.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ab {

	public static final DiskCacheStrategy SOURCE = DiskCacheStrategy.SOURCE;

	private ab() {
	}
}
