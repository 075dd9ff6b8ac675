/*
 * Checks LeaderboardCache on game 1's weekly leaderboard, fed with scores reported straight into
 * the backend's state. A non-forced fetch serves the cached page even after a new score exists,
 * and a forced fetch reloads it. When two forced fetches overlap, only the later one's callback is
 * called. rows flattens a page to "position name score;" text, so that a whole page compares in
 * one assertion.
 */
package com.pelverix.android.leaderboard;

import static com.pelverix.android.CoreTestSupport.idleFor;
import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.SocialTestSupport;
import com.pelverix.android.leaderboard.LeaderboardCache.LeaderboardPosition;
import com.pelverix.android.leaderboard.LeaderboardCache.TimePeriod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The leaderboard as its screen fetches it, from the scores that the game's server reports.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardCacheTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	private static List<LeaderboardEntry> fetch(boolean force, LeaderboardPosition position, int amount) {
		AtomicReference<List<LeaderboardEntry>> entries = new AtomicReference<List<LeaderboardEntry>>();
		// The callback stores the page, and waitFor polls until it is set.
		LeaderboardCache.getInstance().fetch(force, 1, TimePeriod.WEEKLY, position, amount, entries::set);
		waitFor(() -> entries.get() != null);
		return entries.get();
	}

	private static String rows(List<LeaderboardEntry> entries) {
		StringBuilder rows = new StringBuilder();
		for (LeaderboardEntry entry : entries) {
			// The score is cast to int, so 100 prints as "100" in the row text.
			rows.append(entry.getPosition()).append(' ').append(entry.getUserName()).append(' ').append((int) entry.getScore()).append(';');
		}
		return rows.toString();
	}

	@Test
	public void aPageComesFromTheCacheUntilARefreshIsForcedAndOnlyTheLastFetchAnswers() {
		String ann = social.signIn("Ann");
		social.core.standIn.state.reportScore(ann, 1, null, 100);
		assertEquals("1 Ann 100;", rows(fetch(false, LeaderboardPosition.TOP, 10)));
		social.core.standIn.state.reportScore(social.user("Bob").id(), 1, null, 200);
		// Bob's 200 is on the server, yet the non-forced fetch still returns the cached page with
		// only Ann.
		assertEquals("1 Ann 100;", rows(fetch(false, LeaderboardPosition.TOP, 10)));

		List<List<LeaderboardEntry>> replaced = new ArrayList<List<LeaderboardEntry>>();
		// This forced fetch is not awaited. The next forced fetch supersedes it, so replaced must
		// stay empty even after a further 200 ms.
		LeaderboardCache.getInstance().fetch(true, 1, TimePeriod.WEEKLY, LeaderboardPosition.TOP, 10, replaced::add);
		// Rows run by descending score: Bob with 200 at position 1, Ann with 100 at position 2.
		assertEquals("1 Bob 200;2 Ann 100;", rows(fetch(true, LeaderboardPosition.TOP, 10)));
		idleFor(200);
		assertTrue(replaced.isEmpty());
	}
}
