/*
 * Adapts TileAdapter.compareItems to Comparator so that notifyDataSetChanged can sort the items of
 * a sorted adapter.
 */
package com.pelverix.android.ui.elements;

import java.util.Comparator;

final class ItemComparator implements Comparator {
	
	final TileAdapter adapter;

	ItemComparator(final TileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final int compare(Object item1, Object item2) {
		return this.adapter.compareItems(item1, item2);
	}
}
