package com.pelverix.android.ui.ranking;

import android.content.Context;

import com.pelverix.android.R;
import com.pelverix.android.open.NPLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of ranks, extend this to add horizontal (or vertical) positioning to the tiles.
 * @see {@link NPRanksListHorizontalView}
 * @see {@link NPRanksListVerticalView}
 */
public abstract class NPRanksListView extends NPRanksView {

	/**
	 * This is the state from the last populate or updateRanking. playerIndex and firstRank are
	 * absolute tournament positions, and tile i shows rank firstRank + i.
	 */
	private int playerIndex;
	private int firstRank;
	private int count;
	/**
	 * This stays null until populate runs, and updateRanking reads its size, so populate must come
	 * first.
	 */
	private ArrayList<NPRankTileView> tiles = null;

	protected NPRanksListView(Context context) {
		super(context);
	}

	protected abstract NPRankTileView createTile(String currentAvatarUrl, int rank, boolean isCurrentPlayer);
	protected void applyOrientation() {}

	/**
	 * The current player's tile moves at most one slot per call, or jumps to the first or last
	 * slot. The remaining tiles then get their rank and avatar refreshed.
	 */
	@Override
	public final void updateRanking(int firstRank, int numberOfPlayers, List<String> avatarUrls, int currentPlayerIndex) {
		
		// Make sure it's safe to update the new ranking
		if (avatarUrls.size() != tiles.size()) {
			NPLog.e("Could not update the ranking display, the avatarUrls size [" + 
					avatarUrls.size() + "] is different then the rank tiles size [" + tiles.size() + "]");
			return;
		}

		for (NPRankTileView rankTileView : tiles) {
		}

		// Get the old current player index
		int indexOfCurrentPlayer = playerIndex - this.firstRank;

		// Sanity check
		if (indexOfCurrentPlayer >= tiles.size()) {
			NPLog.e("Could not update the ranking display, the indexOfCurrentPlayer [" + 
					indexOfCurrentPlayer + "] is different then the rank tiles size [" + tiles.size() + "]");
			return;
		}

		// Compute tiles that will be kept on their place
		List<Integer> tilesToSwap = new ArrayList<Integer>(numberOfPlayers - 1);
		// This starts as every slot except the player's old one, and the slot the player moves
		// into is removed below. Example: 3 tiles, old slot 1 gives [0, 2], and moving to slot 0
		// leaves [2].
		for (int i = 0; i < numberOfPlayers; i++) {
			if (i != indexOfCurrentPlayer) {
				tilesToSwap.add(i);
			}
		}

		// Move tiles only if the current player's rank is different now
		if (currentPlayerIndex != playerIndex) {
			// Get the tile we want to swap places
			NPRankTileView currentTile = tiles.get(indexOfCurrentPlayer);
			// Example: at old slot 1, a rank change from 5 to 4 (not the first or last rank) gives
			// slot 0.
			int newIndexOfCurrentPlayer;

			// Compute the location of where we want to swap it
			if (currentPlayerIndex == 0) {
				newIndexOfCurrentPlayer = 0;
			} else if (currentPlayerIndex == firstRank + numberOfPlayers - 1) {
				newIndexOfCurrentPlayer = numberOfPlayers - 1;
			} else {
				newIndexOfCurrentPlayer= indexOfCurrentPlayer + ((currentPlayerIndex > playerIndex) ? 1 : -1);
			}

			// Get the second tile to swap places with
			NPRankTileView swapTile = tiles.get(newIndexOfCurrentPlayer);

			// If the current tile or the swap tile first or last tiles, We need to switch them in the linear layout
			if (currentPlayerIndex == 0 || 
					currentPlayerIndex == firstRank + numberOfPlayers - 1 ||
					playerIndex == 0 ||
					playerIndex == this.firstRank + count - 1) {

				// Set the new current player rank and the swap tile's rank and avatar
				updateTilePair(currentTile, swapTile, currentPlayerIndex, firstRank + indexOfCurrentPlayer,
						avatarUrls.get(indexOfCurrentPlayer));

				// Swap the tiles' on-screen positions
				swapPositions(currentTile, swapTile);

				// Remove the current tile and the swap tile and add them 
				// to the new index in the tiles list
				tiles.remove(indexOfCurrentPlayer);
				// Remove-and-insert at the same index keeps the list in screen order after the
				// positional swap, so later lookups by slot find the moved tiles.
				tiles.add(indexOfCurrentPlayer, swapTile);
				tiles.remove(newIndexOfCurrentPlayer);
				tiles.add(newIndexOfCurrentPlayer, currentTile);

			} else {
				// Set the new current player
				// and swap it's place with the swap tile rank
				updateTilePair(currentTile, swapTile, currentPlayerIndex, firstRank + newIndexOfCurrentPlayer,
						avatarUrls.get(newIndexOfCurrentPlayer));
			}

			// The Integer cast selects List.remove(Object), which removes the value rather than
			// the element at that index.
			tilesToSwap.remove((Integer)newIndexOfCurrentPlayer);
		}

		for (Integer tileIndex : tilesToSwap) {
			NPRankTileView tile = tiles.get(tileIndex);

			// setRank rebuilds text and background, so it runs only when the rank changed. The
			// avatar is always reloaded.
			if (tileIndex + firstRank != tile.getRank()) {
				tile.setRank(tileIndex + firstRank);
			}
			tile.setAvatarUrl(avatarUrls.get(tileIndex));
		}

		// Remember the last state
		this.playerIndex = currentPlayerIndex;
		this.firstRank = firstRank;
		this.count = numberOfPlayers;
	}

	@Override
	public final void populate(int firstRank, int numberOfPlayers, List<String> avatarUrls, int currentPlayerIndex, int totalPlayersCount) {
		// The tile list is rebuilt from scratch, and the state below is what updateRanking
		// compares against.
		if (tiles != null) {
			tiles.clear();
			removeAllViews();
		} else {
			tiles = new ArrayList<NPRankTileView>(avatarUrls.size());
		}
		
		// Orientation and background are applied before any tile is added.
		applyOrientation();
		setBackgroundResource(R.drawable.np__notification_background);
		
		this.playerIndex = currentPlayerIndex;
		this.firstRank = firstRank;
		this.count = numberOfPlayers;
		
		// Setup the view's layout params
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		
		LayoutParams tileLayoutParams = createTileLayoutParams();
		
		int index = 0;
		for (String currentAvatarUrl : avatarUrls) {
			// Create the tile and add it to the list
			boolean isCurrentPlayer = ((index + firstRank) == playerIndex);
			NPRankTileView tileView = createTile(currentAvatarUrl, index + firstRank, isCurrentPlayer);
			tiles.add(tileView);
			
			// Add the tile to the view
			tileView.setLayoutParams((index < numberOfPlayers - 1) ? tileLayoutParams : layoutParams);
			addView(tileView);
			
			// Increase index
			index++;
		}
	}
	
	protected abstract void swapPositions(NPRankTileView modifiedTile, NPRankTileView unmodifiedTile);
	
	protected abstract LayoutParams createTileLayoutParams();

	/**
	 * The first tile only gets a new rank, while the second gets both a rank and an avatar.
	 */
	private static void updateTilePair(NPRankTileView firstTile, NPRankTileView secondTile, int firstRank, int secondRank, String secondTileAvatarUrl) {
		firstTile.setRank(firstRank);
		secondTile.setRank(secondRank);
		if (secondTile.getAvatarUrl() != secondTileAvatarUrl) {
			secondTile.setAvatarUrl(secondTileAvatarUrl);
		}
	}
	
}
