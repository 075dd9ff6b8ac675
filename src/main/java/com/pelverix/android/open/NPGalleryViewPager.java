package com.pelverix.android.open;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of a gallery of images, one page each.
 */
public class NPGalleryViewPager extends ViewPager {

	public NPGalleryViewPager(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor when the pager is declared in XML.
	 */
	public NPGalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
