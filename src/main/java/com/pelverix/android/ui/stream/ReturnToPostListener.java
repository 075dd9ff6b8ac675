package com.pelverix.android.ui.stream;

import com.pelverix.android.ui.dialogs.DialogHost;

/**
 * Listener that returns to the post dialog from the select moment dialog.
 */
final class ReturnToPostListener implements DialogHost.DismissListener {
	
	private final GameStreamPostDialog owner;

	/**
	 * Create the listener.
	 * @param owner Owner dialog.
	 */
	ReturnToPostListener(GameStreamPostDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.pelverix.android.ui.dialogs.DialogHost.DismissListener#onDismissed()
	 */
	@Override
	public void onDismissed() {
		// Focusing the dummy field triggers the dialog's focus listener, which moves focus and the
		// keyboard to the real text input.
		this.owner.focusAndShowKeyboard(this.owner.dummyText);
	}
}
