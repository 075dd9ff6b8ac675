/*
 * Singleton wrapper over Glide that loads a URL into an ImageView, registering OkHttp as Glide's
 * network loader when init first runs. Each public load method ends in loadWithCallback. It
 * rejects a null view, shows the placeholder for an empty URL, and skips the request when the view
 * already holds the same URL, compared case-insensitively. Otherwise it builds one Glide request
 * from the scale mode, cross-fade, error and placeholder ids, caching source data on disk.
 * loadWithCallback casts any view to LastKnownUrlHolder, so views must implement it.
 */
package com.pelverix.android.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelverix.android.open.NPLog;

import java.io.InputStream;

public final class ImageLoader {

    /**
     * Int values for the scaleMode parameter. NONE and any unknown value both reach the default
     * branch and apply no transform.
     */
    public final static class ScaleMode {

        public final static int NONE = 1;

        public final static int CENTER_CROP = 2;

        public final static int FIT_CENTER = 3;

        private final static int[] values = new int[] { NONE, CENTER_CROP, FIT_CENTER };

        public static int[] copyValues() {

            // Returns a clone, so callers cannot change the shared array.
            return ScaleMode.values.clone();
        }

        /* Disallow constructor of a constants group. */
        protected ScaleMode() {
        }
    }

    public interface LoadCallback {
        void onResult(boolean isSuccess);
    }

    private final Context context;

    private static ImageLoader instance = null;

    private ImageLoader(Context context) {

        this.context = context;

        // Makes Glide fetch GlideUrl models through OkHttp. It runs once per process because init
        // builds only one instance.
        com.bumptech.glide.Glide.get(this.context).register(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp.OkHttpUrlLoader.Factory());
    }

    public static ImageLoader getInstance() {

        if (instance == null) {
            NPLog.sendErrorToConsoleInAnyCase("Tried to access " + ImageLoader.class.getSimpleName() +
                                              " without initialize it first");
        }

        return instance;
    }

    public static void init(Context context) {

        // A second call is ignored, so the first context is kept for all loads.
        if (instance == null) {
            instance = new ImageLoader(context);
        }
    }

    public final <T extends ImageView & LastKnownUrlHolder> void loadWithOptions(final String url, T imageView, int scaleMode, int placeholderResId, boolean crossFade) {

        // The placeholder id is also passed as the error id, so a failed load shows the placeholder
        // as well.
        loadWithCallback(url, imageView, scaleMode, placeholderResId, placeholderResId, crossFade, null);
    }

    public final <T extends ImageView & LastKnownUrlHolder> void load(final String url, T imageView, int scaleMode) {

        // Placeholder 0 means neither a placeholder nor an error image is set, and cross-fade is
        // off.
        loadWithOptions(url, imageView, scaleMode, 0, false);
    }

    public final <T extends ImageView & LastKnownUrlHolder> void loadResized(final String url, T imageView, int scaleMode, int placeholderResId) {

        // Uses placeholderResId as both placeholder and error image and turns cross-fade on. No
        // target size is given to Glide here.
        loadWithOptions(url, imageView, scaleMode, placeholderResId, true);
    }

    /**
     * Load an image from the URL and report the result to the callback.
     */
    public final void loadWithCallback(final String url, ImageView imageView, int scaleMode, int errorResId, int placeholderResId, boolean crossFade, LoadCallback callback) {
        // Nothing is set on the view, and no stored URL is touched.
        if (imageView == null) {
            if (callback != null) {
                callback.onResult(false);
            }

            return;
        }

        if (TextUtils.isEmpty(url)) {

            if (placeholderResId > 0) {
                // A zero id leaves whatever image the view already shows.
                imageView.setImageDrawable(context.getResources().getDrawable(placeholderResId));
            }

            if (callback != null) {
                callback.onResult(false);
            }

            // no URL, so the view holds no loaded URL
            ((LastKnownUrlHolder) imageView).setLastKnownLoadedUrl(null);

            return;
        }

        String lastKnownLoadedUrl = ((LastKnownUrlHolder) imageView).getLastKnownLoadedUrl();

        if ((lastKnownLoadedUrl != null) && lastKnownLoadedUrl.equalsIgnoreCase(url)) {

            if (callback != null) {
                callback.onResult(true);
            }

            return;
        }

        com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder = com.bumptech.glide.Glide.with(context).load(url).dontAnimate();

        switch (scaleMode) {
            case ScaleMode.CENTER_CROP:
                requestBuilder = requestBuilder.centerCrop();
                break;
            case ScaleMode.FIT_CENTER:
                requestBuilder = requestBuilder.fitCenter();
                break;
            default:
                break;
        }

        if (crossFade) {
            requestBuilder = requestBuilder.crossFade();
        }
        // SOURCE keeps the original downloaded data on disk, so a later load with a different
        // scale mode reuses it instead of downloading again.
        requestBuilder = requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);

        // Zero or negative ids set no error image.
        if (errorResId > 0) {
            requestBuilder = requestBuilder.error(errorResId);
        }

        if (placeholderResId > 0) {
            requestBuilder = requestBuilder.placeholder(placeholderResId);
        }

        // With a callback, the URL is recorded only after Glide reports the result. Without one,
        // it is recorded before the request starts, so a repeat call for the same URL is skipped
        // even while this load is still running.
        if (callback != null) {
            requestBuilder.into(new ImageLoadTarget(this, imageView, callback, imageView, url));
        } else {
            ((LastKnownUrlHolder) imageView).setLastKnownLoadedUrl(url);
            requestBuilder.into(imageView);
        }
    }
}
