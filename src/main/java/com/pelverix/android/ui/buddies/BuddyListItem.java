package com.pelverix.android.ui.buddies;

import android.content.res.Resources;

import com.pelverix.android.R;

/**
 * Base for one buddy-list entry. It holds the selection listener and declares what BuddyItemHolder
 * reads to draw the row. The defaults are an unpressed tile background, a pressable row, and a
 * visible, enabled button.
 */
abstract class BuddyListItem {
	private final OnBuddySelectedListener listener;

	public BuddyListItem(OnBuddySelectedListener buddySelectedListener) {
		// May be null; BuddyItemClickHandler checks before calling it.
		listener = buddySelectedListener;
	}

	/**
	 * Get the color of the buddy item by it's type.
	 */
	protected abstract int getColor(Resources res);

	public abstract String getImageUrl();

	public abstract String getName();

	public abstract String getId();

	public abstract String getFlagCode();

	protected int getBackgroundResource() {
		return R.drawable.np__tile_background_unpressed;
	}

	protected boolean isPressable() {
		return true;
	}

	public OnBuddySelectedListener getListener() {
		return listener;
	}

	protected boolean isClickable() {
		return true;
	}

	protected boolean isButtonHidden() {
		return false;
	}

	protected abstract String getButtonText();

	protected abstract boolean showsFlag();
}
