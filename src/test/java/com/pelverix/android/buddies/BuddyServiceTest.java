/*
 * Drives BuddyService's singleton directly with a signed-in user and others, checking that a newer
 * search silences an older one, that an empty query answers null, and that a session reset
 * discards a fetch still running.
 */
package com.pelverix.android.buddies;

import static com.pelverix.android.CoreTestSupport.idleFor;
import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.SocialTestSupport;
import com.pelverix.android.event.SessionResetEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The buddy fetch and search rules, as the screens call them, with other users on other devices.
 */
@RunWith(RobolectricTestRunner.class)
public class BuddyServiceTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	private static BuddyService service() {
		return BuddyService.getInstance();
	}

	@Test
	public void onlyTheNewestSearchAnswersAndAnEmptyOneFindsNone() {
		social.signIn("Ann");
		social.user("Bob");
		social.user("Carl");
		List<List<PlayerInfo>> stale = new ArrayList<List<PlayerInfo>>();
		AtomicReference<List<PlayerInfo>> found = new AtomicReference<List<PlayerInfo>>();
		// The carl search is overtaken by the BOB one, so after the newest answers and 200 ms
		// more, the first callback has still not run.
		service().searchUsers("carl", stale::add);
		service().searchUsers("BOB", found::set);
		waitFor(() -> found.get() != null);
		idleFor(200);
		assertTrue(stale.isEmpty());

		// Starts non-null so that assertNull proves the empty query's callback ran with null
		// before searchUsers returned.
		AtomicReference<List<PlayerInfo>> none = new AtomicReference<List<PlayerInfo>>(new ArrayList<PlayerInfo>());
		service().searchUsers("", none::set);
		assertNull(none.get());
	}

	@Test
	public void aFetchAskedForWhileTheLastOneAnswersIsAnsweredToo() {
		social.signIn("Ann");
		AtomicBoolean again = new AtomicBoolean();
		// The second fetch is asked for from inside the first one's callback.
		service().fetchBuddies(true, success -> service().fetchBuddies(true, again::set));
		waitFor(again::get);
	}

	@Test
	public void aFetchOfTheLastSessionLoadsNothingAfterAReset() {
		social.signIn("Ann");
		service().fetchBuddies(true, null);
		// The reset comes while the fetch is running; 500 ms later the service still holds no
		// model.
		EventBus.getDefault().post(new SessionResetEvent());
		idleFor(500);
		assertNull(service().getModel());
	}
}
