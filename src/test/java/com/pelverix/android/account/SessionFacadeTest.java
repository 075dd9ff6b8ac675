/*
 * Runs SessionFacade's session jobs end to end against the backend that CoreTestSupport starts: a
 * guest start and its reuse after a restart, account creation and sign-in refusals, a sign-in
 * racing a request sent without the session, sign-out, and a session the server drops. Every test
 * begins with start(), which starts the SDK, registers an Events counter on the default EventBus
 * and waits until the facade is active. Asynchronous jobs are awaited through
 * CoreTestSupport.Outcome. Server-side effects are checked by reading core.standIn.state directly.
 */
package com.pelverix.android.account;

import static com.pelverix.android.CoreTestSupport.idleFor;
import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.CoreTestSupport.Outcome;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.common.LoginProvider;
import com.pelverix.android.event.SessionChangedEvent;
import com.pelverix.android.event.SessionResetEvent;
import com.pelverix.android.feed.GeneralStream;
import com.pelverix.android.feed.LoadSource;
import com.pelverix.android.profile.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/**
 * The session jobs as the screens call them through the facade, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionFacadeTest {

	/** Counts the session events on the bus. */
	public static final class Events {
		/**
		 * The counters are volatile so that the test thread, polling them through waitFor, sees
		 * increments made on whichever thread the bus delivers the event.
		 */
		volatile int changed;
		volatile int reset;

		public void onEvent(SessionChangedEvent event) {
			changed++;
		}

		public void onEvent(SessionResetEvent event) {
			reset++;
		}
	}

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();
	private final Events events = new Events();

	/**
	 * start waits only for isActive, not for the first SessionChangedEvent, so a test that counts
	 * change events waits for them itself.
	 */
	private SessionFacade start() {
		core.startSdk(new NextpeerListener() {
		});
		EventBus.getDefault().register(events);
		waitFor(() -> core.facade().isActive());
		return core.facade();
	}

	@Test
	public void startMakesAGuestSessionThatTheNextStartReuses() {
		SessionFacade facade = start();
		// A first start with no stored session makes exactly one guest session, so exactly one
		// change event.
		waitFor(() -> events.changed == 1);
		AuthSession guest = facade.getSession();
		assertEquals(LoginProvider.GUEST, guest.getAccountType());
		assertFalse(facade.isSignedIn());
		assertTrue(core.standIn.state.devices.contains(facade.getDeviceId()));

		// stopCore then startSession acts as a restart. The stored guest must come back with the
		// same user id and token, and the backend must still hold a single user, so no second
		// guest was made.
		core.stopCore();
		facade = core.startSession();
		assertEquals(guest.getUserId(), facade.getSession().getUserId());
		assertEquals(guest.getSessionToken(), facade.getSession().getSessionToken());
		assertEquals(1, core.standIn.state.users.size());
	}

	@Test
	public void createAccountWithATakenAddressAsksToSignIn() {
		SessionFacade facade = start();
		// The address is registered on the server first, so createAccount hits the taken-address
		// case. The server's error code 1 and its message must reach the BackendError unchanged.
		core.registeredUser("ann@example.com", "secret");
		Outcome outcome = new Outcome();
		facade.createAccount("ann@example.com", "other", outcome);
		BackendError error = outcome.await().error;
		assertEquals(Integer.valueOf(1), error.getErrorCode());
		assertEquals("This e-mail address is already registered", error.getNextpeerDisplayMessage());
		assertFalse(facade.isSignedIn());
	}

	@Test
	public void signInWithAWrongPasswordGivesTheServersMessage() {
		SessionFacade facade = start();
		core.registeredUser("bob@example.com", "secret");
		Outcome outcome = new Outcome();
		facade.signIn("bob@example.com", "wrong", outcome);
		assertEquals("Wrong e-mail address or password", outcome.await().error.getNextpeerDisplayMessage());
		// The refusal must be delivered on the UI thread, and it must leave the existing guest
		// session active.
		assertTrue(outcome.onUiThread);
		assertTrue(facade.isActive());
		assertFalse(facade.isSignedIn());
	}

	@Test
	public void aRequestSentWithoutTheSessionWhileASignInRunsDoesNotSignTheNewUserOut() throws InterruptedException {
		SessionFacade facade = start();
		waitFor(() -> UserManager.getInstance().getUserProfile() != null);
		core.registeredUser("bob@example.com", "secret");
		Outcome outcome = new Outcome();
		facade.signIn("bob@example.com", "secret", outcome);
		// The stream's timer asks for newer posts once the sign in went out: that request has no
		// session, and its refusal comes after the sign in's answer.
		Thread.sleep(200);
		// loadFuture is called by hand to send the sessionless request that the stream's timer
		// would send. Its refusal must not reset the user who has just signed in.
		GeneralStream.getInstance().loadFuture(LoadSource.AUTOMATIC, null);
		Thread.sleep(200);
		assertNull(outcome.await().error);
		// The idle gives the late refusal time to be handled before isSignedIn is checked.
		idleFor(500);
		assertTrue(facade.isSignedIn());
	}

	@Test
	public void signOutPurgesTheSessionHereAndOnTheServer() {
		SessionFacade facade = start();
		Outcome created = new Outcome();
		// An account is created first, so sign-out has a registered session to purge.
		facade.createAccount("ann@example.com", "secret", created);
		created.await();
		AuthSession session = facade.getSession();
		Outcome outcome = new Outcome();
		facade.signOut(outcome);
		assertTrue(outcome.await().onUiThread);
		assertNull(facade.getSession());
		// The token must be gone from the server's sessions map, not only from the client, and one
		// SessionResetEvent must follow.
		assertFalse(core.standIn.state.sessions.containsKey(session.getSessionToken()));
		waitFor(() -> events.reset == 1);

		core.stopCore();
		// After a restart the device gets a new guest, not the user who signed out.
		assertNotEquals(session.getUserId(), core.startSession().getSession().getUserId());
	}

	@Test
	public void aSessionTheServerDropsLogsTheUserOutAndAResumeMakesANewGuest() {
		SessionFacade facade = start();
		String dropped = facade.getSession().getUserId();
		// The sessions map is cleared while holding the state object's monitor, the same one taken
		// elsewhere in these tests when changing that state.
		synchronized (core.standIn.state) {
			core.standIn.state.sessions.clear();
		}
		// refreshUserProfile sends a request that the server now refuses. The facade must then go
		// inactive and post one reset event.
		UserManager.getInstance().refreshUserProfile();
		waitFor(() -> !facade.isActive() && events.reset == 1);
		// retryAwake makes a new guest, whose user id must differ from the dropped one.
		facade.retryAwake();
		waitFor(facade::isActive);
		assertNotEquals(dropped, facade.getSession().getUserId());
	}
}
