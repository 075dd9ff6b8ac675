package com.pelverix.android.ui.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The background that every dialog of the SDK shows behind its content: a plain light colour,
 * under which the dialogs' dark text stays readable.
 */
public final class BackgroundImage {

	/**
	 * Created when the class loads, so getInstance never returns null and needs no lock.
	 */
	private static final BackgroundImage instance = new BackgroundImage();

	/** the background's colour, the palette's super light grey */
	private static final int COLOR = 0xFFEEEEEE;

	private BackgroundImage() {
	}

	public static BackgroundImage getInstance() {
		return instance;
	}

	/**
	 * @return a new drawable for one view, since a drawable draws in one view only
	 */
	public Drawable getDrawable() {
		// The colour's top byte FF makes it fully opaque, so nothing behind the dialog shows
		// through.
		return new ColorDrawable(COLOR);
	}
}
