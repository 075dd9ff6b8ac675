/*
 * Forces an exact square when a diameter is set, paints oval backgrounds from a state list, and on
 * request shrinks the text so each space-separated word fits within 70% of the diameter. Call
 * setDiameter before adjustTextSize, because the fit is measured against the stored diameter.
 */
package com.pelverix.android.open.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

/**
 * Round button of a given diameter and colour (darker while pressed), with its title centred
 * inside the circle.
 */
public class NPCircleButton extends Button {

	private static final float MIN_TEXT_SP = 8f;

	private int diameter;

	public NPCircleButton(Context context) {
		this(context, null);
	}

	public NPCircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
	}

	public void setDiameter(int diameter) {
		this.diameter = diameter;
		requestLayout();
	}

	@SuppressWarnings("deprecation")
	public void setColor(int color) {
		final StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, circle(NPButton.darker(color)));
		states.addState(new int[0], circle(color));
		setBackgroundDrawable(states);
	}

	/**
	 * Shrinks the text until its widest line fits the square inside the circle.
	 */
	public void adjustTextSize() {
		// 0.7 is close to the side of the inscribed square (about 0.707). A 100px circle gives
		// 70px of room; with no diameter set the room is 0, so the text drops to the 8sp floor.
		final float room = diameter * 0.7f;
		final float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SP, getResources().getDisplayMetrics());
		float size = getTextSize();
		// Steps down one pixel at a time and stops at the floor even if a word still overflows.
		while (size > min && widestLine(size) > room) {
			size -= 1f;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private float widestLine(float size) {
		getPaint().setTextSize(size);
		float widest = 0f;
		// Each word is measured as its own line, as if the title wraps at every space.
		for (String line : getText().toString().split(" ")) {
			widest = Math.max(widest, getPaint().measureText(line));
		}
		return widest;
	}

	private static GradientDrawable circle(int color) {
		final GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(color);
		return circle;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Zero keeps normal measuring; a positive diameter gives an exact square.
		if (diameter > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(diameter, MeasureSpec.EXACTLY);
			heightMeasureSpec = widthMeasureSpec;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
