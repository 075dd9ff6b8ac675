/*
 * Plays a controlled tournament in which Ann finishes with 120 while a rival keeps sending scores,
 * and follows the live results list as the ranking flips. The listener writes start and end into
 * the game list, which the test polls to know where the tournament stands. After the rival
 * finishes, play again must load a new room. A second tournament must start once a second rival
 * joins. That tournament must keep running after the dashboard activity is destroyed.
 */
package com.pelverix.android.ui.tournaments;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.R;
import com.pelverix.android.Rival;
import com.pelverix.android.TournamentTestSupport;
import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.tournament.PlayerState;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The live results of a tournament, which the dashboard opens on once the player finished, while
 * a rival of the tournament stand-in still plays.
 */
@RunWith(RobolectricTestRunner.class)
public final class ActiveResultsTest {

	@Rule
	public final TournamentTestSupport tournaments = new TournamentTestSupport();

	/** what the game heard */
	private final List<String> game = new CopyOnWriteArrayList<String>();

	/**
	 * Rows without a name view are skipped, so only player entries appear, each as "position name
	 * score;".
	 */
	private static String rows(ListView list) {
		final StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			final View row = list.getChildAt(i);
			if (row.findViewById(R.id.np__tournament_results_list_item_name) != null) {
				rows.append(((TextView) row.findViewById(R.id.np__tournament_results_list_item_position)).getText()).append(' ')
						.append(((TextView) row.findViewById(R.id.np__tournament_results_list_item_name)).getText()).append(' ')
						.append(((TextView) row.findViewById(R.id.np__tournament_results_list_item_score_default)).getText()).append(';');
			}
		}
		return rows.toString();
	}

	@Test
	public void theResultsFollowThePulsesAndPlayAgainStartsTheNextTournament() throws InterruptedException {
		tournaments.core.startSdk(new NextpeerListener() {
			@Override
			public void onTournamentStart(int randomSeed) {
				game.add("start");
			}

			@Override
			public void onTournamentEnd() {
				game.add("end");
			}
		});
		tournaments.core.signIn("Ann");
		tournaments.join();
		final Rival rival = tournaments.rival("Rival");
		// The rival's score is sent only after the game has heard the start.
		waitFor(() -> game.contains("start"));
		rival.controller.sendScoreUpdate(30);
		// Ann ends her run at 120 while the rival has 30, so she leads the first results.
		Nextpeer.reportControlledTournamentOverWithScore(120);

		// The dashboard that opens after the report is taken through its controller, whose
		// lifecycle the end of the test drives.
		final ActivityController<NextpeerActivity> opened = DashboardTestSupport.opened(tournaments.core);
		final ActiveResultsFragment results = DashboardTestSupport.await(opened.get(), ActiveResultsFragment.class);
		final ListView list = results.getView().findViewById(R.id.np__tournament_results_list);
		waitFor(() -> rows(list).equals("1 Ann 120;2 Rival 30;"));
		rival.controller.sendScoreUpdate(150);
		// The rival's update to 150 passes Ann's 120, so the order swaps.
		waitFor(() -> rows(list).equals("1 Rival 150;2 Ann 120;"));
		rival.controller.reportFinished(PlayerState.Finished);
		// The game hears the end only after the rival has also finished.
		waitFor(() -> game.contains("end"));

		results.getView().findViewById(R.id.np__tournament_results_play_again_button).performClick();
		DashboardTestSupport.await(opened.get(), TournamentLoadingDialog.class);
		waitFor(() -> TournamentService.getInstance().isInRoom());
		tournaments.rival("Second");
		// A second "start" in the game list means the next tournament began.
		waitFor(() -> Collections.frequency(game, "start") == 2);
		// The dashboard closed for the game; Android ends it, and the game goes on.
		assertTrue(opened.get().isFinishing());
		// The controller steps the finishing activity through pause, stop and destroy.
		opened.pause().stop().destroy();
		waitFor(() -> true);
		assertTrue(TournamentService.getInstance().isTournamentStarted());
		// Two players: Ann and the second rival.
		assertEquals(2, TournamentService.getInstance().getPlayers().size());
	}
}
