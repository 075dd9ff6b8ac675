package com.pelverix.android;

/**
 * How the game wants the SDK to look in the game: where and how the ranking overlay shows the
 * players' ranks while a tournament runs. The game changes them on Nextpeer.getNextpeerSettings().
 */
public final class NextpeerSettings {

	/** the screen's edge or corner that the overlay sits at */
	public enum NextpeerRankingDisplayPosition {
		TOP, TOP_LEFT, TOP_RIGHT, BOTTOM, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, RIGHT
	}

	/** a list of the ranks, or the player's own rank alone */
	public enum NextpeerRankingDisplayStyle {
		LIST, SOLO
	}

	/** how a list of ranks runs */
	public enum NextpeerRankingDisplayAlignment {
		HORIZONTAL, VERTICAL
	}

	/**
	 * The fields are public and mutable. The defaults give a horizontal list at the top edge.
	 */
	public NextpeerRankingDisplayPosition inGameNotificationPosition = NextpeerRankingDisplayPosition.TOP;
	public NextpeerRankingDisplayStyle inGameNotificationStyle = NextpeerRankingDisplayStyle.LIST;
	/**
	 * The alignment only shapes the LIST style, since SOLO shows one rank.
	 */
	public NextpeerRankingDisplayAlignment inGameNotificationAlignment = NextpeerRankingDisplayAlignment.HORIZONTAL;
}
