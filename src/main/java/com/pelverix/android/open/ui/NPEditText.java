/*
 * EditText subclass that adds no behaviour; both constructors pass their arguments straight to the
 * superclass.
 */
package com.pelverix.android.open.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The SDK's text field.
 */
public class NPEditText extends EditText {

	public NPEditText(Context context) {
		super(context);
	}

	public NPEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
