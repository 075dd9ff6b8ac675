/*
 * Horizontal variant of the rank list: it builds horizontal tiles, lays them out in a row, and
 * separates them with a trailing right margin.
 */
package com.pelverix.android.ui.ranking;

import android.content.Context;
import android.content.res.Resources;

import com.pelverix.android.R;

/**
 * A list of ranks laid out horizontally.
 * @see {@link NPRanksListVerticalView}
 */
public final class NPRanksListHorizontalView extends NPRanksListView {

	public NPRanksListHorizontalView(Context context) {
		super(context);
	}

	@Override
	protected final NPRankTileView createTile(String currentAvatarUrl, int rank, boolean isCurrentPlayer) {
		return new NPRankTileHorizontalView(getContext(), currentAvatarUrl, rank, isCurrentPlayer);
	}

	@Override
	protected final void applyOrientation() {
		setOrientation(HORIZONTAL);
	}

	/**
	 * Only the X coordinates are exchanged, so the two tiles trade places on screen while their
	 * order among the layout's children stays the same.
	 */
	@Override
	protected final void swapPositions(NPRankTileView modifiedTile, NPRankTileView unmodifiedTile) {
		float tempX = modifiedTile.getX();
		modifiedTile.setX(unmodifiedTile.getX());
		unmodifiedTile.setX(tempX);
	}

	@Override
	protected final LayoutParams createTileLayoutParams() {
		Resources resources = getResources();
		LayoutParams defaultLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		defaultLayoutParams.setMargins(0, 0, (int) resources.getDimension(R.dimen.np__ranks_display_list_avatar_margin), 0);
		return defaultLayoutParams;
	}
}
