package com.pelverix.android.buddies;

import static com.pelverix.android.CoreTestSupport.idleFor;
import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.SocialTestSupport;
import com.pelverix.android.SocialTestSupport.Client;
import com.pelverix.android.buddies.BuddyService.RelationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The buddy jobs as the buddies and profile screens call them, with another user on another
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class BuddyServiceTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	private static BuddyService service() {
		return BuddyService.getInstance();
	}

	private static BuddyModel fetch(boolean force) {
		AtomicReference<Boolean> success = new AtomicReference<Boolean>();
		service().fetchBuddies(force, success::set);
		waitFor(() -> success.get() != null);
		assertTrue(success.get());
		return service().getModel();
	}

	private static Map<String, RelationStatus> statuses(String... ids) {
		AtomicReference<Map<String, RelationStatus>> statuses = new AtomicReference<Map<String, RelationStatus>>();
		service().fetchRelationStatuses(Arrays.asList(ids), statuses::set);
		waitFor(() -> statuses.get() != null);
		return statuses.get();
	}

	private static void await(java.util.function.Consumer<BuddyService.ResultCallback> job) {
		AtomicReference<Boolean> result = new AtomicReference<Boolean>();
		job.accept(result::set);
		waitFor(() -> result.get() != null);
		assertTrue(result.get());
	}

	@Test
	public void theBuddyListHoldsTheRequestsToAndFromTheUser() {
		String ann = social.signIn("Ann");
		Client bob = social.user("Bob");
		Client carl = social.user("Carl");
		Client dora = social.user("Dora");
		bob.call("buddy/add", "buddyUserId", ann);
		await(callback -> service().sendBuddyRequest(carl.id(), callback));

		BuddyModel model = fetch(false);
		assertEquals(bob.id(), model.requests.get(0).getUserDetails().getUserId());
		assertEquals("Bob", model.requests.get(0).getUserDetails().getName());
		assertTrue(model.buddies.isEmpty());
		Map<String, RelationStatus> statuses = statuses(bob.id(), carl.id(), dora.id());
		assertEquals(RelationStatus.PENDING_INCOMING_REQUEST, statuses.get(bob.id()));
		assertEquals(RelationStatus.PENDING_OUTGOING_REQUEST, statuses.get(carl.id()));
		assertFalse(statuses.containsKey(dora.id()));
	}

	@Test
	public void anAcceptedRequestMakesBuddiesUntilOneRemovesTheOther() {
		String ann = social.signIn("Ann");
		Client bob = social.user("Bob");
		bob.call("buddy/add", "buddyUserId", ann);
		fetch(false);

		await(callback -> service().approveRequest(bob.id(), callback));
		// The model is edited in place of a fetch, and a fetch now finds the same on the server.
		assertEquals(bob.id(), service().getModel().buddies.get(0).getUserId());
		assertTrue(service().getModel().requests.isEmpty());
		service().markStale();
		assertEquals(bob.id(), fetch(false).buddies.get(0).getUserId());

		await(callback -> service().updateRelation(bob.id(), RelationStatus.APPROVED, callback));
		assertTrue(service().getModel().buddies.isEmpty());
		assertTrue(fetch(true).buddies.isEmpty());
		assertTrue(statuses(bob.id()).isEmpty());
	}

	@Test
	public void searchFindsUsersByPartOfTheirNameAndOnlyTheNewestSearchAnswers() {
		social.signIn("Ann");
		Client bob = social.user("Bob Stone");
		social.user("Robert Bobson");
		social.user("Carl");
		List<List<PlayerInfo>> stale = new ArrayList<List<PlayerInfo>>();
		AtomicReference<List<PlayerInfo>> found = new AtomicReference<List<PlayerInfo>>();
		service().searchUsers("carl", stale::add);
		service().searchUsers("BOB", found::set);
		waitFor(() -> found.get() != null);
		idleFor(200);
		assertTrue(stale.isEmpty());
		assertEquals(2, found.get().size());
		assertEquals(bob.id(), found.get().get(0).getUserId());
		assertEquals("Bob Stone", found.get().get(0).getDisplayName());

		AtomicReference<List<PlayerInfo>> none = new AtomicReference<List<PlayerInfo>>(new ArrayList<PlayerInfo>());
		service().searchUsers("", none::set);
		assertNull(none.get());
	}

	@Test
	public void anotherUsersBuddiesAreListed() {
		social.signIn("Ann");
		Client bob = social.user("Bob");
		Client carl = social.user("Carl");
		carl.call("buddy/add", "buddyUserId", bob.id());
		bob.call("buddy/approve", "buddyUserId", carl.id());
		AtomicReference<List<BuddyItem>> buddies = new AtomicReference<List<BuddyItem>>();
		service().fetchBuddiesOfUser(bob.id(), buddies::set);
		waitFor(() -> buddies.get() != null);
		assertEquals(1, buddies.get().size());
		assertEquals("Carl", buddies.get().get(0).getName());
	}

	@Test
	public void aFlaggedUserIsReportedWithTheReason() {
		String ann = social.signIn("Ann");
		Client bob = social.user("Bob");
		await(callback -> service().reportUser(bob.id(), 2, callback));
		assertEquals(Integer.valueOf(2), bob.user.flags.get(ann));
	}
}
