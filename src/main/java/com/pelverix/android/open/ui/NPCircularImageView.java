/*
 * Clips the inherited image drawing to the largest circle centred in the view, then strokes a ring
 * just inside that circle's edge. Each setter invalidates, so the next onDraw uses the new colour
 * or width.
 */
package com.pelverix.android.open.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Image view that shows its image cut to a circle, in a ring of the border colour (white and
 * 2dp wide until set).
 */
public class NPCircularImageView extends NPImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Path circle = new Path();

	private int borderWidth;

	public NPCircularImageView(Context context) {
		this(context, null);
	}

	public NPCircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		// Converts 2dp to pixels by density; at density 1.5 this is 3px.
		borderWidth = Math.round(2 * getResources().getDisplayMetrics().density);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float centerX = getWidth() / 2f;
		final float centerY = getHeight() / 2f;
		final float radius = Math.min(centerX, centerY);
		circle.reset();
		circle.addCircle(centerX, centerY, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(borderWidth);
			// Pulling the radius in by half the stroke keeps the whole ring inside the clip; a
			// 100px view with width 4 draws at radius 48.
			canvas.drawCircle(centerX, centerY, radius - borderWidth / 2f, borderPaint);
		}
	}
}
