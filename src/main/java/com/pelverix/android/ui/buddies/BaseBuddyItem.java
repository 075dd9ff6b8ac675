/*
 * Base for buddy rows built from a BuddyItem. The constructor reads the user ID, name, image URL
 * and country code once, and the getters return those values. Color, button text and flag display
 * are left to subclasses.
 */
package com.pelverix.android.ui.buddies;

import com.pelverix.android.buddies.BuddyItem;

abstract class BaseBuddyItem extends BuddyListItem {

	private final String id;
	private final String name;
	private final String imageUrl;
	private final String flagCode;

	/**
	 * Constructor.
	 */
	public BaseBuddyItem(BuddyItem buddyItem, OnBuddySelectedListener buddySelectedlistener) {
		super(buddySelectedlistener);
		id = buddyItem.getUserId();
		name = buddyItem.getName();
		imageUrl = buddyItem.getImageUrl();
		flagCode = buddyItem.getCountryCode();
	}

	@Override
	public final String getImageUrl() {
		return imageUrl;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final String getId() {
		return id;
	}

	@Override
	public final String getFlagCode() {
		return flagCode;
	}
}
