/*
 * Vertical variant of the rank list: it builds vertical tiles, stacks them in a column, and
 * separates them with a bottom margin.
 */
package com.pelverix.android.ui.ranking;

import android.content.Context;
import android.content.res.Resources;

import com.pelverix.android.R;

/**
 * A list of ranks laid out vertically.
 * @see {@link NPRanksListHorizontalView}
 */
public final class NPRanksListVerticalView extends NPRanksListView {

	public NPRanksListVerticalView(Context context) {
		super(context);
	}
	
	@Override
	protected final NPRankTileView createTile(String currentAvatarUrl, int rank, boolean isCurrentPlayer) {
		return new NPRankTileVerticalView(getContext(), currentAvatarUrl, rank, isCurrentPlayer);
	}

	@Override
	protected final void applyOrientation() {
		setOrientation(VERTICAL);

	}

	@Override
	protected final void swapPositions(NPRankTileView modifiedTile, NPRankTileView unmodifiedTile) {
		float tempY = modifiedTile.getY();
		modifiedTile.setY(unmodifiedTile.getY());
		unmodifiedTile.setY(tempY);
	}

	@Override
	protected final LayoutParams createTileLayoutParams() {
		Resources resources = getResources();
		LayoutParams defaultLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		defaultLayoutParams.setMargins(0, 0, 0, (int) resources.getDimension(R.dimen.np__ranks_display_list_avatar_margin));
		return defaultLayoutParams;
	}
	
}
