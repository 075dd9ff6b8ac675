/*
 * Reacts to tournament events on behalf of the overlay manager. Finish, error and end events queue
 * the hide task, while each pulse takes a window of up to three players around the local player.
 * The first pulse that finds no rank view creates one in the style chosen in settings, fills it,
 * and posts the show task; later pulses only update the existing view. All view state lives on the
 * shared manager.
 */
package com.pelverix.android.ui.ranking;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerSettings;
import com.pelverix.android.model.TournamentListener;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.tournament.TournamentPlayer;

import java.util.ArrayList;
import java.util.List;

final class RankingEventListener extends TournamentListener {
	
	final RankingOverlayManager manager;
	
	RankingEventListener(RankingOverlayManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onCurrentPlayerFinished() {
		manager.scheduleHide();
	}

	@Override
	public final void onEncounterTablerError() {
		manager.scheduleHide();
	}

	@Override
	public final void onEncounterWebServicesError(Throwable error) {
		manager.scheduleHide();
	}

	@Override
	public final void onReceiveTournamentPulse() {
		// Pulses are ignored while the manager is hidden or the tournament has not started.
		if (!manager.visible || !TournamentService.getInstance().isTournamentStarted()) {
			return;
		}
		
		List<TournamentPlayer> players = TournamentService.getInstance().getPlayers();
		
		// Make sure we have at least two players in the tournament
		if (players.size() < 2) {
			return;
		}
		
		// Create the subset we want to show
		final int totalPlayers = players.size();
		// Counts the players before the first local player to get that player's zero-based
		// position in the ordered list.
		int indexOfCurrentPlayer = 0;
		boolean isCurrentPlayerFound = false;
		for (TournamentPlayer player : players) {
			if (!isCurrentPlayerFound && player.isLocalPlayer()) {
				isCurrentPlayerFound = true;
			}
			
			if (!isCurrentPlayerFound) {
				indexOfCurrentPlayer ++;
			}
		}
		
		// Update according to place in tournament
		int indexOfFirstAvatarInList = Math.max(Math.min(indexOfCurrentPlayer - 1, totalPlayers - 3), 0);
		int numberOfAvatarsInList = Math.min(3, totalPlayers);
		
		List<TournamentPlayer> subPlayers = players.subList(indexOfFirstAvatarInList, indexOfFirstAvatarInList + numberOfAvatarsInList);
		final List<String> avatarUrls = new ArrayList<String>(subPlayers.size());
		for (TournamentPlayer player : subPlayers) {
			// A null URL becomes empty.
			avatarUrls.add(player.avatarUrl != null ? player.avatarUrl : "");
		}
		
		if (manager.rankView == null) {
			// Create the view
			NPRanksView rankView = null;
			NextpeerSettings.NextpeerRankingDisplayStyle notificationStyle = Nextpeer.getNextpeerSettings().inGameNotificationStyle;
			switch (notificationStyle) {
			case LIST:
				NextpeerSettings.NextpeerRankingDisplayAlignment notificationAlignment = Nextpeer.getNextpeerSettings().inGameNotificationAlignment;
				switch (notificationAlignment) {
				case HORIZONTAL:
					rankView = new NPRanksListHorizontalView(manager.context);
					break;
				case VERTICAL:
					rankView = new NPRanksListVerticalView(manager.context);
					break;
				default:
					throw new IllegalArgumentException("Unknown notification alignment, could not create list rank view. " + 
							"Notification alignment = " + notificationAlignment);
				}
				break;
			case SOLO:
				rankView = new NPRanksSoloView(manager.context);
				break;
			default:
				throw new IllegalArgumentException("Unknown notification style, could not create view. " + 
						"Notification Style = " + notificationStyle);
			}
			rankView.setClickable(false);
			manager.rankView = rankView;

			// The view is filled before the show task is posted, so it already has its content
			// when the window manager adds it.
			manager.rankView.populate(indexOfFirstAvatarInList, numberOfAvatarsInList, avatarUrls, 
					indexOfCurrentPlayer, totalPlayers);
			if (manager.handler != null && manager.showTask != null) {
				manager.handler.post(manager.showTask);
			}
		} else {
			manager.rankView.updateRanking(indexOfFirstAvatarInList, numberOfAvatarsInList, avatarUrls, indexOfCurrentPlayer);
		}
	}

	@Override
	public final void onTounamentEnd() {
		manager.scheduleHide();
	}
	
}
