/*
 * A ValueAnimator sweeps a start angle from 0 to 360 each second, repeating forever at constant
 * speed. Each update stores the angle and invalidates, and draw paints a 270-degree arc that
 * starts at that angle. The host must register as the callback, or invalidateSelf repaints
 * nothing. Outside the package only the Builder creates one, and it sizes the stroke from the
 * screen density.
 */
package com.pelverix.android.open.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate progress: a three-quarter ring that turns once a second while running, drawn in
 * the middle of its bounds.
 */
public class NPCircularProgressDrawable extends Drawable implements Animatable {

	private static final int COLOR = 0xFF33B5E5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF oval = new RectF();

	private final ValueAnimator rotation = ValueAnimator.ofFloat(0f, 360f);

	private float angle;

	NPCircularProgressDrawable(float strokeWidth) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(COLOR);
		rotation.setDuration(1000);
		rotation.setRepeatCount(ValueAnimator.INFINITE);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				angle = (Float) animator.getAnimatedValue();
				invalidateSelf();
			}
		});
	}

	@Override
	public void draw(Canvas canvas) {
		// Takes the stroke width off the side so the thick stroke stays inside the bounds; 100x80
		// bounds with an 8px stroke give a 72px square. Bounds no larger than the stroke draw
		// nothing.
		final float size = Math.min(getBounds().width(), getBounds().height()) - paint.getStrokeWidth();
		if (size <= 0) {
			return;
		}
		oval.set(getBounds().exactCenterX() - size / 2, getBounds().exactCenterY() - size / 2,
				getBounds().exactCenterX() + size / 2, getBounds().exactCenterY() + size / 2);
		canvas.drawArc(oval, angle, 270f, false, paint);
	}

	@Override
	public void start() {
		// Skipping start while the animator already runs keeps the angle from jumping back to 0.
		if (!rotation.isStarted()) {
			rotation.start();
		}
	}

	@Override
	public void stop() {
		// After cancel the angle stays where it stopped, so the arc is still drawn, standing
		// still.
		rotation.cancel();
	}

	@Override
	public boolean isRunning() {
		return rotation.isRunning();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		paint.setColorFilter(filter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Builds the drawable with a ring 4dp thick.
	 */
	public static class Builder {

		private final float strokeWidth;

		public Builder(Context context) {
			strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
		}

		public NPCircularProgressDrawable build() {
			return new NPCircularProgressDrawable(strokeWidth);
		}
	}
}
