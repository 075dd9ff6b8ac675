package com.pelverix.android.tournament;

import java.util.List;

/**
 * Listens to callbacks about tournament status changes.
 * <p>
 * Methods are divided into logical groups:
 * <ul>
 * <li>Tournament state notification - Notifies about tournament state changes (such as progress, start, end and cancel).</li>
 * <li>In-Game state notification - Notifies about changes during the tournament (such as score updates and players leaving).</li>
 * </ul>
 */
public abstract interface TournamentListener {
			
	/***********************************************************************************
	 *  Tournament state notification callbacks
	 ***********************************************************************************/

	/**
	 * This event means that the tournament has started.
	 **/
	public abstract void onStart();
	
	/**
	 * This event means that the tournament has been ended for the given player.
	 */
	public abstract void onEnd();	



	/**
	 * This event means that the current tournament has been cancelled.
	 */
	public abstract void onCancel();


	/**
	 * This event means that the tournament has been reset.
	 */
	public abstract void onReset();



	/**
	 * Whenever the current tournament is paused, this event is dispatched.
	 */
	public abstract void onPause();

	/**
	 * Whenever the current paused tournament is resumed, this event is dispatched.
	 */
	public abstract void onResume();


	/**
	 * This event has been delivered to report the current tournament progress.
	 * 
	 * @param currentTime Time elapsed from start of current tournament.
	 */
	public abstract void onProgress(int currentTime);



	/**
	 * This event has been delivered to notify the game that a player has joined the match.
	 */
	public abstract void onPlayerJoined(TournamentPlayer player);


	/**
	 * This event has been delivered to notify the game that a player has left.
	 */
	public abstract void onPlayerLeft(TournamentPlayer player);


	/**
	 * A player in the game is now ready to start playing
	 * 
	 * @param player The player that is ready
	 */

	public abstract void onPlayerReady(TournamentPlayer player);


	/** 
	 * This event means that the players have changed. If you have cached a reference to
	 * a player's details, you ought to update these references. 
	 * 
	 * @param players Newly updated players
	 */
	public abstract void onPlayersUpdated(String message, List<TournamentPlayer> players);


	/**
	 * This event means that the players have been loaded.
	 * 
	 * @param players The loaded players
	 */
	public abstract void onPlayersLoaded(List<TournamentPlayer> players);




	/**
	 * This event means that the players' scores or states have changed.
	 */
	public abstract void onScoresUpdated(List<TournamentPlayerUpdate> players);

	/**
	 * This event means that the score has changed.
	 */
	public abstract void onScoreChanged(int score);


	/**
	 * You have received game results from another peer in the network.
	 *
	 * @param playerResults The game result given as bytes from the player who submitted it
	 * @param playerId The id of the player who submitted the game results
	 */
	public abstract void onResultsReceived(byte[] playerResults, String playerId);


	/**
	 * Waiting for the results has ended.
	 *
	 * @param outcome An enum value which states why waiting for the results ended
	 */
	public abstract void onFinished(String message, WaitOutcome outcome);




	/***********************************************************************************
	 *  Match data communication
	 ***********************************************************************************/

	/**
	 * You have received data from another peer in the network.
	 *
	 * @param data The data given as bytes from the player who sent it
	 * @param fromUserId The id of the player who sent the data
	 */
	public abstract void onDataReceived(byte[] data, String fromUserId);


}
