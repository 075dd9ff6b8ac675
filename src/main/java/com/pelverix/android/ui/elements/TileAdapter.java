/*
 * Keeps items in a list. Each mutator changes the list under lock and then calls
 * notifyDataSetChanged, which sorts with ItemComparator when the adapter is sorted before
 * notifying observers. Subclasses define the order through compareItems and build tiles in
 * getView. The base getView only wires click handling onto a recycled NPTile and returns
 * convertView unchanged, or null when none is given.
 */
package com.pelverix.android.ui.elements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelverix.android.open.NPTile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base adapter for displaying a list of items as tiles.
 * 
 * @param <T> the type of the items.
 */
public abstract class TileAdapter<T> extends BaseAdapter {

	/**
	 * Guards only the list changes. getCount, getItem, getItems and the sort read the list without
	 * it.
	 */
	protected final Object lock = new Object();

	// Member variables

	private final List<T> items;
	private final boolean sorted;
	private LayoutInflater inflater;
	/**
	 * Shared by every ThrottledClickListener this adapter creates.
	 */
	long lastClickTime = 0L;
	OnClickListener clickListener;
	private OnLongClickListener longClickListener;

	// Public methods

	public TileAdapter(final Context context) {
		this(false, context);
	}

	public TileAdapter(final boolean sorted, final Context context) {
		this.sorted = sorted;
		this.items = new ArrayList<T>();
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returning 0 makes all items equal. Collections.sort is stable, so a sorted adapter keeps
	 * insertion order unless this is overridden.
	 */
	protected int compareItems(T a, T b) {
		return 0;
	}

	protected final LayoutInflater getInflater(final ViewGroup container) {
		// Assign a new inflater if needed, using the container
		// as a context source.
		if (inflater == null) {
			// Used when the constructor's getSystemService call returned null.
			inflater = (LayoutInflater) container.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return inflater;
	}

	public final void clear() {
		synchronized (this.lock) {
			this.items.clear();
		}
		notifyDataSetChanged();
	}

	public final void setItemClickListener(final OnClickListener listener) {
		this.clickListener = listener;
	}

	public final void setItemLongClickListener(final OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	public final void add(final T item) {
		synchronized (this.lock) {
			this.items.add(item);
		}
		notifyDataSetChanged();
	}

	public void replaceAll(final Collection<? extends T> collection) {
		synchronized (this.lock) {
			this.items.clear();
			this.items.addAll(collection);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so changes made through it skip the lock and the re-sort.
	 */
	public final List<T> getItems() {
		return items;
	}

	public final void remove(final T item) {
		if (item == null) {
			return;
		}
		synchronized (this.lock) {
			// Removes only the first element equal to item.
			this.items.remove(item);
		}
		notifyDataSetChanged();
	}

	public final void addAll(final Collection<? extends T> items) {
		if (items == null) {
			return;
		}
		synchronized (this.lock) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public final void addAllFirst(final Collection<T> items) {
		synchronized (this.lock) {
			// The items go in at the front, but a sorted adapter re-sorts them straight after.
			this.items.addAll(0, items);
		}
		notifyDataSetChanged();
	}

	// BaseAdapter implementation

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public T getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the position, so an item's id changes whenever earlier items are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView != null && convertView instanceof NPTile) {
			((NPTile) convertView).setOnItemClickListener(new ThrottledClickListener(this));
			((NPTile) convertView).setOnLongClickListener(this.longClickListener);
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		if (this.sorted) {
			// Sorting happens before super notifies, so observers see the sorted order.
			Collections.sort(this.items, new ItemComparator(this));
		}
		super.notifyDataSetChanged();
	}
}
