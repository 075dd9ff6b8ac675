package com.pelverix.android.ui.ranking;

import android.content.Context;
import android.text.TextUtils;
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

        // For a null or empty avatar URL nothing is inflated and the tile stays empty. The setters
        // are skipped because their child views would not exist.
        if (!TextUtils.isEmpty(avatarUrl)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.np__rank_tile_vertical, this);
            setAvatarUrl(avatarUrl);
            setRank(rank);
        }
    }

    /**
     * This id resolves inside np__rank_tile_vertical, which is inflated only for a non-empty
     * avatar URL.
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
