package com.pelverix.android.account;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.CoreTestSupport.Outcome;
import com.pelverix.android.common.LoginProvider;
import com.pelverix.android.event.SessionChangedEvent;
import com.pelverix.android.event.SessionResetEvent;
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

	private SessionFacade start() {
		core.startCore();
		EventBus.getDefault().register(events);
		waitFor(() -> core.facade().isActive());
		return core.facade();
	}

	@Test
	public void startMakesAGuestSessionThatTheNextStartReuses() {
		SessionFacade facade = start();
		waitFor(() -> events.changed == 1);
		AuthSession guest = facade.getSession();
		assertEquals(LoginProvider.GUEST, guest.getAccountType());
		assertFalse(facade.isSignedIn());
		assertTrue(core.standIn.state.devices.contains(facade.getDeviceId()));

		core.stopCore();
		facade = core.startSession();
		assertEquals(guest.getUserId(), facade.getSession().getUserId());
		assertEquals(guest.getSessionToken(), facade.getSession().getSessionToken());
		assertEquals(1, core.standIn.state.users.size());
	}

	@Test
	public void createAccountKeepsTheUserAndSignsIn() {
		SessionFacade facade = start();
		String userId = facade.getSession().getUserId();
		Outcome outcome = new Outcome();
		facade.createAccount("ann@example.com", "secret", outcome);
		assertNull(outcome.await().error);
		assertTrue(outcome.onUiThread);
		assertTrue(facade.isSignedIn());
		assertEquals(userId, facade.getSession().getUserId());
		assertEquals("ann@example.com", core.standIn.state.users.get(userId).email);
	}

	@Test
	public void createAccountWithATakenAddressAsksToSignIn() {
		SessionFacade facade = start();
		core.registeredUser("ann@example.com", "secret");
		Outcome outcome = new Outcome();
		facade.createAccount("ann@example.com", "other", outcome);
		BackendError error = outcome.await().error;
		assertEquals(Integer.valueOf(1), error.getErrorCode());
		assertEquals("This e-mail address is already registered", error.getNextpeerDisplayMessage());
		assertFalse(facade.isSignedIn());
	}

	@Test
	public void signInTakesTheAccountsSession() {
		SessionFacade facade = start();
		String userId = core.registeredUser("bob@example.com", "secret");
		Outcome outcome = new Outcome();
		facade.signIn("bob@example.com", "secret", outcome);
		assertNull(outcome.await().error);
		assertEquals(userId, facade.getSession().getUserId());
		assertEquals(LoginProvider.NEXTPEER, facade.getSession().getAccountType());
	}

	@Test
	public void signInWithAWrongPasswordGivesTheServersMessage() {
		SessionFacade facade = start();
		core.registeredUser("bob@example.com", "secret");
		Outcome outcome = new Outcome();
		facade.signIn("bob@example.com", "wrong", outcome);
		assertEquals("Wrong e-mail address or password", outcome.await().error.getNextpeerDisplayMessage());
		assertTrue(outcome.onUiThread);
		assertTrue(facade.isActive());
		assertFalse(facade.isSignedIn());
	}

	@Test
	public void signOutPurgesTheSessionHereAndOnTheServer() {
		SessionFacade facade = start();
		Outcome created = new Outcome();
		facade.createAccount("ann@example.com", "secret", created);
		created.await();
		AuthSession session = facade.getSession();
		Outcome outcome = new Outcome();
		facade.signOut(outcome);
		assertTrue(outcome.await().onUiThread);
		assertNull(facade.getSession());
		assertFalse(core.standIn.state.sessions.containsKey(session.getSessionToken()));
		waitFor(() -> events.reset == 1);

		core.stopCore();
		assertNotEquals(session.getUserId(), core.startSession().getSession().getUserId());
	}

	@Test
	public void passwordResetNeedsAKnownAddress() {
		SessionFacade facade = start();
		core.registeredUser("ann@example.com", "secret");
		Outcome known = new Outcome();
		facade.fetchProfile("ann@example.com", known);
		assertNull(known.await().error);
		Outcome unknown = new Outcome();
		facade.fetchProfile("nobody@example.com", unknown);
		assertEquals("No account uses this e-mail address", unknown.await().error.getNextpeerDisplayMessage());
	}

	@Test
	public void aSessionTheServerDropsLogsTheUserOutAndAResumeMakesANewGuest() {
		SessionFacade facade = start();
		String dropped = facade.getSession().getUserId();
		synchronized (core.standIn.state) {
			core.standIn.state.sessions.clear();
		}
		UserManager.getInstance().refreshUserProfile();
		waitFor(() -> !facade.isActive() && events.reset == 1);
		facade.retryAwake();
		waitFor(facade::isActive);
		assertNotEquals(dropped, facade.getSession().getUserId());
	}
}
