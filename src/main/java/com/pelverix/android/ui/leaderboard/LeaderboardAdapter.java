/*
 * Supplies rows for the leaderboard lists, ordering LeaderboardEntry items by leaderboard position
 * and binding each row through LeaderboardItemHolder before the tile base class finishes the view.
 */
package com.pelverix.android.ui.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.leaderboard.LeaderboardEntry;
import com.pelverix.android.ui.elements.TileAdapter;

final class LeaderboardAdapter extends TileAdapter {
    public LeaderboardAdapter(final Context context) {
        super(true, context);
    }

    @Override
    protected int compareItems(final Object lhs, final Object rhs) {
        final LeaderboardEntry left = (LeaderboardEntry) lhs;
        final LeaderboardEntry right = (LeaderboardEntry) rhs ;
        // Sorts ascending by position: for positions 3 and 7 the result is negative, so 3 comes
        // first. compareTo avoids the overflow a plain subtraction could hit.
        return Integer.valueOf(left.getPosition()).compareTo(right.getPosition());
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final LeaderboardEntry item = (LeaderboardEntry) this.getItem(position);
        
        if (view == null) {
            final LayoutInflater inflater = this.getInflater(parent);
            view = inflater.inflate(R.layout.np__layout_leaderboard_list_item, parent, false);
        }
        
        // A new holder is built on every call, whether the row view was recycled or just inflated,
        // and it rebinds every field from the current item.
        final LeaderboardItemHolder holder = new LeaderboardItemHolder(view);
        holder.bind(item, parent.getResources());
        
        // The base class receives the view already bound.
        return (super.getView(position, view, parent));
    }

}
