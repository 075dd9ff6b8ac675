/*
 * Drives the dashboard from an empty Leaderboard tab to the tournament selector and into a random
 * match. Ann signs in, and Bob gets an open match for tournament 2 in the backend state. The play
 * button on the empty leaderboard opens the selector, whose grid must show two tournaments in
 * order. Tapping the second one loads a room, and the test checks that Ann joined Bob's existing
 * match (challenge 1, tournament 2) rather than getting a new one.
 */
package com.pelverix.android.ui.challenge;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.R;
import com.pelverix.android.TournamentTestSupport;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.open.ui.NPGridLayout;
import com.pelverix.android.ui.leaderboard.LeaderboardFragment;
import com.pelverix.android.ui.tournaments.TournamentLoadingDialog;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.State;

/**
 * The tournament selector as a signed-in user plays a random opponent: the game's tournaments
 * from the user's settings, the asynchronous one through a random match.
 */
@RunWith(RobolectricTestRunner.class)
public final class TournamentSelectorTest {

	@Rule
	public final TournamentTestSupport tournaments = new TournamentTestSupport();

	@Test
	public void theSelectorOffersTheGamesTournamentsAndTheAsynchronousOneJoinsARandomMatch() throws ReflectiveOperationException {
		final CoreTestSupport core = tournaments.core;
		// An empty listener: the test needs the SDK started but reacts to none of its callbacks.
		core.startSdk(new NextpeerListener() {
		});
		final String me = core.signIn("Ann");
		final State state = core.standIn.state;
		final String bob;
		// Users and matches are created under the state's lock. The challenge id checked at the
		// end expects this first match to be number 1.
		synchronized (state) {
			bob = state.newUser().id();
			// Tournament 2 is the id asserted at the end, and Bob is the match's only player until
			// Ann joins.
			state.newMatch(2, bob, true);
		}
		final NextpeerActivity dashboard = DashboardTestSupport.open(core);
		DashboardTestSupport.selectTab(dashboard, 1);
		final LeaderboardFragment leaderboard = DashboardTestSupport.await(dashboard, LeaderboardFragment.class);
		// The play button sits in the empty-state view, so the test waits until that view shows,
		// after the leaderboard has loaded with no scores.
		waitFor(() -> leaderboard.getView().findViewById(R.id.np__leaderboard_empty_view).isShown());
		leaderboard.getView().findViewById(R.id.np__leaderboard_empty_view_play_button).performClick();

		final NPGridLayout grid = DashboardTestSupport.await(dashboard, TournamentSelectorDialog.class).getView().findViewById(R.id.np__game_mode_grid);
		// The grid fills asynchronously; two children means both of the game's tournaments have
		// arrived.
		waitFor(() -> grid.getChildCount() == 2);
		assertEquals("Skate race", ((TextView) grid.getChildAt(0).findViewById(R.id.np__game_mode_item_button)).getText().toString());
		assertEquals("Skate challenge", ((TextView) grid.getChildAt(1).findViewById(R.id.np__game_mode_item_button)).getText().toString());
		grid.getChildAt(1).findViewById(R.id.np__game_mode_item_button).performClick();

		DashboardTestSupport.await(dashboard, TournamentLoadingDialog.class);
		waitFor(() -> TournamentService.getInstance().isInRoom());
		// The expected key order puts Bob, who made the match, ahead of Ann, who joined it.
		assertEquals(Arrays.asList(bob, me), new ArrayList<String>(state.matches.get(0).scores.keySet()));
		assertEquals(Integer.valueOf(1), TournamentService.getInstance().getParams().challengeId);
		assertEquals(2, TournamentService.getInstance().getInfo().getTournamentId());
	}
}
