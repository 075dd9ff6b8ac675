package com.pelverix.android.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * An alert with a title, a message and one or two buttons; a null title or message is not shown.
 * The buttons close the alert, then pass their view to the listener.
 */
public final class CustomAlertDialog extends AlertDialog {

	public CustomAlertDialog(Context context) {
		super(context);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, text, new ButtonListener(listener));
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, text, new ButtonListener(listener));
	}

	/** Hands the clicked button's view to the listener. */
	private final class ButtonListener implements DialogInterface.OnClickListener {
		/**
		 * An inner class, so it can ask the enclosing dialog for the clicked button.
		 */
		final View.OnClickListener listener;

		ButtonListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is BUTTON_POSITIVE or BUTTON_NEGATIVE, the constants passed to setButton, so
			// getButton returns the button that was pressed.
			listener.onClick(getButton(which));
		}
	}
}
