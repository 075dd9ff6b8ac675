package com.pelverix.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelverix.android.account.Backend;
import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.account.BackendError;
import com.pelverix.android.account.SessionFacade;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.api.Response;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.challenge.MatchManager;
import com.pelverix.android.common.ConfigProvider;
import com.pelverix.android.common.DeviceInfo;
import com.pelverix.android.common.GameSettings;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.leaderboard.LeaderboardCache;
import com.pelverix.android.localization.StringService;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.push.BadgeService;
import com.pelverix.android.ui.ApplicationGate;
import com.pelverix.android.ui.share.ShareManager;
import com.pelverix.android.ui.main.TabManager;
import com.pelverix.android.ui.ranking.RankingOverlayManager;
import com.pelverix.android.ui.sharemoments.ShareMomentsManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;
import standin.backend.BackendStandIn;
import standin.backend.State;

/**
 * Runs the SDK's core against the backend stand-in under Robolectric, as a rule of the test: it
 * starts the stand-in on a free port and points the manifest's backend URL at it before each test,
 * starts the SDK through Nextpeer.initialize as the game's start does, waits for results while running the main looper, and
 * stops it all after the test.
 */
public final class CoreTestSupport extends ExternalResource {

	public static final String GAME_KEY = "test-game-key";

	public BackendStandIn standIn;
	public Context context;

	@Override
	protected void before() throws IOException {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the system choose a free port, and baseUrl carries the chosen one.
		standIn = new BackendStandIn(0).start();
		// This runs before each test body, so the SDK that the test starts later finds this URL
		// under ConfigProvider.BASE_URL.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString(ConfigProvider.BASE_URL, standIn.baseUrl());
	}

	/** Starts the whole SDK as the game's start does, through Nextpeer.initialize. */
	public CoreTestSupport startSdk(NextpeerListener listener) {
		Nextpeer.initialize(context, GAME_KEY, listener);
		return this;
	}

	/** Starts the SDK as the game does and waits until it has a session. */
	public SessionFacade startSession() {
		startSdk(new NextpeerListener() {
		});
		waitFor(() -> facade().isActive());
		return facade();
	}

	/** A user with an account, as made on the server before this run. */
	public String registeredUser(String email, String password) {
		// Holding the state's lock means no other thread sees the user before its email and
		// password are set.
		synchronized (standIn.state) {
			State.User user = standIn.state.newUser();
			user.email = email;
			user.password = password;
			return user.id();
		}
	}

	public SessionFacade facade() {
		return Backend.getInstance().getFacade();
	}

	/** Drops the core as the end of its process would: its threads, singletons and bus. */
	public void stopCore() {
		try {
			// Reads the static field rather than calling getInstance(), so when no core was
			// started there are no threads to stop.
			Object backend = get(Backend.class, null, "instance");
			if (backend != null) {
				((android.os.HandlerThread) get(com.pelverix.android.account.BackendThreads.class, Backend.getInstance().getThreads(), "backgroundThread")).quit();
				((com.android.volley.RequestQueue) get(com.pelverix.android.account.WebConnector.class, get(Backend.class, backend, "serverClient"), "queue")).stop();
			}
			// Clearing each singleton's static field makes the next test build its own. EventBus
			// keeps its instance in defaultInstance and Nextpeer keeps its context, which
			// DashboardTestSupport.open checks to tell whether the SDK is started.
			for (Class<?> singleton : new Class<?>[] {Backend.class, ApiClient.class, DeviceInfo.class, GameSettings.class, StringService.class, UserManager.class, EventBus.class,
					ImageLoader.class, ApplicationGate.class, TournamentService.class, MatchManager.class, BuddyService.class, LeaderboardCache.class, NativeAdManager.class,
					ShareManager.class, ShareMomentsManager.class, RankingOverlayManager.class, BadgeService.class, TabManager.class, Nextpeer.class,
					com.pelverix.android.feed.GeneralStream.class, com.pelverix.android.feed.MyStream.class}) {
				Field field = singleton.getDeclaredField(singleton == EventBus.class ? "defaultInstance" : singleton == Nextpeer.class ? "context" : "instance");
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			// A field that is not found fails the test, rather than leaving this test's core set
			// up for the next one.
			throw new AssertionError(e);
		}
	}

	@Override
	protected void after() {
		// Dashboards go first, as Android would end them with the test, so their screens' timers
		// stop. Those already destroyed are skipped.
		for (ActivityController<NextpeerActivity> dashboard : DashboardTestSupport.OPENED) {
			if (!dashboard.get().isDestroyed()) {
				dashboard.pause().stop().destroy();
			}
		}
		DashboardTestSupport.OPENED.clear();
		stopCore();
		// The backend stops last, after the core's request queue has stopped.
		standIn.stop();
	}

	static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Runs the main looper's tasks until the condition holds, for 20 seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is wall-clock time, 20 s, not the looper's clock.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs the tasks already due on the main looper. The 5 ms sleep gives background
			// threads time to post their results to it.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper's tasks for a while, for results that must not come. */
	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition holds once the time has passed, so the looper keeps running for the whole
		// span: for 500 ms that is roughly 100 rounds.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Records how a facade call ended, and whether on the UI thread. */
	public static final class Outcome implements SessionFacade.SessionCallback, SessionFacade.ProfileCallback, SessionFacade.SignOutCallback {
		/**
		 * The fields are volatile because the callback may run on another thread than the test
		 * that waits.
		 */
		public volatile boolean done;
		public volatile boolean onUiThread;
		public volatile BackendError error;

		@Override
		public void onSuccess(Object result) {
			end(null);
		}

		@Override
		public void onError(BackendError error) {
			end(error);
		}

		@Override
		public void execute() {
			end(null);
		}

		private void end(BackendError error) {
			this.error = error;
			// Compares loopers to tell whether the callback ran on the main thread.
			onUiThread = Looper.myLooper() == Looper.getMainLooper();
			// done is written last, so a waiter that sees it also sees error and onUiThread.
			done = true;
		}

		/** Waits for the end and returns this. */
		public Outcome await() {
			waitFor(() -> done);
			return this;
		}
	}

	/** Records how an API call ended. */
	public static final class ApiOutcome extends ApiCallback {
		public volatile boolean done;
		public volatile Response response;
		public volatile String message;
		public volatile Integer statusCode;

		@Override
		public void onSuccess(Response response) {
			this.response = response;
			// The response is set before done, for the same reason as in Outcome.
			done = true;
		}

		@Override
		public void onFailure(Throwable cause, String message, Integer statusCode) {
			this.message = message;
			this.statusCode = statusCode;
			done = true;
		}

		public ApiOutcome await() {
			waitFor(() -> done);
			return this;
		}
	}

	/** Signs the started core in as a registered user with this name, and returns the user's id. */
	public String signIn(String name) {
		String email = name.toLowerCase().replace(' ', '.') + "@example.com";
		String id = registeredUser(email, "secret");
		standIn.state.users.get(id).details.addProperty("name", name);
		// Signs in only once the session is active.
		waitFor(() -> facade().isActive());
		Outcome outcome = new Outcome();
		facade().signIn(email, "secret", outcome);
		// A sign-in that fails makes the test fail with the backend's error.
		if (outcome.await().error != null) {
			throw new AssertionError(outcome.error);
		}
		return id;
	}

	/** Starts the whole SDK as the game's start does, with the game's Facebook sign in. */
	public CoreTestSupport startSdk(NextpeerListener listener, NextpeerFacebookBridge facebook) {
		Nextpeer.initialize(context, GAME_KEY, listener, facebook);
		return this;
	}
}
