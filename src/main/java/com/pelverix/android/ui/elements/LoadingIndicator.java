package com.pelverix.android.ui.elements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelverix.android.R;
import com.pelverix.android.events.HideLoadingIndicatorEvent;
import com.pelverix.android.events.ShowLoadingIndicatorEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/**
 * Window overlay with a rotating icon. show/hide also register and unregister it on the event bus
 * so posted events can toggle it.
 */
public final class LoadingIndicator {

	// Member variables

	final WindowManager windowManager;
	final View indicatorView;
	private final View backgroundView;
	private final ScheduledExecutorService scheduler;
	private WindowManager.LayoutParams layoutParams;
	private final Animation rotation;
	private int gravity = Gravity.CENTER; // Used to place the view
	private int offsetX = 0; // Adjust x position
	private int offsetY = 0; // Adjust y position
	boolean visible = false;

	@SuppressLint("InflateParams")
	public LoadingIndicator(Context context) {
		// Throws at once, because inflation and service lookup below both need a context.
		if (context == null) {
			throw new IllegalArgumentException("NPLoadingIndicator - You cannot use a null context.");
		}
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Single-thread scheduler used to delay removal. The hide task runs on this thread, not
		// the UI thread.
		final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
		executor.setKeepAliveTime(500L, TimeUnit.MILLISECONDS);
		executor.allowCoreThreadTimeOut(true);
		this.scheduler = executor;
		this.indicatorView = inflater.inflate(R.layout.np__widget_icon_loading_indicator, null);
		this.backgroundView = this.indicatorView.findViewById(R.id.np__nextpeer_icon_loading_indicator_image_background);
		this.rotation = AnimationUtils.loadAnimation(context, R.anim.np__icon_loading_indicator_rotation);
		// Uses the application context, so the window manager does not depend on the caller's
		// activity.
		this.windowManager = (WindowManager) indicatorView.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * @param internal true when called from an event handler; otherwise
	 *            the indicator is also unregistered from the event bus.
	 */
	private void scheduleRemoval(boolean internal) {
		if (!internal) {
			EventBus.getDefault().unregister(this);
		}
		// Skipped when already hidden, so repeated hides schedule only one removal. visible is
		// cleared now, though the view stays for 500 ms, and a show within them keeps it.
		if (this.visible) {
			this.visible = false;
			final HideIndicatorTask task = new HideIndicatorTask(this);
			this.scheduler.schedule(task, 500L, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * @param internal true when called from an event handler; otherwise
	 *            the indicator is also registered with the event bus.
	 */
	private void addToWindow(boolean internal) {
		// Skipped when already visible, so show is idempotent. The event registration below also
		// happens only on this path.
		if (this.windowManager != null && !this.visible) {
			this.visible = true;

			// Setup window params
			this.layoutParams = new WindowManager.LayoutParams();
			this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// The overlay never takes touches or focus, so the UI beneath stays usable, and it
			// keeps the screen on while shown.
			this.layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			this.layoutParams.format = PixelFormat.TRANSLUCENT;
			// Toast-type window, shown above the app without an activity window token.
			this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			this.layoutParams.gravity = gravity;
			this.layoutParams.x = offsetX;
			this.layoutParams.y = offsetY;
			this.layoutParams.windowAnimations = android.R.style.Animation_Toast;

			this.backgroundView.startAnimation(this.rotation);
			// A view whose removal is still pending is in the window already, and stays there.
			if (this.indicatorView.getParent() == null) {
				this.windowManager.addView(this.indicatorView, this.layoutParams);
			}

			if (!internal) {
				EventBus.getDefault().register(this);
			}
		}
	}

	// Public methods

	public final void show() {
		this.addToWindow(false);
	}

	public final void hide() {
		this.scheduleRemoval(false);
	}

	// Event bus handlers

	public final void onEvent(final HideLoadingIndicatorEvent event) {
		this.scheduleRemoval(true);
	}

	public final void onEvent(final ShowLoadingIndicatorEvent event) {
		this.addToWindow(true);
	}
}
