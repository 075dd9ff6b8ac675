package com.pelverix.android.open;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root view of a list row (a tile): TileAdapter wires the row's clicks on it, and a tile that is
 * not pressable shows no pressed state.
 */
public class NPTile extends RelativeLayout {

	private boolean pressable = true;

	public NPTile(Context context) {
		super(context);
	}

	public NPTile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the listener that a click anywhere on the tile calls.
	 */
	public void setOnItemClickListener(OnClickListener listener) {
		// This uses the view's single click listener, so it replaces one set through
		// setOnClickListener.
		setOnClickListener(listener);
	}

	public void setPressable(boolean pressable) {
		this.pressable = pressable;
		if (!pressable) {
			setPressed(false);
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		// While the tile is not pressable, every press request becomes false, so no pressed state
		// shows.
		super.setPressed(pressed && pressable);
	}
}
