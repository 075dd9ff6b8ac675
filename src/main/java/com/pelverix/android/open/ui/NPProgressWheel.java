/*
 * Hosts a progress drawable. It sets the drawable's bounds to the view's size minus padding on
 * every size change, draws it in onDraw, and passes spin and stopSpinning on to the drawable's
 * animator.
 */
package com.pelverix.android.open.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Wheel that turns while it spins and stands still once stopped.
 */
public class NPProgressWheel extends View {

	private final NPCircularProgressDrawable wheel;

	public NPProgressWheel(Context context) {
		this(context, null);
	}

	public NPProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		wheel = new NPCircularProgressDrawable.Builder(context).build();
		// As the callback, this view receives the drawable's invalidateSelf calls; verifyDrawable
		// below accepts the drawable.
		wheel.setCallback(this);
	}

	public void spin() {
		wheel.start();
	}

	public void stopSpinning() {
		wheel.stop();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		wheel.setBounds(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		wheel.draw(canvas);
	}

	@Override
	protected boolean verifyDrawable(Drawable drawable) {
		return drawable == wheel || super.verifyDrawable(drawable);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the endless animator so it stops once the view leaves the window.
		wheel.stop();
		super.onDetachedFromWindow();
	}
}
