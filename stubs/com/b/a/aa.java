// Stand-in: the short name of Glide 3's DrawableRequestBuilder; hands each call on to it.
package com.b.a;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

public final class aa {

	private final DrawableRequestBuilder<String> builder;

	aa(DrawableRequestBuilder<String> builder) {
		this.builder = builder;
	}

	/** centerCrop */
	public aa b() {
		return new aa(builder.centerCrop());
	}

	/** fitCenter */
	public aa a() {
		return new aa(builder.fitCenter());
	}

	/** crossFade */
	public aa c() {
		return new aa(builder.crossFade());
	}

	/** diskCacheStrategy */
	public aa a(DiskCacheStrategy strategy) {
		return new aa(builder.diskCacheStrategy(strategy));
	}

	/** error */
	public aa a(int resourceId) {
		return new aa(builder.error(resourceId));
	}

	/** placeholder */
	public aa b(int resourceId) {
		return new aa(builder.placeholder(resourceId));
	}

	/** into */
	public void a(ImageView view) {
		builder.into(view);
	}

	/** into */
	public void a(Target<GlideDrawable> target) {
		builder.into(target);
	}
}
