/*
 * Fills the backend state with scored players, opens the Leaderboard tab and reads its rows back
 * as "position name score;" strings. The first test checks tournament 1's rows, then the second
 * tournament's page with an unnamed player, then that tapping a row opens that player's profile.
 * The second test makes every fetch fail with status 500 and checks that both the first load's
 * progress bar and a refresh spinner stop.
 */
package com.pelverix.android.ui.leaderboard;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.userprofile.ProfileDialogContent;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import standin.backend.BackendStandIn;
import standin.backend.State;

/**
 * The Leaderboard tab against the backend stand-in, from the scores that the game's server
 * reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public final class LeaderboardScreenTest {

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();

	/**
	 * Creates a user and reports one score for it under the state's lock. A null name leaves the
	 * user without name and country, which the leaderboard then shows as an empty name.
	 */
	private String player(String name, int tournament, float score) {
		synchronized (core.standIn.state) {
			final State.User user = core.standIn.state.newUser();
			if (name != null) {
				user.details.addProperty("name", name);
				user.details.addProperty("countryCode", "US");
			}
			core.standIn.state.reportScore(user.id(), tournament, null, score);
			return user.id();
		}
	}

	/**
	 * Reads only the rows the ListView has laid out, not the whole adapter, joining position, name
	 * and score with spaces and ending each row with ';'.
	 */
	private static String rows(ListView list) {
		final StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			final View row = list.getChildAt(i);
			rows.append(((TextView) row.findViewById(R.id.np__leaderboard_list_item_position)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.np__leaderboard_list_item_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.np__leaderboard_list_item_score)).getText()).append(';');
		}
		return rows.toString();
	}

	@Test
	public void theTopPlayersAndThePlayersAroundMeShowPerTournamentAndAPlayerOpensTheirProfile() throws ReflectiveOperationException {
		final NextpeerActivity dashboard = DashboardTestSupport.open(core);
		final String me = core.facade().getSession().getUserId();
		final StringBuilder expected = new StringBuilder();
		// Player i scores 1300 - 100 * i, so the scores run 1200, 1100 … 100 and player i ranks i.
		for (int i = 1; i <= 12; i++) {
			player("Player " + i, 1, 1300 - 100 * i);
			expected.append(i).append(' ').append("Player " + i).append(' ').append(1300 - 100 * i).append(';');
		}
		// An unnamed player in tournament 2 with 10 points, below the current user's 20 there.
		player(null, 2, 10);
		// The current user's 50 is below the lowest named score of 100, so the user ranks 13th in
		// tournament 1.
		core.standIn.state.reportScore(me, 1, null, 50);
		core.standIn.state.reportScore(me, 2, null, 20);

		DashboardTestSupport.selectTab(dashboard, 1);
		final LeaderboardFragment leaderboard = DashboardTestSupport.await(dashboard, LeaderboardFragment.class);
		final ListView top = leaderboard.getView().findViewById(R.id.np__leaderboard_list);
		// The top ten, then the players around me up to me, the last.
		waitFor(() -> top.getChildCount() == 13);
		// The current user's row shows this localized label instead of a name.
		final String you = LocalizedStrings.getStringById(R.string.np__string_service_leaderboard_current_user_display_name_key);
		assertEquals(expected + "13 " + you + " 50;", rows(top));

		// The next tournament's page: a player without a name shows none.
		leaderboard.getView().findViewById(R.id.np__leaderboard_selector_next_button).performClick();
		waitFor(() -> top.getChildCount() == 2);
		// The two spaces after "2" are the empty name between the separators.
		assertEquals("1 " + you + " 20;2  10;", rows(top));

		leaderboard.getView().findViewById(R.id.np__leaderboard_selector_previous_button).performClick();
		waitFor(() -> top.getChildCount() == 13);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// Child 1 is the second row, Player 2's, whose profile the next lines expect.
		top.getChildAt(1).performClick();
		final ProfileDialogContent profile = DashboardTestSupport.await(dashboard, ProfileDialogContent.class);
		waitFor(() -> "Player 2".equals(String.valueOf(((TextView) profile.getView().findViewById(R.id.np__user_profile_name)).getText())));
	}

	@Test
	public void aFailedFetchStopsTheSpinners() throws ReflectiveOperationException {
		final NextpeerActivity dashboard = DashboardTestSupport.open(core);
		// From here every leaderboard fetch fails with status 500, both the first load and the
		// refresh below.
		core.standIn.route("leaderboard/fetch", call -> {
			throw new BackendStandIn.Failure(500, "Leaderboards are down", null);
		});
		DashboardTestSupport.selectTab(dashboard, 1);
		final LeaderboardFragment leaderboard = DashboardTestSupport.await(dashboard, LeaderboardFragment.class);
		// The failed first load must still hide the progress bar.
		waitFor(() -> leaderboard.progressBar.getVisibility() != View.VISIBLE);
		// Turns the spinner on and calls onRefresh directly, as a pull would, then expects the
		// failed fetch to turn it off.
		leaderboard.refreshLayout.setRefreshing(true);
		leaderboard.onRefresh();
		waitFor(() -> !leaderboard.refreshLayout.isRefreshing());
	}
}
