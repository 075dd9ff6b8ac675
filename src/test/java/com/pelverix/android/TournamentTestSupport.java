package com.pelverix.android;

import static com.pelverix.android.CoreTestSupport.waitFor;

import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.model.TournamentListener;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.tournament.TournamentPlayer;
import com.pelverix.android.tournament.WaitOutcome;

import java.io.IOException;
import java.net.InetAddress;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

import standin.backend.MultiplayerRoutes;
import standin.backend.State;
import standin.tabler.TablerStandIn;

/**
 * Runs tournaments against the backend and tournament stand-ins under Robolectric, as a rule of the
 * test: the core's rule, and a tournament stand-in on a free loopback port that the backend's
 * multiplayer route hands out. The local player plays through the SDK's TournamentService, whose
 * listener records what it hears; rivals play through TablerController.
 */
public final class TournamentTestSupport extends ExternalResource {

	/**
	 * Made first and torn down last, after the tournament server and the system properties it
	 * depends on.
	 */
	public final CoreTestSupport core = new CoreTestSupport();
	public TablerStandIn tabler;
	/** what the local player's tournament listener heard, in order */
	public final List<String> heard = new CopyOnWriteArrayList<String>();
	/**
	 * Touched only from the test thread.
	 */
	private final List<Rival> rivals = new ArrayList<Rival>();

	@Override
	protected void before() throws IOException {
		core.before();
		// Port 0 lets the system choose a free port. The server takes user details and score
		// reports straight from the backend's state.
		tabler = new TablerStandIn(InetAddress.getLoopbackAddress(), 0, 2, core.standIn::details, core.standIn.state::reportScore).start();
		// The real port is known only once the server has started, so the route is pointed at it
		// after start.
		pointAt(tabler.host(), tabler.port());
	}

	/** Points the backend's multiplayer route at a tournament server on loopback. */
	public void pointAt(String host, int port) {
		// System properties are global to the JVM, so after clears them for the next test.
		System.setProperty(MultiplayerRoutes.HOST, host);
		System.setProperty(MultiplayerRoutes.PORT, String.valueOf(port));
	}

	@Override
	protected void after() {
		// Rivals leave first, so the server is still up while they disconnect.
		for (Rival rival : rivals) {
			rival.controller.disconnect();
		}
		try {
			// Reads TournamentService's static instance reflectively. It is disconnected and set
			// to null so the next test gets a fresh service. A missing field fails the test.
			Field instance = TournamentService.class.getDeclaredField("instance");
			instance.setAccessible(true);
			if (instance.get(null) != null) {
				((TournamentService) instance.get(null)).disconnect();
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		tabler.stop();
		System.clearProperty(MultiplayerRoutes.HOST);
		System.clearProperty(MultiplayerRoutes.PORT);
		core.after();
	}

	/** Starts the SDK as the game does, waits for a session and its settings, and listens to the tournament service. */
	public TournamentService startPlayer() {
		// join reads the user's settings, so the profile must have arrived first.
		core.startSession();
		waitFor(() -> UserManager.getInstance().getUserProfile() != null);
		// The listener is added before any join, so "room" cannot be missed.
		listen();
		return TournamentService.getInstance();
	}

	public UserSettings settings() {
		return UserManager.getInstance().getUserProfile();
	}

	public String userId() {
		return core.facade().getSession().getUserId();
	}

	/** Joins a room of the game's first tournament, as the tournament loading screen does. */
	public void join() {
		TournamentGame game = new TournamentGame();
		game.requestMode = TournamentGame.RequestMode.Random;
		// Takes the first tournament and throws when the game has none.
		game.tournament = settings().gameDetails.tournaments.get(0);
		TournamentService.getInstance().connect(game);
	}

	/** A new user of the backend, with a name, who joins the same tournament. */
	public Rival rival(String name) throws InterruptedException {
		String userId;
		// The user is made and named under the state's lock, in one step.
		synchronized (core.standIn.state) {
			State.User user = core.standIn.state.newUser();
			user.details.addProperty("name", name);
			userId = user.id();
		}
		return rival(userId, tabler.port());
	}

	/** A rival of the given user id who joins the tournament on the server at that port. */
	public Rival rival(String userId, int port) throws InterruptedException {
		// The user id may be the local player's own, as the error test uses it.
		Rival rival = new Rival(userId, settings().gameDetails.gameId, settings().gameDetails.tournaments.get(0).getTournamentId());
		rivals.add(rival);
		// The host comes from the system property set by pointAt, so it is null once after has
		// cleared it.
		return rival.join(System.getProperty(MultiplayerRoutes.HOST), port);
	}

	/** The local player and a rival in a started tournament. */
	public Rival startTournament() throws InterruptedException {
		// The local player is in the room before the rival joins, and both have heard the start
		// before the rival is returned.
		startPlayer();
		join();
		waitToHear("room");
		Rival rival = rival("Rival");
		waitToHear("start");
		rival.waitToHear("start");
		return rival;
	}

	public void waitToHear(String event) {
		// The match is on the exact event string. Because heard keeps earlier events, waiting for
		// an event already heard returns at once.
		waitFor(() -> heard.contains(event));
	}

	/** Records what the SDK's tournament listeners hear. */
	private final class Recorder extends TournamentListener {

		@Override
		public void onEnterRoom(String roomId, List<TournamentPlayer> players) {
			heard.add("room");
		}

		@Override
		public void onReceivePlayerEnteredRoom(TournamentPlayer player) {
			heard.add("joined " + player.userId);
		}

		@Override
		public void onTournamentStart(int seed) {
			heard.add("start");
		}

		@Override
		public void onFireSyncEvent(String eventName, WaitOutcome outcome) {
			heard.add("sync " + eventName + " " + outcome);
		}

		@Override
		public void onReceiveTournamentPulse() {
			heard.add("pulse");
		}

		@Override
		public void onCurrentPlayerFinished() {
			heard.add("finished");
		}

		@Override
		public void onTounamentEnd() {
			heard.add("end");
		}

		@Override
		public void onEncounterTablerError() {
			heard.add("error");
		}

		@Override
		public void onEncounterWebServicesError(Throwable t) {
			heard.add("web error");
		}

		@Override
		public void onReceiveReliableCustomMessage(byte[] data, TournamentPlayer sender) {
			heard.add("reliable " + sender.userId + " " + new String(data));
		}

		@Override
		public void onReceiveUnreliableCustomMessage(byte[] data, TournamentPlayer sender) {
			heard.add("unreliable " + sender.userId + " " + new String(data));
		}
	}

	/** Records what the tournament listeners hear from now on, for a player whose SDK the game started. */
	public void listen() {
		// Every call adds one more Recorder, so calling listen twice records each event twice.
		TournamentService.getInstance().addListener(new Recorder());
	}
}
