/*
 * Wraps the dismiss listener of a dialog opened from a BaseDialogFragment so that the owner
 * reapplies fullscreen first.
 */
package com.pelverix.android.ui.dialogs;

final class DialogDismissCallback implements DialogHost.DismissListener {

	final BaseDialogFragment owner;
	final DialogHost.DismissListener delegate;

	DialogDismissCallback(BaseDialogFragment owner, DialogHost.DismissListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public final void onDismissed() {
		owner.applyFullscreen();

		// The delegate is null when the dialog was opened through showDialogFrom.
		if (delegate != null) {
			delegate.onDismissed();
		}
	}

}
