/*
 * Click handler for a CustomAlertDialog's negative button, set by
 * DialogUtils.showDialogWithButtons: it dismisses the dialog, then calls the caller's listener if
 * one was given.
 */
package com.pelverix.android.ui.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

/** Listener for a negative button press. */
final class NegativeClickListener implements OnClickListener {

	final CustomAlertDialog dialog;
	final OnClickListener listener;

	NegativeClickListener(CustomAlertDialog dialog, OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		/* Dismiss the dialog. */
		if (dialog != null) {
			// Because the dialog is dismissed first, the listener runs with the dialog already
			// closed.
			dialog.dismiss();
		}

		if (listener != null) {
			listener.onClick(v);
		}
	}

}
