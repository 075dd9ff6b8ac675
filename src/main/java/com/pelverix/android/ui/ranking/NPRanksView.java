package com.pelverix.android.ui.ranking;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

/**
 * An abstract class which represents an NPRankView.
 */
public abstract class NPRanksView extends LinearLayout {

	/**
	 * Create an instance of the class, should not be called manually, rather than through inheritance.
	 * @param context The context to use
	 */
	protected NPRanksView(Context context) {
		// Subclasses build their content after this call. RankingEventListener calls populate once
		// when a view is created and updateRanking on later pulses, so implementations can assume
		// populate ran first.
		super(context);
	}
	
	/**
	 * Update the rankings view
	 * @param firstRank The index of the first tile in the rank list
	 * @param numberOfPlayers The number of players in the ranks list
	 * @param avatarUrls The avatar URLs, this MUST contain the same number of items as numberOfPlayers
	 * @param currentPlayerIndex The index of the current player
	 */
	public abstract void updateRanking(int firstRank, int numberOfPlayers, List<String> avatarUrls, int currentPlayerIndex);

	/**
	 * Populate the ranking view with the current data
	 * @param firstRank The index of the first tile in the rank list
	 * @param numberOfPlayers The number of players in the ranks list
	 * @param avatarUrls The avatar URLs, this MUST contain the same number of items as numberOfPlayers
	 * @param currentPlayerIndex The index of the current player
	 * @param totalPlayersCount The total number of players in the game
	 */
	public abstract void populate(int firstRank, int numberOfPlayers, List<String> avatarUrls, int currentPlayerIndex, int totalPlayersCount);
	
}
