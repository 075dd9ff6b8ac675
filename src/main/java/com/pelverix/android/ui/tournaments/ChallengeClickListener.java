/*
 * Handles a tap on a challenge row by building a TournamentGame for that match. It finds the
 * tournament by id among the profile's tournaments, lists every other participant as an opponent,
 * and marks the request as a buddies challenge with the match id. A challenge waiting for the
 * user's move is joined through ChallengeJoiner; any other opens a StaticResultsFragment showing
 * the match and game.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;

import com.pelverix.android.challenge.Match;
import com.pelverix.android.model.Tournament;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.challenge.MatchUser;
import com.pelverix.android.ui.challenge.ChallengeJoiner;

import java.util.ArrayList;
import java.util.List;

final class ChallengeClickListener implements View.OnClickListener {
	
	private final ChallengesFragment fragment;
	
	ChallengeClickListener(@SuppressWarnings("hiding") ChallengesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		// The row position is taken from the clicked view, so the Match comes from the list
		// itself.
		final int position = fragment.list.getPositionForView(v);
		final Match item = (Match)fragment.list.getItemAtPosition(position);
		final TournamentGame game = new TournamentGame();
				
		// Integer.valueOf throws NumberFormatException when the tournament id is not a decimal
		// integer.
		int tournamentId = Integer.valueOf(item.getTournamentId());
		
		Tournament tournament = null;
		// When no profile tournament has this id, game.tournament stays null.
		final List<Tournament> currentTournaments = UserManager.getInstance().getUserProfile().gameDetails.tournaments;			
		if (currentTournaments != null) {
			for (Tournament currentTournament : currentTournaments) {
				if (currentTournament.getTournamentId() == tournamentId) {
					tournament = currentTournament;
					break;
				}
			}
		}
		
		game.tournament = tournament;
		
		UserSettings profile = UserManager.getInstance().getUserProfile();
		ArrayList<String> opponentIds = null;
		if (profile != null) {
			final String myUserId = profile.userDetails.userId;
			opponentIds = new ArrayList<String>();
			
			final List<MatchUser> allUsers = item.getUsers();
			for (MatchUser user : allUsers) {
				final String userId = user.getUserId();
				// The comparison ignores case, so an entry "Abc" is treated as the user "abc" and
				// excluded from the opponents.
				if (!userId.equalsIgnoreCase(myUserId)) {
					opponentIds.add(userId);
				}
			}					
		}

		game.buddyIds = opponentIds;
		game.challengeId = item.getId();
		game.requestMode = TournamentGame.RequestMode.Buddies;				
		
		if (ChallengeStatus.isWaitingForMyMove(item)) {
			// Challenge new challenge:
			Analytics.logEvent("NPA_CHALLENGES_TAPPED_NEW_CHALLENGE_INFO");
			ChallengeJoiner.joinChallenge(fragment, game);
		} else {
			// Challenge completed.
			Analytics.logEvent("NPA_CHALLENGES_TAPPED_COMPLETED_CHALLENGE_INFO");
			final StaticResultsFragment f = new StaticResultsFragment();
			f.setResults(item, game);
			fragment.requestPage(f);
		}			
	}
}
