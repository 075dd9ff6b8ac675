/*
 * Runs the tournament client against FakeTabler, which records each message's header, sequence and
 * payload and sends scripted ones back, and checks sequencing, schemas, signatures, recording
 * commands and the UDP channel. Two set-ups are used: a Rival whose controller connects straight
 * to the fake's port, and the local player's TournamentService pointed at the fake; both wait for
 * one Connect and answer it with RoomDetails before a test goes on.
 */
package com.pelverix.android.tabler.net;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelverix.android.Rival;
import com.pelverix.android.TournamentTestSupport;
import com.pelverix.android.model.TournamentService;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the tournament's flow rests on, against a scripted tabler: what comes out of
 * order or against its schema is refused, and both ends number their messages.
 */
@RunWith(RobolectricTestRunner.class)
public class TablerProtocolTest {

	@Rule
	public final TournamentTestSupport tournaments = new TournamentTestSupport();

	private final FakeTabler fake = new FakeTabler();

	/**
	 * The FakeTabler field initializer can throw a checked exception, so each constructor has to
	 * declare it.
	 */
	public TablerProtocolTest() throws Exception {
	}

	@After
	public void closeFake() throws Exception {
		fake.close();
	}

	private Rival rivalInRoom() throws Exception {
		tournaments.startPlayer();
		Rival rival = tournaments.rival("rival", fake.server.getLocalPort());
		waitFor(() -> fake.sequences(MessageType.Connect).size() == 1);
		// The second argument is the sequence; RoomDetails goes out as 0, since tabler's room
		// details are not numbered.
		fake.send(MessageType.RoomDetails, 0, "roomGuId", "room", "magic", 7, "players", List.of());
		rival.waitToHear("room");
		return rival;
	}

	/** The local player in a room of the scripted tabler, with these other players. */
	private TournamentService playerInRoom(List<Object> players) throws Exception {
		tournaments.pointAt(fake.host(), fake.server.getLocalPort());
		TournamentService service = tournaments.startPlayer();
		tournaments.join();
		waitFor(() -> fake.sequences(MessageType.Connect).size() == 1);
		fake.send(MessageType.RoomDetails, 0, "roomGuId", "room", "magic", 7, "players", players);
		tournaments.waitToHear("room");
		return service;
	}

	@Test
	public void aMessageOutOfOrderEndsTheTournament() throws Exception {
		TournamentService service = playerInRoom(List.of());
		// The game starts only once the room is locked and the seed is known.
		fake.send(MessageType.GameStarted, 1);
		// GameStarted numbered 1 arrives before any lock or seed, so the client reports an error,
		// never starts and leaves the service inactive.
		tournaments.waitToHear("error");
		assertFalse(tournaments.heard.contains("start"));
		assertFalse(service.isActive());
	}

	@Test
	public void aMessageAgainstItsSchemaIsRefused() throws Exception {
		Rival rival = rivalInRoom();
		// timeLeftMs arrives as a string, so the message is refused before it could be reported as
		// locked.
		fake.send(MessageType.RoomLocked, 1, "timeLeftMs", "soon");
		rival.waitToHear("error");
		assertFalse(rival.heard.contains("locked"));
	}

