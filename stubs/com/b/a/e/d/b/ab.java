// Stand-in: the short name of Glide 3's GlideDrawable; wraps the one a target is handed.
package com.b.a.e.d.b;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public final class ab {

	public final GlideDrawable drawable;

	public ab(GlideDrawable drawable) {
		this.drawable = drawable;
	}
}
