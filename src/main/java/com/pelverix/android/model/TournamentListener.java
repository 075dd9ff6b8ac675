package com.pelverix.android.model;

import com.pelverix.android.tournament.TournamentPlayer;
import com.pelverix.android.tournament.WaitOutcome;

import java.util.List;

/**
 * Every callback has an empty default, so subclasses override only the events they need. Callbacks
 * are invoked outside the service lock.
 */
public abstract class TournamentListener {
	public void onCurrentPlayerFinished() {}

	public void onEncounterTablerError() {}

	public void onEncounterWebServicesError(Throwable t) {}

	/**
	 * Notifies the client that the tournament has started.
	 * 
	 * @param seed
	 *            the random seed received for the tournament
	 */
	public void onTournamentStart(int seed) {}

	/**
	 * Notifies the client that another player has entered the room.
	 * 
	 * @param player
	 *            who has entered the room
	 */
	public void onReceivePlayerEnteredRoom(TournamentPlayer player) {}

	/**
	 * Notifies the client that a player has left the room.
	 * 
	 * @param player
	 *            who left the room
	 */
	public void onReceivePlayerLeftRoom(TournamentPlayer player) {}

	/**
	 * Notifies the client that a player's type changed.
	 * 
	 * @param oldPlayer
	 *            the player before the change
	 * @param newPlayer
	 *            the player with the new type
	 */
	public void onReceivePlayerTypeUpdate(TournamentPlayer oldPlayer,
			TournamentPlayer newPlayer) {
	}

	/**
	 * Notifies the client that the room is locked.
	 * 
	 * @param timeLeftMS
	 *            the amount of time left, in milliseconds.
	 */
	public void onReceiveRoomLocked(int timeLeftMS) {}

	/**
	 * Notifies the client that the room lock has been canceled.
	 */
	public void onReceiveRoomLockCanceled() {}

	/**
	 * Notifies the client that a reliable custom message was received.
	 * 
	 * @param buf
	 *            the received data
	 * @param sender
	 *            player
	 */
	public void onReceiveReliableCustomMessage(byte buf[],
			TournamentPlayer sender) {
	}

	/**
	 * Notifies the client that a tournament pulse with the players' updated
	 * scores was received.
	 */
	public void onReceiveTournamentPulse() {}

	/**
	 * Notifies the client that the random seed was received.
	 * 
	 * @param seed
	 *            the received random seed.
	 */
	public void onReceiveRandomSeed(int seed) {}

	/**
	 * Notifies the client that an unreliable custom message was received.
	 * 
	 * @param buf
	 *            the received data
	 * @param senderPlayer
	 *            who sent the message
	 */
	public void onReceiveUnreliableCustomMessage(byte buf[],
			TournamentPlayer senderPlayer) {
	}

	/**
	 * participatingPlayers is a snapshot taken when the room was entered, with the local user
	 * always first.
	 */
	public void onEnterRoom(String tournamentId,
			List<TournamentPlayer> participatingPlayers) {
	}

	/**
	 * By the time this is called, the players hold final results merged with their last known
	 * scores and states.
	 */
	public void onTounamentEnd() {}
	
	/**
	 * Invoked only while playing, after the event has already been removed from the pending set
	 * and completed on the sync layer.
	 */
	public void onFireSyncEvent(String eventName, WaitOutcome outcome) {}
}