	@Test
	public void bothEndsNumberAndSignTheirMessages() throws Exception {
		Rival rival = rivalInRoom();
		rival.controller.sendScoreUpdate(1f);
		rival.controller.registerSyncEvent("go", 2);
		waitFor(() -> fake.sequences(MessageType.SyncEventRegister).size() == 1);
		// Connect and heartbeats carry 0; the others count from 0.
		assertEquals(List.of(0), fake.sequences(MessageType.Connect));
		assertEquals(0, (int) fake.sequences(MessageType.HeartBeat).get(0));
		assertEquals(List.of(0), fake.sequences(MessageType.ScoreUpdate));
		assertEquals(List.of(1), fake.sequences(MessageType.SyncEventRegister));
		// The last recorded message is the SyncEventRegister, whose 2 seconds must arrive as 2000
		// ms.
		int last = fake.headers.size() - 1;
		assertEquals(2000, ObjectSerializer.deserialize(fake.payloads.get(last)).get("timeoutMs"));
		// The signature: HMAC-SHA256 of the sequence and the payload, keyed by the session token.
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(rival.sessionToken.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		// The sequence is fed as four big-endian bytes: SyncEventRegister follows ScoreUpdate's 0,
		// so its 1 is 0, 0, 0, 1.
		mac.update(new byte[] {0, 0, 0, 1});
		byte[] signature = new byte[32];
		ByteBuffer header = fake.headers.get(last).getBuffer();
		// The 32-byte signature, the length of an HMAC-SHA256 result, starts at byte 20 of the
		// header.
		header.position(20);
		header.get(signature);
		assertArrayEquals(mac.doFinal(fake.payloads.get(last)), signature);

		// The server's room details, heartbeats and errors are not numbered; the others count from 1.
		fake.send(MessageType.RandomSeedSet, 1, "seed", 5);
		rival.waitToHear("seed");
		// RandomSeedSet took 1, so a RoomLocked also numbered 1 repeats it and is refused as an
		// error, never reported as locked.
		fake.send(MessageType.RoomLocked, 1, "timeLeftMs", 100);
		rival.waitToHear("error");
		assertFalse(rival.heard.contains("locked"));
	}

	@Test
	public void aGhostsRecordingIsPausedAndResumedNotStopped() throws Exception {
		// Type 2: a ghost, the recording of an earlier game.
		Map<String, Object> ghost = Map.of("userId", "ghost", "type", 2, "displayName", "Ghost",
				"imageUrl", "", "countryCode", "US", "xp", 0, "level", 1, "magic", 8);
		TournamentService service = playerInRoom(List.of(ghost));
		// Lock, seed and start arrive in that order with sequences 1, 2 and 3, the order that
		// aMessageOutOfOrderEndsTheTournament shows is needed.
		fake.send(MessageType.RoomLocked, 1, "timeLeftMs", 100);
		fake.send(MessageType.RandomSeedSet, 2, "seed", 5);
		fake.send(MessageType.GameStarted, 3);
		tournaments.waitToHear("start");
		service.pauseRecording("ghost");
		service.resumeRecording("ghost");
		waitFor(() -> fake.sequences(MessageType.RecordingControl).size() == 2);
		List<Object> commands = new ArrayList<Object>();
		// Headers and payloads share indexes, so each RecordingControl header's payload gives its
		// command type.
		for (int i = 0; i < fake.headers.size(); i++) {
			if (fake.headers.get(i).getMessageType() == MessageType.RecordingControl) {
				commands.add(ObjectSerializer.deserialize(fake.payloads.get(i)).get("type"));
			}
		}
		// Pause then Play, in that order, and no Stop is sent for the ghost.
		assertEquals(List.of(RecordingCommandType.Pause.getCode(), RecordingCommandType.Play.getCode()), commands);
	}

	@Test
	public void roomDetailsSentAgainLeaveTheUnreliableChannelOpen() throws Exception {
		// The UDP socket takes the TCP server's port on loopback because the controller aims its
		// UDP side at the TCP peer's address.
		try (DatagramSocket tablerUdp = new DatagramSocket(fake.server.getLocalPort(), InetAddress.getLoopbackAddress())) {
			Rival rival = rivalInRoom();
			fake.send(MessageType.RoomDetails, 0, "roomGuId", "room", "magic", 7, "players", List.of());
			// Two room notices show the second RoomDetails was handled before the broadcast is
			// sent.
			waitFor(() -> rival.heard.stream().filter("room"::equals).count() == 2);
			rival.controller.broadcastEncoded("right".getBytes());
			// Hole punches come first; the broadcast carries the data.
			tablerUdp.setSoTimeout(5000);
			DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
			// ISO-8859-1 maps each byte to one char, so the payload's bytes read as "right"
			// whatever else the datagram holds.
			do {
				tablerUdp.receive(packet);
			} while (!new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1).contains("right"));
		}
	}
}
