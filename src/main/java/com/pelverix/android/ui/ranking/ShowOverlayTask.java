/*
 * Attaches the manager's rank view as a window overlay, first removing it if it is already
 * attached so that it is never added twice. Its position comes from the position setting, which
 * maps to a gravity plus padding offsets. The window neither takes focus nor receives touches.
 */
package com.pelverix.android.ui.ranking;

import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.R;

final class ShowOverlayTask implements Runnable {

	final RankingOverlayManager manager;

	ShowOverlayTask(RankingOverlayManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		// Nothing happens when no rank view exists, for example when a hide task ran before this
		// one.
		if (manager.rankView != null) {
			if (manager.rankView.getParent() != null) {
				manager.windowManager.removeView(manager.rankView);
			}

			// Get the padding for the window
			Resources resources = manager.context.getResources();
			int xPadding = (int) resources.getDimension(R.dimen.np__ranks_display_view_x_layout_padding);
			int yPadding = (int) resources.getDimension(R.dimen.np__ranks_display_view_y_layout_padding);

			// Set the gravity (alignment) according to the ranking position settings
			int gravity = 0;

			// Padding is kept only on the axes where the view sits against an edge. Centred top
			// and bottom positions drop the x offset, side positions drop the y offset, and
			// unknown values fall back to top centre with no offset.
			switch (Nextpeer.getNextpeerSettings().inGameNotificationPosition) {
			case BOTTOM: xPadding = 0; gravity = Gravity.CENTER_HORIZONTAL  | Gravity.BOTTOM;      break;
			case BOTTOM_LEFT: gravity = Gravity.LEFT | Gravity.BOTTOM;                             break;
			case BOTTOM_RIGHT: gravity = Gravity.RIGHT | Gravity.BOTTOM;                           break;
			case LEFT: yPadding = 0; gravity = Gravity.LEFT;                                        break;
			case RIGHT: yPadding = 0; gravity = Gravity.RIGHT;                                      break;
			case TOP: xPadding = 0; gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;              break;
			case TOP_LEFT: gravity = Gravity.LEFT | Gravity.TOP;                                    break;
			case TOP_RIGHT: gravity = Gravity.RIGHT | Gravity.TOP;                                  break;
			default: xPadding = 0; yPadding = 0; gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; break;
			}

			// Create the layout parameters
			final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_TOAST,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);

			// Set the layout params
			layoutParams.x = xPadding;
			// Because a gravity is set, x and y act as offsets inward from the aligned edges
			// rather than as absolute coordinates.
			layoutParams.y = yPadding;
			layoutParams.gravity = gravity;
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL ) {
				layoutParams.horizontalWeight = 1.0f;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
				layoutParams.verticalWeight = 1.0f;
			}
			
			// Add the view to window
			manager.windowManager.addView(manager.rankView, layoutParams);
		}
	}

}
