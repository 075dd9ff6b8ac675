package com.pelverix.android.ui.dialogs;

/**
 * Implemented by fragments that can show nested BaseDialogFragment dialogs in their child manager.
 */
public interface DialogHost {

	interface DismissListener {

		/**
		 * Called once when the nested dialog is closed or cancelled.
		 */
		void onDismissed();

	}

	/**
	 * Show the dialog.
	 *
	 * @param dialog the dialog
	 * @param tag the tag
	 * @param dismissListener the listener called when the dialog is dismissed
	 * @return true if the dialog was shown
	 */
	boolean openDialog(BaseDialogFragment dialog, String tag, DismissListener dismissListener);

}
