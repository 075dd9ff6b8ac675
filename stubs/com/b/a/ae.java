// Stand-in: the short name under which the code calls Glide 3 (com.bumptech.glide.Glide); hands each call on to it.
package com.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public final class ae {

	private final Glide glide;

	private ae(Glide glide) {
		this.glide = glide;
	}

	/** get */
	public static ae a(Context context) {
		return new ae(Glide.get(context));
	}

	/** with */
	public static ad b(Context context) {
		return new ad(Glide.with(context));
	}

	/** register, for the URL model that com.b.a.e.c.ae names */
	public void a(Class<com.b.a.e.c.ae> model, Class<InputStream> resource, ModelLoaderFactory<GlideUrl, InputStream> factory) {
		glide.register(GlideUrl.class, resource, factory);
	}
}
