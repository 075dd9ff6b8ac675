// Stand-in: the short name of Glide 3's GlideDrawableImageViewTarget: `a(ab)` is setResource,
// `a(Exception, Drawable)` onLoadFailed.
package com.b.a.i.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.b.a.e.d.b.ab;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public class ad extends GlideDrawableImageViewTarget {

	public ad(ImageView view) {
		super(view);
	}

	@Override
	protected final void setResource(GlideDrawable resource) {
		a(resource == null ? null : new ab(resource));
	}

	protected void a(ab resource) {
		super.setResource(resource == null ? null : resource.drawable);
	}

	@Override
	public final void onLoadFailed(Exception e, Drawable errorDrawable) {
		a(e, errorDrawable);
	}

	public void a(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
	}
}
