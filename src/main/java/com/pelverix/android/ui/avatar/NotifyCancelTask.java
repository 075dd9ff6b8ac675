/*
 * Callable that AvatarChooser.notifyCancel runs on the UI thread to forward a cancel to the
 * chooser's callback; notifyCancel has already checked that the callback is non-null.
 */
package com.pelverix.android.ui.avatar;

import java.util.concurrent.Callable;

final class NotifyCancelTask implements Callable<Object> {
	final AvatarChooser chooser;
	final boolean cancelled;
	
	NotifyCancelTask(AvatarChooser chooser, boolean cancelled) {
		this.chooser = chooser;
		this.cancelled = cancelled;
	}
	
	@Override
	public final Object call() {
		this.chooser.callback.onCancel();
		return null;
	}
}
