package com.pelverix.android.ui.ranking;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelverix.android.R;

/**
 * A horizontal rank tile, used by the {@link NPRanksListView} to present the player's rank horizontally,
 * the layout placement defines whether it's a vertical or horizontal list, use this class for horizontal list.
 * @see NPRankTileVerticalView
 */
public final class NPRankTileHorizontalView extends NPRankTileView {

    public NPRankTileHorizontalView(Context context, String avatarUrl, int rank, boolean highlighted) {
        super(context, avatarUrl, rank, highlighted);

        // Inflate before setting avatar and rank, because both setters find their child views by
        // id, and those views exist only once the layout is attached to this tile.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.np__rank_tile_horizontal, this);
        setAvatarUrl(avatarUrl);
        setRank(rank);
    }

    /**
     * This id resolves inside np__rank_tile_horizontal, which the constructor inflates.
     */
    @Override
    public final int getAvatarViewId() {
        return R.id.np__rank_tile_horizontal_list_image_view;
    }

    @Override
    public final int getRankViewId() {
        return R.id.np__rank_tile_horizontal_list_player_rank;
    }

}
