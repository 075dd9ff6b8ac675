/*
 * Turns callbacks from the tournament connection into state changes on the shared service, then
 * passes them on as events to the service's registered listeners. Each handler checks
 * service.state under service.lock and, if the event fits, updates the state, player list, seed or
 * pending events while still holding the lock. It then calls every listener outside the lock and
 * calls listeners.release(). The expected path is Connecting, WaitingForRoom, EnteredRoom,
 * RoomLocked (which can drop back to EnteredRoom), StartedTournament and FinishedTournament. Most
 * events that arrive in the wrong state go through onEnd, which disconnects and reports an error
 * to the listeners.
 */
package com.pelverix.android.model;

import com.pelverix.android.account.Backend;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.tournament.PlayerType;
import com.pelverix.android.tournament.TournamentPlayer;
import com.pelverix.android.tournament.TournamentPlayerUpdate;
import com.pelverix.android.tournament.WaitOutcome;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Receives tabler events, checks them against the service state and forwards
 * them to the registered tournament listeners.
 */
final class TournamentEventForwarder implements com.pelverix.android.tournament.TournamentListener {
	
	/**
	 * Shared owner of lock, state, players, randomSeed, pendingEvents, controller and listeners;
	 * this class changes state, players and randomSeed only inside service.lock.
	 */
	final TournamentService service;
	
	TournamentEventForwarder(TournamentService service)   {
		this.service = service;
	}

	@Override
	public final void onStart() {
		synchronized (this.service.lock) {
			// Valid only while Connecting; any other state is treated as a protocol error.
			if (this.service.state != TournamentState.Connecting) {
				NPLog.e("NPTournamentService: received out of order onConnectedToServer, state is " + this.service.state);
				onEnd();
				return;
			}
			
			// The state moves to WaitingForRoom before connect is called, so an onPlayersUpdated
			// that arrives next finds the state it requires.
			this.service.state = TournamentState.WaitingForRoom;
			// If a match id is set, the connection targets that match; otherwise only the
			// tournament id is used.
			if ( this.service.matchId != null ){
				this.service.controller.connect(this.service.info.getTournamentId(), this.service.matchId);
			}
			else{
				this.service.controller.connect(this.service.info.getTournamentId());
			}
		}
	}
	
