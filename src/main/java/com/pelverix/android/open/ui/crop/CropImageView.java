/*
 * Keeps a square crop frame in image pixels, centred at first. Each draw scales the image to fit
 * the view and draws the frame at the same scale, with four dim bands around it. A drag turns
 * finger movement into image pixels and moves the square, clamped so it stays inside the image.
 * crop then copies that square out. It needs an image, and hasImage reports whether there is one.
 */
package com.pelverix.android.open.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view, dimmed outside a square frame as large as its shorter
 * side; dragging moves the frame over the image.
 */
final class CropImageView extends View {

	private final Bitmap image;

	private final Paint dim = new Paint();

	private final Paint frame = new Paint();

	/** Where the image is drawn. */
	private final RectF shown = new RectF();

	/** The frame, in the image's own pixels. */
	private final Rect square = new Rect();

	private float lastX;

	private float lastY;

	CropImageView(Context context, Bitmap image) {
		super(context);
		this.image = image;
		dim.setColor(0x99000000);
		frame.setColor(Color.WHITE);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		setMinimumHeight((int) (300 * getResources().getDisplayMetrics().density));
		if (image != null) {
			// A 400x300 image gives a 300px side, with left 50 and top 0.
			final int side = Math.min(image.getWidth(), image.getHeight());
			final int left = (image.getWidth() - side) / 2;
			final int top = (image.getHeight() - side) / 2;
			square.set(left, top, left + side, top + side);
		}
	}

	boolean hasImage() {
		return image != null;
	}

	/**
	 * The part of the image inside the frame.
	 */
	Bitmap crop() {
		return Bitmap.createBitmap(image, square.left, square.top, square.width(), square.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image == null) {
			return;
		}
		// Fit-inside scale: a 400x300 image in a 200x200 view gives scale 0.5, drawn 200x150 with
		// a top of 25.
		final float scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
		final float left = (getWidth() - image.getWidth() * scale) / 2;
		final float top = (getHeight() - image.getHeight() * scale) / 2;
		shown.set(left, top, left + image.getWidth() * scale, top + image.getHeight() * scale);
		canvas.drawBitmap(image, null, shown, null);
		final RectF inside = new RectF(left + square.left * scale, top + square.top * scale,
				left + square.right * scale, top + square.bottom * scale);
		// Full-width bands above and below, then left and right pieces between them, cover
		// everything outside the frame without dimming any area twice.
		canvas.drawRect(shown.left, shown.top, shown.right, inside.top, dim);
		canvas.drawRect(shown.left, inside.bottom, shown.right, shown.bottom, dim);
		canvas.drawRect(shown.left, inside.top, inside.left, inside.bottom, dim);
		canvas.drawRect(inside.right, inside.top, shown.right, inside.bottom, dim);
		canvas.drawRect(inside, frame);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the first draw, shown is empty and the scale is unknown, so touches are refused.
		if (image == null || shown.isEmpty()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			final float scale = shown.width() / image.getWidth();
			// At scale 0.4, a 3px drag becomes round(7.5) = 8 image pixels, and lastX then moves
			// on by 3.2.
			final int dx = Math.round((event.getX() - lastX) / scale);
			final int dy = Math.round((event.getY() - lastY) / scale);
			// Only the distance moved in whole image pixels is used up.
			lastX += dx * scale;
			lastY += dy * scale;
			// Clamping keeps the square's edges inside the image; at left 0, any negative dx
			// becomes 0.
			square.offset(clamp(dx, -square.left, image.getWidth() - square.right),
					clamp(dy, -square.top, image.getHeight() - square.bottom));
			invalidate();
		}
		return true;
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}
}
