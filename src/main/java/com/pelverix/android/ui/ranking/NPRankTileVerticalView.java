package com.pelverix.android.ui.ranking;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelverix.android.R;

/**
 * A vertical rank tile, used by the {@link NPRanksListView} to present the player's rank vertically,
 * the layout placement defines whether it's a vertical or horizontal list, use this class for vertical list.
 * @see NPRankTileHorizontalView
 */
public final class NPRankTileVerticalView extends NPRankTileView {

    public NPRankTileVerticalView(Context context, String avatarUrl, int rank, boolean highlighted) {
        super(context, avatarUrl, rank, highlighted);

        // Inflated for every avatar URL, empty too, so the rank shows and a later avatar update
        // finds its view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.np__rank_tile_vertical, this);
        setAvatarUrl(avatarUrl);
        setRank(rank);
    }

    /**
     * This id resolves inside np__rank_tile_vertical, which the constructor inflates.
     */
    @Override
    public final int getAvatarViewId() {
        return R.id.np__rank_tile_vertical_list_image_view;
    }

    @Override
    public final int getRankViewId() {
        return R.id.np__rank_tile_vertical_list_player_rank;
    }

}
