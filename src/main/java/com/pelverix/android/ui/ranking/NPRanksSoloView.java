/*
 * Shows only the local player's avatar and rank, plus the tournament's total player count, in a
 * single inflated layout. populate sets all three, while updateRanking changes only the rank text,
 * and it does so only when the index differs from the one last shown.
 */
package com.pelverix.android.ui.ranking;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.open.ui.NPCircularImageView;

import java.util.List;

/**
 * A single solo rank view, containing the current player's position.
 */
public final class NPRanksSoloView extends NPRanksView {

	/**
	 * Starts at -1, so the first setRank call with any index of zero or more updates the text.
	 */
	private int rank = -1;

	private final NPCircularImageView avatarView;
	private final TextView rankView;
	private final TextView totalView;
	
	public NPRanksSoloView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.np__rank_solo, this);
		avatarView = (NPCircularImageView) findViewById(R.id.np__rank_solo_image_view);
		rankView = (TextView) findViewById(R.id.np__rank_solo_player_rank);
		totalView = (TextView) findViewById(R.id.np__rank_solo_total);
	}

	@Override
	public final void updateRanking(int firstRank, int numberOfPlayers, List<String> avatarUrls, int currentPlayerIndex) {
		setRank(currentPlayerIndex);
	}

	@Override
	public final void populate(int firstRank, int numberOfPlayers, List<String> avatarUrls, int currentPlayerIndex, int totalPlayersCount) {
		// Update the current player image view
		if (currentPlayerIndex - firstRank < avatarUrls.size()) {
			String currentPlayerAvatarUrl = avatarUrls.get(currentPlayerIndex - firstRank);
			ImageLoader.getInstance().loadResized(currentPlayerAvatarUrl, avatarView, ImageLoader.ScaleMode.FIT_CENTER, R.drawable.np__ic_default_player_profile);
		}
		// Update the current number of players in the text view
		totalView.setText(String.valueOf(totalPlayersCount));
		// Set the rank
		setRank(currentPlayerIndex);
	}
	
	/**
	 * The text update is skipped when the rank is unchanged, so repeated pulses with the same
	 * index do no work.
	 */
	private void setRank(int rank) {
		if (this.rank != rank) {
			this.rank = rank;

			Resources resources = getResources();
			// Update the current player's rank
			rankView.setText(resources.getString(R.string.np__ranks_display_rank_number, this.rank + 1));
		}

	}
}
