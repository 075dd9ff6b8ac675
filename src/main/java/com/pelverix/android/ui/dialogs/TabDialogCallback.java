package com.pelverix.android.ui.dialogs;

/** Add special behavior for a dialog inside a tab. */
final class TabDialogCallback implements DialogHost.DismissListener {

	/**
	 * Dismissal re-runs the tab's page-shown logic, since opening the dialog hid the page.
	 */
	final TabFragment owner;
	final DialogHost.DismissListener delegate;

	/** Initialize dialog callback. */
	TabDialogCallback(TabFragment owner, DialogHost.DismissListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public final void onDismissed() {
		/* Notify the tab of the re-appearing view. */
		owner.onPageShown();

		// The caller's listener runs after the tab is visible again.
		if (delegate != null) {
			delegate.onDismissed();
		}
	}

}
