/*
 * Connects a second tournament participant straight to the tournament server and turns each
 * listener callback into a short text label in heard, which tests poll. The constructor only
 * builds the controller with this object as its listener. join opens the host and port connection,
 * and onStart then calls connect with the stored tournament id. waitToHear runs the main looper
 * through waitFor until a label appears, and fails after 20 seconds.
 */
package com.pelverix.android;

import static com.pelverix.android.CoreTestSupport.waitFor;

import com.pelverix.android.tabler.net.TablerController;
import com.pelverix.android.tabler.net.TcpConfig;
import com.pelverix.android.tournament.TournamentListener;
import com.pelverix.android.tournament.TournamentPlayer;
import com.pelverix.android.tournament.TournamentPlayerUpdate;
import com.pelverix.android.tournament.WaitOutcome;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second player in the same process, driven at the protocol level through his own
 * TablerController: the SDK keeps one TournamentService per process, whose local player is the
 * signed-in user. He asks for a room of the tournament once connected, and records what he hears.
 */
public final class Rival implements TournamentListener {

	public final String userId;
	public final String sessionToken = UUID.randomUUID().toString();
	public final TablerController controller;
	private final int tournamentId;
	/**
	 * A copy-on-write list, so waitToHear can scan it while callbacks append; a label repeats if
	 * its event comes more than once.
	 */
	public final List<String> heard = new CopyOnWriteArrayList<String>();
	/**
	 * Each of these three holds the list from the latest matching callback and stays null until
	 * that callback first runs.
	 */
	public volatile List<TournamentPlayer> players;
	public volatile List<TournamentPlayerUpdate> pulse;
	public volatile List<TournamentPlayer> results;

	public Rival(String userId, String gameId, int tournamentId) throws InterruptedException {
		this.userId = userId;
		this.tournamentId = tournamentId;
		controller = new TablerController(gameId, 1, userId, sessionToken, UUID.randomUUID().toString(), 1,
				new TcpConfig(10000, 30000, 5000), this);
	}

	public Rival join(String host, int port) {
		controller.connect(host, port);
		return this;
	}

	public void waitToHear(String event) {
		waitFor(() -> heard.contains(event));
	}

	@Override
	public void onStart() {
		controller.connect(tournamentId);
	}

	@Override
	public void onEnd() {
		// Labels are fixed per callback and differ from the callback names, so a test must wait on
		// the label written here.
		heard.add("error");
	}

	/**
	 * Records nothing, as onPlayerReady also does, so no test can wait for either.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onReset() {
		heard.add("finished");
	}

	@Override
	public void onPause() {
		heard.add("lock canceled");
	}

	@Override
	public void onResume() {
		heard.add("start");
	}

	@Override
	public void onProgress(int timeLeftMs) {
		heard.add("locked");
	}

	@Override
	public void onPlayerJoined(TournamentPlayer player) {
		heard.add("joined " + player.userId);
	}

	@Override
	public void onPlayerLeft(TournamentPlayer player) {
		heard.add("left " + player.userId);
	}

	@Override
	public void onPlayerReady(TournamentPlayer player) {
	}

	@Override
	public void onPlayersUpdated(String roomId, List<TournamentPlayer> players) {
		this.players = players;
		heard.add("room");
	}

	@Override
	public void onPlayersLoaded(List<TournamentPlayer> players) {
		results = players;
		heard.add("end");
	}

	@Override
	public void onScoresUpdated(List<TournamentPlayerUpdate> updates) {
		pulse = updates;
		heard.add("pulse");
	}

	@Override
	public void onScoreChanged(int seed) {
		heard.add("seed");
	}

	@Override
	public void onResultsReceived(byte[] data, String fromUserId) {
		// Decodes the bytes with the platform's default charset, so the bytes of hi from user u1
		// give reliable u1 hi.
		heard.add("reliable " + fromUserId + " " + new String(data));
	}

	@Override
	public void onFinished(String eventName, WaitOutcome outcome) {
		heard.add("sync " + eventName + " " + outcome);
	}

	@Override
	public void onDataReceived(byte[] data, String fromUserId) {
		heard.add("unreliable " + fromUserId + " " + new String(data));
	}
}
