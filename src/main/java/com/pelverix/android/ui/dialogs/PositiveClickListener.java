/*
 * Click handler for a CustomAlertDialog's positive button, built by
 * DialogUtils.showDialogWithButtons; a lone negative button is also routed here.
 */
package com.pelverix.android.ui.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

/** Listener for a positive button press. */
final class PositiveClickListener implements OnClickListener {

	final CustomAlertDialog dialog;
	final OnClickListener listener;

	PositiveClickListener(CustomAlertDialog dialog, OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		/* Dismiss the dialog. */
		if (dialog != null) {
			dialog.dismiss();
		}

		// With a null listener, as passed by showMessage, the click only dismisses the dialog.
		if (listener != null) {
			listener.onClick(v);
		}
	}

}
