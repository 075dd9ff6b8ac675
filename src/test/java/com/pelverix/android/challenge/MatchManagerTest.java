/*
 * Exercises MatchManager's challenge jobs with a signed-in user and a second user from
 * SocialTestSupport. create and fetch wrap createMatch and fetchMatches in a Result, which waits
 * for either callback and fails the test on onFailure. The cache test follows one match through
 * its creation and through scores reported straight into the backend's state. It then checks a
 * cache drop triggered by a PostLikedEvent, archiving, and a sign-out that must empty
 * MatchManager.matches.
 */
package com.pelverix.android.challenge;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.SocialTestSupport;
import com.pelverix.android.SocialTestSupport.Client;
import com.pelverix.android.event.PostLikedEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/**
 * The challenge jobs as the challenge and challenges screens call them, with another user on
 * another device, and the scores that the game's server reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchManagerTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	/** Records a match callback's holder, or a failure. */
	static final class Result<T extends Holder<?>> implements MatchManager.MatchCallback<T> {
		volatile T holder;
		volatile boolean done;
		volatile boolean failed;

		@Override
		public void onSuccess(T holder) {
			this.holder = holder;
			done = true;
		}

		@Override
		public void onFailure() {
			failed = true;
			done = true;
		}

		T await() {
			waitFor(() -> done);
			// The failure check comes before the return, so a failed job stops the test here
			// instead of surfacing later as a null holder.
			assertTrue(!failed);
			return holder;
		}
	}

	private static int create(List<String> buddyIds) {
		Result<MatchIdHolder> created = new Result<MatchIdHolder>();
		MatchManager.getInstance().createMatch(buddyIds, 1, null, null, created);
		return created.await().getId();
	}

	private static List<Match> fetch(boolean force) {
		Result<MatchListHolder> fetched = new Result<MatchListHolder>();
		MatchManager.getInstance().fetchMatches(force, fetched);
		return new ArrayList<Match>(fetched.await().getValue());
	}

	@Test
	public void aChallengeIsMadeForABuddyOrARandomUser() {
		String ann = social.signIn("Ann");
		Client bob = social.user("Bob");
		int match = create(Arrays.asList(bob.id()));
		// The server keeps matches in a list where id 1 is at index 0. The scores map lists the
		// creator first, then the buddy.
		assertEquals(Arrays.asList(ann, bob.id()), new ArrayList<String>(social.core.standIn.state.matches.get(match - 1).scores.keySet()));

		Result<MatchIdHolder> random = new Result<MatchIdHolder>();
		// A random match takes no buddy list; only its success is checked.
		MatchManager.getInstance().createRandomMatch(2, random);
		random.await();
	}

	@Test
	public void matchesAreCachedUntilAChangeOrASignOutAndAnArchivedOneIsGone() {
		String ann = social.signIn("Ann");
		Client bob = social.user("Bob");
		int id = create(Arrays.asList(bob.id()));
		Match match = fetch(false).get(0);
		assertEquals(Integer.valueOf(id), match.getId());
		assertEquals(MatchStatus.ONGOING, match.getStatus());
		assertEquals(UserStatus.NOT_PLAYED, match.getUsers().get(1).getStatus());

		// The scores go straight into the server's state, bypassing the client, so the manager's
		// cached list is now stale.
		social.core.standIn.state.reportScore(ann, 1, id, 120);
		social.core.standIn.state.reportScore(bob.id(), 1, id, 90);
		// A non-forced fetch still answers from the cache made before the scores, so there is no
		// final score yet.
		assertNull(fetch(false).get(0).getUsers().get(0).getFinalScore());
		// After this event, the next non-forced fetch loads the match again and sees it COMPLETED,
		// with Ann's score of 120.
		EventBus.getDefault().post(new PostLikedEvent());
		match = fetch(false).get(0);
		assertEquals(MatchStatus.COMPLETED, match.getStatus());
		assertEquals(120f, match.getUsers().get(0).getFinalScore(), 0f);

		AtomicReference<Boolean> archived = new AtomicReference<Boolean>();
		// archived::set receives the result flag. Once it is true, the archived match must be
		// absent from the next fetch.
		MatchManager.getInstance().archiveMatch(id, archived::set);
		waitFor(() -> archived.get() != null);
		assertTrue(archived.get());
		assertTrue(fetch(false).isEmpty());

		create(Arrays.asList(bob.id()));
		// fetch(true) forces a reload, so the new match is counted whatever the cache holds.
		assertEquals(1, fetch(true).size());
		CoreTestSupport.Outcome signedOut = new CoreTestSupport.Outcome();
		social.core.facade().signOut(signedOut);
		signedOut.await();
		// The manager empties its match cache some time after sign-out completes, so the test
		// waits for it.
		waitFor(() -> MatchManager.getInstance().matches.isEmpty());
		Result<MatchListHolder> none = new Result<MatchListHolder>();
		MatchManager.getInstance().fetchMatches(false, none);
		// With no session, fetchMatches(false) answers onSuccess with a null holder rather than
		// onFailure, so await passes its check and returns null.
		assertNull(none.await());
	}
}
