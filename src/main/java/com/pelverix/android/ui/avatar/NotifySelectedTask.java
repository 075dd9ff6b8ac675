/*
 * Callable that AvatarSelectListener posts to the UI thread to hand the chosen ImageSource to the
 * chooser callback's onSelected, once the poster has checked that the callback is non-null.
 */
package com.pelverix.android.ui.avatar;

import com.pelverix.android.ui.credentials.ImageSource;

import java.util.concurrent.Callable;

final class NotifySelectedTask implements Callable<Object> {
	final AvatarChooser chooser;
	final ImageSource source;
	
	NotifySelectedTask(AvatarChooser chooser, ImageSource source) {
		this.chooser = chooser;
		this.source = source;
	}
	
	@Override
	public final Object call() {
		this.chooser.callback.onSelected(this.source);
		return null;
	}
}
