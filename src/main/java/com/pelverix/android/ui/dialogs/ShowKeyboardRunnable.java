/*
 * Posted by focusAndShowKeyboard onto the edit text's queue, so focus is requested and the soft
 * keyboard shown on a later pass of the UI thread.
 */
package com.pelverix.android.ui.dialogs;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {

	final BaseDialogFragment owner;
	final EditText editText;
	final InputMethodManager inputMethod;

	ShowKeyboardRunnable(BaseDialogFragment owner, EditText editText, InputMethodManager imm) {
		this.owner = owner;
		this.editText = editText;
		this.inputMethod = imm;
	}

	@Override
	public final void run() {
		editText.requestFocusFromTouch();
		// SHOW_IMPLICIT asks for the keyboard without forcing it.
		inputMethod.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

}
