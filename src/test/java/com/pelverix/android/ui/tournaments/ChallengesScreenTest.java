/*
 * Builds matches directly in the backend state between the signed-in user and named users, then
 * opens the Challenges tab. Each row is read as the name, a play mark if the row offers a move,
 * and the user's rank if the row shows a completed badge. The first test checks the order, the
 * opening of a finished match's results, and archiving by long press. The second checks three
 * things: a match in a tournament the game rejects shows the game's message, a playable match
 * joins its room, and play again on a finished match makes a new match with the same opponent.
 */
package com.pelverix.android.ui.tournaments;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.R;
import com.pelverix.android.TournamentTestSupport;
import com.pelverix.android.challenge.Match;
import com.pelverix.android.model.TournamentService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import standin.backend.State;

/**
 * The Challenges tab against the backend stand-in: the user's matches as other users made and
 * played them.
 */
@RunWith(RobolectricTestRunner.class)
public final class ChallengesScreenTest {

	@Rule
	public final TournamentTestSupport tournaments = new TournamentTestSupport();
	/**
	 * Both tests use the core support of the tournament rule.
	 */
	private final CoreTestSupport core = tournaments.core;

	/**
	 * Creates a named user under the state's lock and returns its id.
	 */
	private String user(String name) {
		synchronized (core.standIn.state) {
			State.User user = core.standIn.state.newUser();
			user.details.addProperty("name", name);
			return user.id();
		}
	}

