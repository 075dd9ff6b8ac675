package com.pelverix.android.open.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * The SDK's grid of views in rows and columns.
 */
public class NPGridLayout extends GridLayout {

	public NPGridLayout(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor when the grid is declared in XML.
	 */
	public NPGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