	@Override
	public final void onProgress(int preStartTimeLeftMS) {
		NPLog.d("NPTournamentService: onReceiveRoomLocked(), timeLeftMS - " + preStartTimeLeftMS);
		synchronized (this.service.lock) {
			// Locking is accepted only from EnteredRoom; RoomLocked is then the state that both
			// onPause and onResume require.
			if (this.service.state != TournamentState.EnteredRoom) {
				NPLog.e("NPTournamentService: received out of order onReceiveRoomLocked, state is " + this.service.state);
				onEnd();
				return;
			}
			
			this.service.state = TournamentState.RoomLocked;
		}
		// Listeners are called from the last index down: with three listeners the loop calls
		// get(2), get(1), then get(0). This happens after the lock is released, and the same
		// pattern repeats in every handler.
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onReceiveRoomLocked(preStartTimeLeftMS);
		}
		this.service.listeners.release();
	}
	
	@Override
	public final void onPlayerJoined(TournamentPlayer player) {
		NPLog.d("NPTournamentService: onReceivePlayerEnteredRoom(), player: " + player);
		synchronized (this.service.lock) {
			// Join and leave events are accepted in any in-room state, not only EnteredRoom.
			if (!this.service.isInRoom()) {
				NPLog.e("NPTournamentService: received out of order onReceivePlayerEnteredRoom, state is " + this.service.state);
				onEnd();
				return;
			}
			
			this.service.players.add(player);
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onReceivePlayerEnteredRoom(player);
		}
		this.service.listeners.release();
	}
	
	@Override
	public final void onFinished(String eventName, WaitOutcome outcome) {
		synchronized (this.service.lock) {
			// Unlike the other handlers, an out-of-order sync event is only logged and dropped;
			// onEnd is not called.
			if (!this.service.isPlaying()) {
				NPLog.e("NPTournamentService: received out of order onFireSyncEvent, state is " + this.service.state);
				return;
			}
			
			// The event is removed from pendingEvents and marked complete on the controller while
			// the lock is still held.
			this.service.pendingEvents.remove(eventName);
			this.service.controller.complete(eventName);
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onFireSyncEvent(eventName, outcome);
		}
		this.service.listeners.release();
	}

	@Override
	public final void onPlayersUpdated(String tournamentId, List<TournamentPlayer> players) {
		NPLog.d("NPTournamentService: onReceiveEnterRoom(), players - " + (players == null ? "null" : Arrays.deepToString(players.toArray())));
		synchronized (this.service.lock) {
			// Room entry is accepted only after onStart has moved the state to WaitingForRoom.
			if (this.service.state != TournamentState.WaitingForRoom) {
				NPLog.e("NPTournamentService: received out of order onReceiveEnterRoom, state is " + this.service.state);
				onEnd();
				return;
			}
			
			this.service.state = TournamentState.EnteredRoom;
			
			// Grab the current user details
			final UserSettings.UserDetails userDetails = UserManager.getInstance().getUserProfile().userDetails;
			// The image URL comes from the profile only when the backend facade reports a login;
			// otherwise the local player gets a null image.
			final String imageUrl = Backend.getInstance().getFacade().isLoggedIn() ? userDetails.imageUrl : null;
			final TournamentPlayer localPlayer = new TournamentPlayer(userDetails.userId, PlayerType.Human,  userDetails.name, imageUrl, userDetails.countryCode, userDetails.gameExperience, userDetails.level);
			
			// The list is rebuilt with the local player always first. With two received players it
			// becomes [local, p1, p2]; with a null or empty list it holds only the local player.
			this.service.players.clear();
			this.service.players.add(localPlayer);
			if (players != null && players.size() > 0) {
				this.service.players.addAll(players);
			}
		}
		// The snapshot is taken after the lock is released, and every listener receives that same
		// list.
		final List<TournamentPlayer> playersSnapshot = this.service.getPlayers();
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onEnterRoom(tournamentId, playersSnapshot);
		}
		this.service.listeners.release();
	}

	@Override
	public final void onPlayersLoaded(List<TournamentPlayer> players) {
		NPLog.d("NPTournamentService: onReceiveTournamentEnd(), players - " + Arrays.deepToString(players.toArray()));
		synchronized (this.service.lock) {
			if (!this.service.isPlaying()) {
				NPLog.e("NPTournamentService: received out of order onReceiveTournamentEnd, state is " + this.service.state);
				onEnd();
				return;
			}
			
			// The state is set to FinishedTournament before the results are merged, so it stays
			// set even if the merge below fails.
			this.service.state = TournamentState.FinishedTournament;
			// Maps each userId to the current player so that score and state can be copied onto
			// the result objects. Example: if the current A has score 10, the received A is given
			// score 10 and A's old state.
			final Map<String,TournamentPlayer> lookupMap = new Hashtable<String,TournamentPlayer>(this.service.players.size());
			for (TournamentPlayer player : this.service.players) {
				lookupMap.put(player.userId, player);
			}

			this.service.players.clear();
			this.service.players.addAll(players);
			
			for (TournamentPlayer player : this.service.players) {
				final String userId = player.userId;
				final TournamentPlayer existingPlayer = lookupMap.get(userId);
				// A result for a player who is not in the current list ends the session, and no
				// listener gets onTounamentEnd.
				if (existingPlayer == null) {
					NPLog.e("NPTournamentService: received result for unknown player " + userId );
					onEnd();
					return;
				}
				player.setScore(existingPlayer.getScore());
				player.setState(existingPlayer.getState());
			}
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onTounamentEnd();
		}
		this.service.listeners.release();
	}
	
	@Override
	public final void onResultsReceived(byte[] buf, String senderId) {
		synchronized (this.service.lock) {
			// Outside play, messages are dropped without logging; the sender lookup happens after
			// the lock is released.
			if (!this.service.isPlaying()) {
				return;
			}
		}
		final TournamentPlayer sender = this.service.getPlayer(senderId);
		if (sender == null) {
			NPLog.e("NPTournamentService: received reliable custom message from unknown player " + senderId );
			return;
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onReceiveReliableCustomMessage(buf, sender);
		}
		this.service.listeners.release();
	}

	@Override
	public final void onCancel() {
		// Deliberately a no-op; no state changes and no listener is notified.
		return;
	}
	
	@Override
	public final void onEnd() {
		// Does nothing once the state is Disconnected. Other handlers call this while they hold
		// service.lock, so disconnect and the error notifications then run inside that lock.
		if (this.service.state != TournamentState.Disconnected) {
			NPLog.e("Tabler encountered an error and about to disconnect");
			this.service.disconnect();
			for (int i = this.service.listeners.size(); i > 0; i--) {
				final TournamentListener listener = this.service.listeners.get(i-1);
				listener.onEncounterTablerError();
			}
			this.service.listeners.release();
		}
	}
	
	@Override
	public final void onScoreChanged(int randomSeed) {
		synchronized (this.service.lock) {
			if (!this.service.isInRoom()) {
				NPLog.e("NPTournamentService: received out of order onReceiveRandomSeed, state is " + this.service.state);
				onEnd();
				return;
			}
			
			// This stored seed must be present before onResume will start the tournament.
			this.service.randomSeed = randomSeed;
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onReceiveRandomSeed(randomSeed);
		}
		this.service.listeners.release();
	}

	@Override
	public final void onPlayerLeft(TournamentPlayer player) {
		synchronized (this.service.lock) {
			if (!this.service.isInRoom()) {
				NPLog.e("NPTournamentService: received out of order onReceivePlayerLeftRoom, state is " + this.service.state);
				onEnd();
				return;
			}
			
			// Removes the first entry equal to the received player, as List.remove(Object) defines
			// it.
			this.service.players.remove(player);
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onReceivePlayerLeftRoom(player);
		}
		this.service.listeners.release();
	}

	@Override
	public final void onScoresUpdated(List<TournamentPlayerUpdate> updates) {
		synchronized (this.service.lock) {
			// Pulses are rejected in any in-room state and after the tournament has finished.
			if (this.service.isInRoom() || this.service.state == TournamentState.FinishedTournament) {
				NPLog.e("NPTournamentService: received out of order onReceiveRoomPulse, state is " + this.service.state);
				onEnd();
				return;
			}
			
			// The list is rebuilt in the order of the updates, reusing the existing player objects
			// with their score and state overwritten. Example: players A, B, C with updates for B
			// and A become [B, A]; C is dropped.
			final Map<String,TournamentPlayer> lookupMap = new Hashtable<String,TournamentPlayer>(this.service.players.size());
			for (TournamentPlayer player : this.service.players) {
				lookupMap.put(player.userId, player);
			}

			this.service.players.clear();
			
			for( TournamentPlayerUpdate update : updates ) {
				final String userId = update.getUserId();
				final TournamentPlayer existingPlayer = lookupMap.get(userId);
				// An update for an unknown userId ends the session before any listener is told
				// about the pulse.
				if (existingPlayer == null) {
					NPLog.e("NPTournamentService: received update for unknown player " + userId );
					onEnd();
					return;
				}
				existingPlayer.setScore(update.getScore());
				existingPlayer.setState(update.getState());
				this.service.players.add(existingPlayer);
			}
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onReceiveTournamentPulse();
		}
		this.service.listeners.release();
	}
	
	@Override
	public final void onDataReceived(byte[] buf, String senderId) {
		synchronized (this.service.lock) {
			if (!this.service.isPlaying()) {
				return;
			}
		}
		final TournamentPlayer sender = this.service.getPlayer(senderId);
		if (sender == null) {
			NPLog.e("NPTournamentService: received unreliable custom message from unknown player " + senderId );
			return;
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onReceiveUnreliableCustomMessage(buf, sender);
		}
		this.service.listeners.release();
	}

	@Override
	public final void onPlayerReady(TournamentPlayer player) {
		TournamentPlayer oldPlayer = null;
		synchronized (this.service.lock) {
			if (!this.service.isInRoom()) {
				NPLog.e("NPTournamentService: received out of order onReceivePlayerUpdate, state is " + this.service.state);
				onEnd();
				return;
			}
			
			int existingPlayeIndex = -1;
			// Players are matched by userId equality through compareTo, and the first match wins.
			for (int i = 0; i < this.service.players.size(); ++i) {
				final TournamentPlayer currPlayer = this.service.players.get(i);
				if (currPlayer.userId.compareTo(player.userId) == 0) {
					existingPlayeIndex = i;
					break;
				}
			}
			
			if (existingPlayeIndex == -1) {
				NPLog.e("NPTournamentService: received update player request for unknown player" + player);
				onEnd();
				return;
			}
			
			oldPlayer = this.service.players.get(existingPlayeIndex);
			NPLog.d("NPTournamentService: player update " + oldPlayer);
			
			// Only a change of player type counts: if the type is unchanged, the method returns
			// without notifying anyone.
			if (oldPlayer.getType() == player.getType()) {
				return;
			}
			NPLog.d("NPTournamentService: Player type change to " + player.getType());
			
			// The received object replaces the old one at the same index, so list order is kept;
			// listeners get both the old and the new player.
			this.service.players.set(existingPlayeIndex, player);
		}
		
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onReceivePlayerTypeUpdate(oldPlayer, player);
		}
		this.service.listeners.release();
	}

	@Override
	public final void onPause() {
		NPLog.d("NPTournamentService: onReceiveRoomLockCanceled()");
		synchronized (this.service.lock) {
			// A lock can be cancelled only from RoomLocked; returning to EnteredRoom lets a later
			// onProgress lock the room again.
			if (this.service.state != TournamentState.RoomLocked) {
				NPLog.e("NPTournamentService: received out of order onReceiveRoomLockCanceled, state is " + this.service.state);
				onEnd();
				return;
			}
			
			this.service.state = TournamentState.EnteredRoom;
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onReceiveRoomLockCanceled();
		}
		this.service.listeners.release();
	}

	@Override
	public final void onResume() {
		NPLog.d("NPTournamentService: onReceiveTournamentStart()");
		synchronized (this.service.lock) {
			if (this.service.state != TournamentState.RoomLocked) {
				NPLog.e("NPTournamentService: received out of order onReceiveTournamentStart, state is " + this.service.state);
				onEnd();
				return;
			}
			
			// Starting requires a seed already stored by onScoreChanged; without one the session
			// ends.
			if (this.service.randomSeed == null) {
				NPLog.e("NPTournamentService: received onReceiveTournamentStart before onReceiveRandomSeed, state is " + this.service.state);
				onEnd();
				return;
			}
			
			this.service.state = TournamentState.StartedTournament;
		}
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			// The stored seed is passed to each listener as an int.
			listener.onTournamentStart(this.service.randomSeed);
		}
		this.service.listeners.release();
	}
	
	@Override
	public final void onReset() {
		// Listeners are notified with no lock and no state check, so this event is passed on in
		// any state.
		for (int i = this.service.listeners.size(); i > 0; i--) {
			final TournamentListener listener = this.service.listeners.get(i-1);
			listener.onCurrentPlayerFinished();
		}	
		this.service.listeners.release();
	}
}