	/**
	 * Each row is the name, then " play" when the button container shows, then " #" and the
	 * position when the completed badge shows, then ';'.
	 */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.append(((TextView) row.findViewById(R.id.np__challenges_list_item_name)).getText())
					.append(row.findViewById(R.id.np__challenges_list_item_button_container).getVisibility() == View.VISIBLE ? " play" : "")
					.append(row.findViewById(R.id.np__challenges_list_item_completed_badge_container).getVisibility() == View.VISIBLE
							? " #" + ((TextView) row.findViewById(R.id.np__challenges_list_item_position)).getText() : "")
					.append(';');
		}
		return rows.toString();
	}

	/** The row of the match with this id. */
	private static View row(ListView list, int match) {
		// Child i matches item i only while the list's first visible position is 0, as it is in
		// these short lists.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((Match) list.getItemAtPosition(i)).getId() == match) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row of match " + match);
	}

	/** A tap on a row, a second after the last one (the list takes one tap a second). */
	private static void tap(View row, boolean longPress) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		if (longPress) {
			row.performLongClick();
		} else {
			row.performClick();
		}
		waitFor(() -> true);
	}

	@Test
	public void theMatchesListPutsMyMovesFirstThenTheFinishedOnesWhoseResultsOpenAndALongPressArchives() throws ReflectiveOperationException {
		final NextpeerActivity dashboard = DashboardTestSupport.open(core);
		final String me = core.facade().getSession().getUserId();
		final State state = core.standIn.state;
		final String bob = user("Bob"), cat = user("Cat"), dan = user("Dan");
		synchronized (state) {
			// Match 1: Cat made it and both scored (the third argument is the match id), so the
			// user's 120 over Cat's 90 ranks first.
			state.newMatch(1, cat, false).scores.put(me, null);
			state.reportScore(cat, 1, 1, 90);
			state.reportScore(me, 1, 1, 120);
			// Three users, and Bob has not played yet.
			final State.Match group = state.newMatch(1, dan, false);
			group.scores.put(me, null);
			group.scores.put(bob, null);
			// Dan's 70 beats the user's 50, so this row shows the user at #2.
			state.reportScore(me, 1, 2, 50);
			state.reportScore(dan, 1, 2, 70);
			// Match 3, Bob's, has no score from the user yet and is the one offering a move.
			state.newMatch(1, bob, false).scores.put(me, null);
		}
		DashboardTestSupport.selectTab(dashboard, 2);
		final ChallengesFragment challenges = DashboardTestSupport.await(dashboard, ChallengesFragment.class);
		final ListView list = challenges.getView().findViewById(R.id.np__challenges_list);
		waitFor(() -> list.getChildCount() == 3);
		// The match awaiting the user's move comes first, then the finished ones.
		assertEquals("Bob play;Cat #1;Dan #2;", rows(list));

		// Child 1 is Cat's finished match, whose two scores fill the results.
		tap(list.getChildAt(1), false);
		final StaticResultsFragment results = DashboardTestSupport.await(dashboard, StaticResultsFragment.class);
		assertEquals(2, results.getResultsAdapter().getCount());
		dashboard.onBackPressed();
		// After Back, the fragment is awaited again and its list read anew, since the one shown
		// may be a new instance.
		final ListView shown = DashboardTestSupport.await(dashboard, ChallengesFragment.class).getView().findViewById(R.id.np__challenges_list);
		waitFor(() -> shown.getChildCount() == 3);

		// Long-pressing Cat's row must archive match 1 for the user in the backend, and the list
		// then drops it.
		tap(shown.getChildAt(1), true);
		waitFor(() -> state.matches.get(0).archivedBy.contains(me));
		waitFor(() -> shown.getChildCount() == 2);
		assertEquals("Bob play;Dan #2;", rows(shown));
	}

	@Test
	public void aMatchWaitingForMyMoveJoinsItsRoomUnlessTheGameLacksItsTournamentAndAFinishedOneIsChallengedAgain() throws ReflectiveOperationException {
		// The game accepts only tournament 1 and words its refusal with the tournament's uuid.
		core.startSdk(new NextpeerListener() {
			@Override
			public boolean onSupportsTournament(int tournamentId) {
				return tournamentId == 1;
			}

			@Override
			public String onNotSupportsTournamentMessageWithId(String tournamentUuid) {
				return "Update the game to play " + tournamentUuid;
			}
		});
		final NextpeerActivity dashboard = DashboardTestSupport.open(core);
		final String me = core.facade().getSession().getUserId();
		final State state = core.standIn.state;
		final String bob = user("Bob"), cat = user("Cat");
		synchronized (state) {
			state.newMatch(1, cat, false).scores.put(me, null);
			state.reportScore(cat, 1, 1, 90);
			state.reportScore(me, 1, 1, 120);
			// Match 2 is in tournament 2, which the game rejects; match 3 is in tournament 1.
			state.newMatch(2, bob, false).scores.put(me, null);
			state.newMatch(1, bob, false).scores.put(me, null);
		}
		DashboardTestSupport.selectTab(dashboard, 2);
		final ListView list = DashboardTestSupport.await(dashboard, ChallengesFragment.class).getView().findViewById(R.id.np__challenges_list);
		waitFor(() -> list.getChildCount() == 3);

		// Tapping the tournament-2 match must show the game's message with the uuid filled in, not
		// open a room.
		tap(row(list, 2), false);
		assertEquals("Update the game to play skate-challenge", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tap(row(list, 3), false);
		final TournamentLoadingDialog room = DashboardTestSupport.await(dashboard, TournamentLoadingDialog.class);
		waitFor(() -> TournamentService.getInstance().isInRoom());
		assertEquals(Integer.valueOf(3), TournamentService.getInstance().getParams().challengeId);
		// Cancelling the loading dialog must leave the room, so the service is inactive before the
		// next tap.
		room.getDialog().cancel();
		waitFor(() -> !TournamentService.getInstance().isActive());

		// Match 1 with Cat is finished, so its results offer play again.
		tap(row(list, 1), false);
		final StaticResultsFragment results = DashboardTestSupport.await(dashboard, StaticResultsFragment.class);
		results.getView().findViewById(R.id.np__tournament_results_play_again_button).performClick();
		// The rematch adds a fourth match, listing the user first and then Cat.
		waitFor(() -> state.matches.size() == 4);
		assertEquals(Arrays.asList(me, cat), new ArrayList<String>(state.matches.get(3).scores.keySet()));
		DashboardTestSupport.await(dashboard, TournamentLoadingDialog.class);
		waitFor(() -> TournamentService.getInstance().isInRoom());
		// The room joined is that new match 4.
		assertEquals(Integer.valueOf(4), TournamentService.getInstance().getParams().challengeId);
	}
}
