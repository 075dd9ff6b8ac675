package com.pelverix.android.open.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

/**
 * Button drawn as a rounded rectangle in one colour, with an optional border and a shadow under
 * it. It keeps the background it was given until a colour is set. Pressed, it is darker and
 * flat; disabled, it is faded.
 */
public class NPButton extends Button {

	/**
	 * Corner radius in dp; at density 2 it is 8 px.
	 */
	private static final float CORNER_DP = 4f;

	/**
	 * Height of the darker strip left showing under the face; 4 px at density 2.
	 */
	private static final float SHADOW_DP = 2f;

	private int color;

	private int borderColor;

	private boolean hasBorder = false;

	private boolean shadow = true;

	private boolean colored = false;

	public NPButton(Context context) {
		super(context);
	}

	public NPButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		// A plain colour drops any border set earlier.
		this.hasBorder = false;
		updateBackground();
	}

	public void setColorWithBorder(int color, int borderColor) {
		this.color = color;
		this.borderColor = borderColor;
		this.hasBorder = true;
		updateBackground();
	}

	/**
	 * Takes effect with the colour: a button that has none keeps its own background.
	 */
	public void setShadow(boolean shadow) {
		this.shadow = shadow;
		// Before the first colour the button still has its own background, which this must not
		// replace.
		if (colored) {
			updateBackground();
		}
	}

	/**
	 * Makes touches within size pixels around this button, inside wrapper (its parent), press it.
	 */
	public void delegateTouchToWrapperView(final int size, final View wrapper) {
		// Posted so the button is laid out and its hit rect is real; the rect is in parent
		// coordinates, so wrapper must be the parent.
		wrapper.post(new Runnable() {
			@Override
			public void run() {
				final Rect area = new Rect();
				getHitRect(area);
				// A negative inset grows the rect: size 10 turns 100x40 into 120x60.
				area.inset(-size, -size);
				wrapper.setTouchDelegate(new TouchDelegate(area, NPButton.this));
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void updateBackground() {
		colored = true;
		final StateListDrawable states = new StateListDrawable();
		// The first matching state wins, so pressed goes before disabled and the empty catch-all
		// state goes last.
		states.addState(new int[] { android.R.attr.state_pressed }, shape(darker(color), false));
		// Keeps only the top alpha bit: opaque 0xFF336699 becomes half-transparent 0x80336699.
		states.addState(new int[] { -android.R.attr.state_enabled }, shape(color & 0x80FFFFFF, false));
		states.addState(new int[0], shape(color, shadow));
		setBackgroundDrawable(states);
	}

	private Drawable shape(int fill, boolean withShadow) {
		final float density = getResources().getDisplayMetrics().density;
		final GradientDrawable face = new GradientDrawable();
		face.setCornerRadius(CORNER_DP * density);
		face.setColor(fill);
		if (hasBorder) {
			// At least 1 px: density 0.75 rounds up to 1, and density 3 gives 3.
			face.setStroke(Math.max(1, Math.round(density)), borderColor);
		}
		if (!withShadow) {
			return face;
		}
		final GradientDrawable under = new GradientDrawable();
		under.setCornerRadius(CORNER_DP * density);
		under.setColor(darker(hasBorder ? borderColor : fill));
		final LayerDrawable layers = new LayerDrawable(new Drawable[] { under, face });
		// The face stops short at the bottom, which uncovers the darker layer as the shadow.
		layers.setLayerInset(1, 0, 0, 0, Math.round(SHADOW_DP * density));
		return layers;
	}

	static int darker(int color) {
		// Each channel is multiplied by 3/4 in integer maths and alpha is kept: 255 becomes 191,
		// 200 becomes 150.
		return Color.argb(Color.alpha(color), Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
	}
}
