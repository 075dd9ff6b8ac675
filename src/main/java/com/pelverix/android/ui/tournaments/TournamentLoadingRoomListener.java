/*
 * Passes tournament service callbacks on to the loading dialog. Room entry and arrivals add
 * opponent views, while departures and stub changes remove them. Lock events drive the countdown,
 * errors show the no-network dialog, and the tournament start ends the wait. Outside async mode,
 * players of type MatchStub are kept out of the grid.
 */
package com.pelverix.android.ui.tournaments;

import com.pelverix.android.model.GameMode;
import com.pelverix.android.model.TournamentListener;
import com.pelverix.android.tournament.PlayerType;
import com.pelverix.android.tournament.TournamentPlayer;

import java.util.ArrayList;
import java.util.List;

final class TournamentLoadingRoomListener extends TournamentListener {
	
	final TournamentLoadingDialog dialog;
	
	TournamentLoadingRoomListener(TournamentLoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onEnterRoom(final String tableId, final List<TournamentPlayer> players)
	{
		// The grid is created or cleared first, so entering a room again keeps no views or pending
		// ids from before.
		dialog.setupOpponentsGrid();
		
		if (players == null || players.size() == 0) {
			return;
		}
		
		// A new list is built because addOpponents removes the players it places, leaving only the
		// overflow.
		final List<TournamentPlayer> nonLocals = new ArrayList<TournamentPlayer>(players.size());
		for (final TournamentPlayer player : players) {
			if (player.isLocalPlayer()) {
				continue;
			}
			
			// Stubs are skipped except in async mode; for example, in sync mode a list holding
			// only the local player and one stub adds nothing.
			if (player.getType() == PlayerType.MatchStub &&
					!dialog.tournamentGame.tournament.getGameMode().equals(GameMode.NPAsyncMode)) {
				continue;
			}
			
			nonLocals.add(player);
		}
		
		if (nonLocals.size() > 0) {
			dialog.addOpponents(nonLocals);
		}
	}

	@Override
	public void onReceivePlayerEnteredRoom(final TournamentPlayer player)
	{
		if (player == null) {
			return;
		}
		
		// A single arrival goes through the batch path, so it joins the pending ids if others are
		// already waiting.
		if (dialog.tournamentGame.tournament.getGameMode().equals(GameMode.NPAsyncMode) ||
				player.getType() != PlayerType.MatchStub) {
			final List<TournamentPlayer> nonLocals = new ArrayList<TournamentPlayer>();
			nonLocals.add(player);
			dialog.addOpponents(nonLocals);
		}
	}

	@Override
	public void onReceivePlayerLeftRoom(final TournamentPlayer player)
	{
		// removeOpponent first drops the id from the pending list; only if the id is absent does
		// it remove a shown view and promote the first pending player.
		dialog.removeOpponent(player.userId);
	}

	@Override
	public void onEncounterTablerError()
	{
		dialog.showNoNetworkError();
	}

	@Override
	public void onEncounterWebServicesError(final Throwable error)
	{
		dialog.showNoNetworkError();
	}

	@Override
	public void onTournamentStart(final int roundHash)
	{
		// dismissing is set first so that onStop and a pending sync timeout task skip their work;
		// disconnect(false) drops the listener and timers but keeps the connection.
		dialog.dismissing = true;
		dialog.resetCountDown();
		dialog.disconnect(false);
	}

	@Override
	public void onReceiveRoomLocked(final int estimatedTimeInMillis)
	{
		// The flag keeps showCountDown from showing the spinner during the lock; durations of 1000
		// ms or less start no countdown, and 4500 ms counts down from 4.
		dialog.roomLocked = true;
		dialog.startRoomLockCountDown(estimatedTimeInMillis);
	}

	@Override
	public void onReceiveRoomLockCanceled()
	{
		// The flag must be cleared first, because showCountDown returns early while the room is
		// locked.
		dialog.roomLocked = false;
		dialog.resetCountDown();
		dialog.showCountDown();
	}

	@Override
	public void onReceivePlayerTypeUpdate(final TournamentPlayer fromPlayer, final TournamentPlayer toPlayer)
	{
		if (!dialog.tournamentGame.tournament.getGameMode().equals(GameMode.NPAsyncMode)) {
			// A player that becomes a stub leaves the grid, and a stub that becomes a real player
			// joins it; async mode shows stubs, so it ignores these changes.
			if (toPlayer.getType() == PlayerType.MatchStub) {
				dialog.removeOpponent(toPlayer.userId);
			} else if (fromPlayer.getType() == PlayerType.MatchStub) {
				final List<TournamentPlayer> added = new ArrayList<TournamentPlayer>();
				added.add(toPlayer);
				dialog.addOpponents(added);
			}
		}
	}
}
