/*
 * Lists buddy rows of any BuddyListItem subtype and binds each row through BuddyListItemFactory.
 * compareItems defines the row order: friend requests first, then all other items by name.
 * replaceAll swaps the whole content while holding the inherited lock.
 */
package com.pelverix.android.ui.buddies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.ui.elements.TileAdapter;

import java.util.Collection;

/**
 * Adapter for the buddies list.
 */
final class BuddyListAdapter<T extends BuddyListItem> extends TileAdapter<BuddyListItem> {
    /**
     * Constructor.
     */
    public BuddyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected final int compareItems(BuddyListItem object1, BuddyListItem object2) {
        int result;
        // Two requests compare by getUserId in descending order, so a request with 200 comes
        // before one with 100.
        if (object1 instanceof FriendRequestItem && object2 instanceof FriendRequestItem) {
            FriendRequestItem item1 = (FriendRequestItem) object1;
            FriendRequestItem item2 = (FriendRequestItem) object2;
            result = Long.valueOf(item2.getUserId()).compareTo(Long.valueOf(item1.getUserId()));
        } else if (object1 instanceof FriendRequestItem) {
            // A request comes before any other item, whatever the names.
            result = -1;
        } else if (object2 instanceof FriendRequestItem) {
            result = 1;
        } else {
            // Plain String.compareTo, so uppercase names sort before lowercase ones, e.g. "Zoe"
            // before "adam".
            result = object1.getName().compareTo(object2.getName());
        }
        return result;
    }

    @Override
    public final void replaceAll(Collection<? extends BuddyListItem> items) {
        // Holding lock makes clear and addAll one step for other code synchronized on the same
        // lock.
        synchronized (lock) {
            clear();
            addAll(items);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BuddyListItem buddiesListItem = getItem(position);
        View view = convertView;

        // Inflate item
        if (view == null) {
            BuddyListItemFactory.getInstance();
            LayoutInflater inflater = getInflater(parent);
            parent.getResources();
            // Inflation runs only when no recycled view is passed; binding runs on every call.
            view = BuddyListItemFactory.inflateItem(inflater, parent);
        }

        // Bind the item to the view
        BuddyListItemFactory.getInstance();
        BuddyListItemFactory.bindItem(view, buddiesListItem, parent.getResources());

        // The bound view goes on to TileAdapter.getView, and its result is returned.
        return super.getView(position, view, parent);
    }
}
