package com.pelverix.android.ui.buddies;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;

/**
 * Factory which creates buddies list items.
 *
 */
final class BuddyListItemFactory {
	/**
	 * Lazily created and not synchronized; every member in use is static anyway.
	 */
	private static BuddyListItemFactory instance = null;

	private BuddyListItemFactory() {}

	/**
	 * Inflates the view of a buddy list item.
	 */
    public static View inflateItem(LayoutInflater inflater, ViewGroup root) {
        // The row is not attached to the root, so the ListView adds it and its layout params still
        // apply.
        return inflater.inflate(R.layout.np__layout_buddy_list_item, root, false);
	}

	/**
	 * Returns the singleton instance of the factory.
	 */
	public static BuddyListItemFactory getInstance() {
		if (instance == null) {
			instance = new BuddyListItemFactory();
		}

		return instance;
	}

	public static void bindItem(View itemView, BuddyListItem item, Resources resources) {
		// A new holder on each bind, so every bind redoes the findViewById lookups.
		BuddyItemHolder itemHolder = new BuddyItemHolder(itemView);
		itemHolder.bind(item, resources);
	}
}
