/*
 * Robolectric tests drive the tournament flow end to end and check the vertical rank list on its
 * own. The first test opens the dashboard, starts quick play with no multiplayer host set, and
 * dismisses the no-network alert. It then points the rule at its tabler and picks again, expecting
 * the room, the rival's start, a finishing dashboard and a shown ranks view. The second test
 * populates a rank list twice and checks it is rebuilt rather than extended. The rule's core,
 * tabler and rival are shared state.
 */
package com.pelverix.android.ui.tournaments;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.R;
import com.pelverix.android.TournamentTestSupport;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.open.ui.NPGridLayout;
import com.pelverix.android.ui.challenge.TournamentSelectorDialog;
import com.pelverix.android.ui.ranking.NPRanksListVerticalView;
import com.pelverix.android.ui.ranking.NPRanksView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.backend.MultiplayerRoutes;

/**
 * The loading room when the backend hands out no tournament server: it says so, and the next room
 * plays as any other.
 */
@RunWith(RobolectricTestRunner.class)
public final class TournamentLoadingTest {

	/**
	 * Supplies the core, the tabler endpoint, rivals and pointAt used by both tests.
	 */
	@Rule
	public final TournamentTestSupport tournaments = new TournamentTestSupport();

	/** Picks the first tournament in the selector, and waits for its room. */
	private static void pick(NextpeerActivity dashboard) {
		final NPGridLayout modes = DashboardTestSupport.await(dashboard, TournamentSelectorDialog.class).getView().findViewById(R.id.np__game_mode_grid);
		// Waits for both grid items before clicking, so the first child is a real tournament
		// button.
		waitFor(() -> modes.getChildCount() == 2);
		modes.getChildAt(0).findViewById(R.id.np__game_mode_item_button).performClick();
		DashboardTestSupport.await(dashboard, TournamentLoadingDialog.class);
	}

	@Test
	public void aFailedConnectSaysSoAndTheNextTournamentStillClosesTheDashboardAndShowsTheRanks() throws InterruptedException, ReflectiveOperationException {
		final NextpeerActivity dashboard = DashboardTestSupport.open(tournaments.core);
		// With the host property cleared, the first loading room has no server to reach.
		System.clearProperty(MultiplayerRoutes.HOST);
		dashboard.findViewById(R.id.np__quick_play_button).performClick();
		pick(dashboard);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		// The alert must carry the localized no-network text, not just exist.
		assertEquals(LocalizedStrings.getStringById(R.string.np__string_service_general_no_network_dialog_text_key), String.valueOf(shadowOf(failed).getMessage()));
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The loading dialog must be gone before the second pick, or pick could find the stale
		// one.
		waitFor(() -> DashboardTestSupport.shown(dashboard.getSupportFragmentManager().getFragments(), TournamentLoadingDialog.class) == null);

		// The selector shows again.
		tournaments.pointAt(tournaments.tabler.host(), tournaments.tabler.port());
		// Only after pointAt does the second pick reach a working server.
		pick(dashboard);
		waitFor(() -> TournamentService.getInstance().isInRoom());
		tournaments.rival("Rival").waitToHear("start");
		// The score is reported only once the dashboard is finishing.
		waitFor(dashboard::isFinishing);
		Nextpeer.reportScoreForCurrentTournament(10);
		// The ranks view is searched among window manager views, outside the dashboard's view
		// tree.
		waitFor(() -> ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)))
				.getViews().stream().anyMatch(view -> view instanceof NPRanksView && view.isShown()));
	}

	@Test
	public void aVerticalRankListShowsPlayersWithoutAvatarsAndASecondPopulateBuildsItAnew() {
		tournaments.core.startSdk(null);
		final Context context = RuntimeEnvironment.getApplication();
		final NPRanksListVerticalView ranks = new NPRanksListVerticalView(context);
		// Empty strings stand for players without avatars.
		ranks.populate(0, 2, List.of("", ""), 0, 2);
		ranks.updateRanking(0, 2, List.of("", ""), 0);
		ranks.populate(0, 2, List.of("", ""), 1, 2);
		// Two children after two populates means the second one replaced the tiles rather than
		// appending.
		assertEquals(2, ranks.getChildCount());
		final TextView second = ranks.getChildAt(1).findViewById(R.id.np__rank_tile_vertical_list_player_rank);
		// Ranks display one-based, so the tile at index 1 reads rank 2.
		assertEquals(context.getString(R.string.np__ranks_display_rank_number, 2), second.getText().toString());
	}
}
