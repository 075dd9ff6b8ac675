/*
 * Stores one URL string through the LastKnownUrlHolder interface; each set replaces the earlier
 * value.
 */
package com.pelverix.android.open.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelverix.android.common.LastKnownUrlHolder;

/**
 * Image view that remembers the URL of the image ImageLoader loaded into it.
 */
public class NPImageView extends ImageView implements LastKnownUrlHolder {

	/**
	 * Null until first set; it is written only by setLastKnownLoadedUrl, and the view never clears
	 * it itself.
	 */
	private String lastKnownLoadedUrl;

	public NPImageView(Context context) {
		super(context);
	}

	public NPImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLastKnownLoadedUrl(String url) {
		this.lastKnownLoadedUrl = url;
	}

	@Override
	public String getLastKnownLoadedUrl() {
		return this.lastKnownLoadedUrl;
	}
}
