/*
 * Glide target that shows the drawable in the view and also reports the outcome of one load to an
 * ImageLoader.LoadCallback. It records on the view which URL the view now holds. A non-null
 * resource counts as success and stores the URL; a null resource or a failure clears the stored
 * URL and reports false.
 */
package com.pelverix.android.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {

    final ImageLoader loader;

    final ImageLoader.LoadCallback callback;

    final ImageView view;

    final String url;

    /**
     * view must implement LastKnownUrlHolder, or the casts below throw ClassCastException.
     * ImageLoader passes the same view as both currentView and view.
     */
    ImageLoadTarget(ImageLoader l, ImageView currentView, ImageLoader.LoadCallback cb, ImageView view, String url) {
        super(currentView);

        this.loader = l;
        this.callback = cb;
        this.view = view;
        this.url = url;
    }

    @Override
    protected final void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable r) {
        super.setResource(r);

        if (r != null) {
            this.callback.onResult(true);
            ((LastKnownUrlHolder) this.view).setLastKnownLoadedUrl(url);
        } else {
            ((LastKnownUrlHolder) this.view).setLastKnownLoadedUrl(null);
            this.callback.onResult(false);
        }
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable d) {
        super.onLoadFailed(e, d);

        ((LastKnownUrlHolder) this.view).setLastKnownLoadedUrl(null);
        this.callback.onResult(false);
    }
}
