/*
 * Plays real-time tournaments through TournamentService, with TournamentTestSupport running the
 * tournament server and a rival who plays through his own controller. Results are read from the
 * event texts that the support's recorder appends to heard, and from the service's state once the
 * end or error event arrives. The tests cover results in order after a finish and a forfeit, a
 * join that the server refuses, a missed heartbeat, and custom messages sent both ways.
 */
package com.pelverix.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.Rival;
import com.pelverix.android.TournamentTestSupport;
import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.tournament.TournamentPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Real-time tournaments as the game and the screens play them through TournamentService, against
 * the backend and tournament stand-ins, with a rival in the same room.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentServiceTest {

	@Rule
	public final TournamentTestSupport tournaments = new TournamentTestSupport();

	/**
	 * Reduces players to their user ids, so an order of results compares as one list.
	 */
	private static List<String> ids(List<TournamentPlayer> players) {
		List<String> ids = new ArrayList<String>();
		for (TournamentPlayer player : players) {
			ids.add(player.userId);
		}
		return ids;
	}

	@Test
	public void finishingAndForfeitingEndTheTournamentWithTheResultsInOrder() throws InterruptedException {
		Rival rival = tournaments.startTournament();
		TournamentService service = TournamentService.getInstance();
		// The rival scores 50 and forfeits before the local player finishes with 10. The expected
		// order puts the finished player first despite the lower score, so a forfeit ranks below a
		// finish.
		rival.controller.sendScoreUpdate(50f);
		rival.controller.reportFinished(PlayerState.Forfeit);
		service.updateScore(10f);
		service.reportFinish(PlayerState.Finished);
		tournaments.waitToHear("finished");

		tournaments.waitToHear("end");
		assertTrue(service.isFinished());
		List<TournamentPlayer> results = service.getPlayers();
		// Both sides must see the same order of results.
		assertEquals(List.of(tournaments.userId(), rival.userId), ids(results));
		assertEquals(PlayerState.Finished, results.get(0).getState());
		assertEquals(Float.valueOf(10f), results.get(0).getScore());
		assertEquals(PlayerState.Forfeit, results.get(1).getState());
		rival.waitToHear("end");
		assertEquals(List.of(tournaments.userId(), rival.userId), ids(rival.results));
	}

	@Test
	public void aServerErrorEndsTheTournamentThroughTheErrorCallback() throws InterruptedException {
		TournamentService service = tournaments.startPlayer();
		// The same user already plays in a room from another device: tabler refuses the second.
		tournaments.rival(tournaments.userId(), tournaments.tabler.port()).waitToHear("room");
		// The local player joins as the user who already holds a room. The error must arrive with
		// no room event heard and leave the service inactive.
		tournaments.join();
		tournaments.waitToHear("error");
		assertFalse(service.isActive());
		assertFalse(tournaments.heard.contains("room"));
	}

	@Test
	public void aMissedHeartbeatEndsTheTournamentThroughTheErrorCallback() {
		TournamentService service = tournaments.startPlayer();
		// Tabler answers each heartbeat; one sent every 30 s is missed by a read that waits 1 s.
		tournaments.settings().connectionSettings.readTimeout = 1;
		tournaments.settings().connectionSettings.heartbeatInterval = 30;
		tournaments.join();
		// The room event comes first: the connection works until the first heartbeat answer fails
		// to arrive in time.
		tournaments.waitToHear("room");
		tournaments.waitToHear("error");
		assertFalse(service.isActive());
	}

	@Test
	public void reliableAndUnreliableCustomMessagesReachTheOtherPlayer() throws InterruptedException {
		Rival rival = tournaments.startTournament();
		TournamentService service = TournamentService.getInstance();

		// Each recorded text names the kind, the sender's id and the payload, so each wait checks
		// all three. Here the local sendData and the rival's sendBroadcast must arrive as
		// reliable.
		service.sendData("jump".getBytes());
		rival.waitToHear("reliable " + tournaments.userId() + " jump");
		rival.controller.sendBroadcast("duck".getBytes());
		tournaments.waitToHear("reliable " + rival.userId + " duck");

		// The local sendUnreliableData and the rival's broadcastEncoded must arrive as unreliable
		// messages.
		service.sendUnreliableData("left".getBytes());
		rival.waitToHear("unreliable " + tournaments.userId() + " left");
		rival.controller.broadcastEncoded("right".getBytes());
		tournaments.waitToHear("unreliable " + rival.userId + " right");
	}
}
