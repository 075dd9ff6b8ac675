package com.pelverix.android.common;

/**
 * Simple interface to contract the {@link ImageLoader}
 * in revalidating whether an image is the same.
 *
 */
public interface LastKnownUrlHolder {
	/**
	 * The view passed to ImageLoader must implement this; the loader casts the ImageView to it
	 * without a check.
	 */
	void setLastKnownLoadedUrl(String url);

	String getLastKnownLoadedUrl();
}
