/*
 * An ImageView that holds the last loaded URL in a plain field, read and written through
 * LastKnownUrlHolder. The view itself never assigns it.
 */
package com.pelverix.android.ui.stream;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelverix.android.common.LastKnownUrlHolder;

/**
 * A customized image view that also implements the LastKnownUrlHolder
 * interface.
 */
public class NPStreamRemoteImageView extends ImageView implements LastKnownUrlHolder {

	/**
	 * Null until setLastKnownLoadedUrl is called.
	 */
	private String loadedUrl;
	
	/* (non-Javadoc)
	 * @see com.pelverix.android.common.LastKnownUrlHolder#getLastKnownLoadedUrl()
	 */
	@Override
	public String getLastKnownLoadedUrl() {
		return this.loadedUrl;
	}

	/* (non-Javadoc)
	 * @see com.pelverix.android.common.LastKnownUrlHolder#setLastKnownLoadedUrl(java.lang.String)
	 */
	@Override
	public void setLastKnownLoadedUrl(String loadedUrl) {
		this.loadedUrl = loadedUrl;
	}

	protected NPStreamRemoteImageView() {
		super(null);
	}

	public NPStreamRemoteImageView(Context context) {
		super(context);
	}

	/**
	 * This two-argument constructor is the one Android uses when inflating the view from XML.
	 */
	public NPStreamRemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
