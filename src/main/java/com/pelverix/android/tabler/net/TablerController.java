/*
 * Builds each outgoing tabler message from alternating key and value arguments in send and hands
 * it to the TCP connection, while the TcpListener and UdpListener callbacks turn what arrives back
 * into TournamentListener calls. The constructor blocks until the looper thread hands back its
 * Handler, and that one handler is given to both the TCP connection and the UDP controller. Room
 * messages also feed the UDP side: RoomDetails opens it toward the TCP peer's address and
 * registers each listed player as an endpoint, and RoomUpdate adds or removes single endpoints by
 * magic. The volatile closed flag is set first in disconnect and is read by each callback before
 * it reaches the listener, whatever thread reports it.
 */
package com.pelverix.android.tabler.net;

import android.os.Handler;

import com.pelverix.android.open.NPLog;
import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.tournament.PlayerType;
import com.pelverix.android.tournament.TournamentListener;
import com.pelverix.android.tournament.TournamentPlayer;
import com.pelverix.android.tournament.TournamentPlayerUpdate;
import com.pelverix.android.tournament.WaitOutcome;
import com.pelverix.android.udp.message.MessageParsingException;
import com.pelverix.android.udp.message.PlayerIpContainer;
import com.pelverix.android.udp.message.PlayerUdpData;
import com.pelverix.android.validation.InvalidMessageException;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One tournament's link to tabler: the TCP connection that carries the tournament's messages and
 * the UDP controller that carries the players' unreliable messages, both run on a looper thread of
 * their own. Received messages are checked against their schemas and handed to the listener; any
 * failure of the link ends the tournament through the listener's onEnd.
 */
public final class TablerController implements TcpListener, UdpListener {

	private final String gameId;
	private final Integer platform;
	private final String userId;
	private final String deviceId;
	private final Integer buildNumber;
	private final TournamentListener listener;
	/**
	 * Handler of the looper thread started in the constructor; tcp and udp both run on it, and
	 * disconnect quits its looper.
	 */
	private final Handler handler;
	private final TcpConnection tcp;
	private final UdpController udp;

	/**
	 * Set by disconnect, after which nothing the connection reports reaches the listener.
	 */
	private volatile boolean closed = false;

	public TablerController(String gameId, Integer platform, String userId, String sessionToken, String deviceId,
			Integer buildNumber, TcpConfig config, TournamentListener listener) throws InterruptedException {
		this.gameId = gameId;
		this.platform = platform;
		this.userId = userId;
		this.deviceId = deviceId;
		this.buildNumber = buildNumber;
		this.listener = listener;
		// The one-element array and the latch go to the looper thread, and handlers[0] is read
		// only once ready.await() returns; until then the constructor blocks its caller, and an
		// interrupt while waiting ends construction with InterruptedException.
		final Handler[] handlers = new Handler[1];
		final CountDownLatch ready = new CountDownLatch(1);
		new HandlerLooperThread(handlers, ready).start();
		ready.await();
		handler = handlers[0];
		// The session token is kept only inside the MessageSigner, not in a field, and both
		// connections report back to this object.
		tcp = new TcpConnection(config, new MessageSigner(sessionToken), this, handler);
		udp = new UdpController(this, userId, handler);
	}

	/**
	 * Opens the TCP connection to tabler; the listener's onStart follows.
	 */
	public final void connect(String host, int port) {
		tcp.connect(host, port);
	}

	public final void connect(int tournamentId) {
		connect(tournamentId, null);
	}

	/**
	 * Asks tabler for a room of the tournament, or of its match when matchId is not null.
	 */
	public final void connect(int tournamentId, Integer matchId) {
		// gameId is sent through Integer.valueOf, so it must hold a decimal int or this throws
		// NumberFormatException; a null matchId still enters the map as a key with a null value.
		send(MessageType.Connect, "userId", userId, "platform", platform, "gameId", Integer.valueOf(gameId),
				"buildNumber", buildNumber, "deviceId", deviceId, "tournamentId", tournamentId, "matchId", matchId);
	}

	/**
	 * Acknowledges a sync event that tabler fired.
	 */
	public final void complete(String eventName) {
		send(MessageType.SyncEventAck, "eventName", eventName);
	}

	/**
	 * @param timeoutSeconds how long tabler waits for the other players before it fires the event
	 */
	public final void registerSyncEvent(String eventName, int timeoutSeconds) {
		// Tabler takes milliseconds, so 2 seconds go out as timeoutMs 2000, as TablerProtocolTest
		// checks.
		send(MessageType.SyncEventRegister, "eventName", eventName, "timeoutMs", (int) TimeUnit.SECONDS.toMillis(timeoutSeconds));
	}

	public final void sendScoreUpdate(float score) {
		send(MessageType.ScoreUpdate, "score", score);
	}

	public final void sendScoreModifier(float delta, String recordingUserId) {
		sendRecordingControl(RecordingCommandType.ScoreModifier, recordingUserId, delta);
	}

	/**
	 * Steps go out as the same Rewind command that sendRewindFrames sends, the count carried as a
	 * float delta, so 3 steps become 3.0f.
	 */
	public final void sendRewindSteps(int steps, String recordingUserId) {
		sendRecordingControl(RecordingCommandType.Rewind, recordingUserId, (float) steps);
	}

	public final void sendRewindFrames(int frames, String recordingUserId) {
		sendRecordingControl(RecordingCommandType.Rewind, recordingUserId, (float) frames);
	}

	public final void stopRecording(String recordingUserId) {
		// Stop, Pause and Play carry no amount, so delta is put into the message as null.
		sendRecordingControl(RecordingCommandType.Stop, recordingUserId, null);
	}

	public final void pauseRecording(String recordingUserId) {
		sendRecordingControl(RecordingCommandType.Pause, recordingUserId, null);
	}

	public final void resumeRecording(String recordingUserId) {
		sendRecordingControl(RecordingCommandType.Play, recordingUserId, null);
	}

	private void sendRecordingControl(RecordingCommandType type, String recordingUserId, Float delta) {
		// type is sent as the command's code, not as its enum name.
		send(MessageType.RecordingControl, "type", type.getCode(), "recordingUserId", recordingUserId, "delta", delta);
	}

	/**
	 * Tells tabler that the local player finished or forfeited, and the listener that he is done.
	 */
	public final void reportFinished(PlayerState state) {
		// The message is handed to tcp first, then onReset runs on the calling thread at once,
		// without waiting for any answer from tabler.
		send(MessageType.UserFinishedPlaying, "reason", state.getValue());
		listener.onReset();
	}

	/**
	 * Sends the data to the other players through tabler's TCP connection.
	 */
	public final void sendBroadcast(byte[] data) {
		send(MessageType.UserTCPBroadcast, "userId", userId, "buffer", data);
	}

	/**
	 * Sends the data to the other players over UDP; it may be lost.
	 */
	public final void broadcastEncoded(byte[] data) {
		// A MessageParsingException from the UDP side is only logged, so the caller is not told
		// that the data was not sent.
		try {
			udp.sendBroadcast(data);
		} catch (MessageParsingException e) {
			NPLog.e("[TablerController] Failed to send unreliable data due to " + e);
		}
	}

	/**
	 * Closes both connections, after a connect still pending, and then ends the looper thread.
	 */
	public final void disconnect() {
		// closed is set before the tasks are posted, so any callback arriving in the meantime, on
		// whatever thread, is dropped instead of reaching the listener.
		closed = true;
		handler.post(new DisconnectTask(tcp));
		handler.post(new UdpDisconnectTask(udp));
		// quitSafely still runs the messages already due, which include the two tasks just posted,
		// and drops only those scheduled later; after it, posts to this handler are refused, so a
		// second disconnect posts nothing that runs.
		handler.getLooper().quitSafely();
	}

	/**
	 * keysAndValues alternates a String key and its value: an odd count throws
	 * ArrayIndexOutOfBoundsException at the last key, a non-String key throws ClassCastException,
	 * and a repeated key keeps its last value; ("score", 1f) builds {score=1.0}.
	 */
	private void send(MessageType type, Object... keysAndValues) {
		final Map<String, Object> data = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		tcp.send(new TcpMessage(type, data));
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onMessage(TcpMessage message) {
		// Checked before validation, so after disconnect a message neither logs a refusal nor ends
		// the tournament.
		if (closed) {
			return;
		}
		try {
			MessageSchemas.validate(message);
		} catch (InvalidMessageException e) {
			NPLog.e("[TablerController] Refused " + message + ": " + e);
			listener.onEnd();
			return;
		}
		// The casts below take each field's type as it arrives; a value of another type would
		// throw ClassCastException here.
		final Map<String, Object> data = message.getData();
		switch (message.getType()) {
		case RoomDetails:
			final String roomId = (String) data.get("roomGuId");
			// Tabler's UDP address is the TCP connection's remote address, with no private
			// address, so UDP goes to the same host that tabler was reached on.
			udp.connect(PlayerIpContainer.create(tcp.getRemoteAddress(), null), (Integer) data.get("magic"), roomId);
			// The players list is read twice, once for the listener and once to register each
			// player's magic, addresses and userId as a UDP endpoint; the endpoints exist before
			// the listener hears of the room.
			final List<TournamentPlayer> players = players(data.get("players"));
			for (Object other : (List<Object>) data.get("players")) {
				udp.addEndpoint(udpData((Map<String, Object>) other));
			}
			listener.onPlayersUpdated(roomId, players);
			break;
		case RoomUpdate:
			final Map<String, Object> player = (Map<String, Object>) data.get("player");
			// Joined registers the endpoint before the listener learns of the player, and Left
			// removes it by magic before onPlayerLeft; any other update type is reported as
			// onPlayerReady.
			switch (PlayerEventType.fromCode((Integer) data.get("updateType"))) {
			case Joined:
				udp.addEndpoint(udpData(player));
				listener.onPlayerJoined(player(player));
				break;
			case Left:
				udp.removeEndpoint((Integer) player.get("magic"));
				listener.onPlayerLeft(player(player));
				break;
			default:
				listener.onPlayerReady(player(player));
			}
			break;
		case RoomLocked:
			listener.onProgress((Integer) data.get("timeLeftMs"));
			break;
		case RoomLockCanceled:
			listener.onPause();
			break;
		case RandomSeedSet:
			listener.onScoreChanged((Integer) data.get("seed"));
			break;
		case GameStarted:
			listener.onResume();
			break;
		case UserTCPBroadcast:
			listener.onResultsReceived((byte[]) data.get("buffer"), (String) data.get("userId"));
			break;
		case RoomPulse:
			final List<TournamentPlayerUpdate> updates = new ArrayList<TournamentPlayerUpdate>();
			// Each playerState entry becomes one update from its userId, PlayerState.fromValue of
			// its state and its score, which must arrive as a Float since it is cast, not
			// converted.
			for (Object state : (List<Object>) data.get("playerState")) {
				final Map<String, Object> update = (Map<String, Object>) state;
				updates.add(new TournamentPlayerUpdate((String) update.get("userId"),
						PlayerState.fromValue((Integer) update.get("state")), (Float) update.get("score")));
			}
			listener.onScoresUpdated(updates);
			break;
		case SyncEventFired:
			listener.onFinished((String) data.get("eventName"), WaitOutcome.fromValue((Integer) data.get("reason")));
			break;
		case GameFinished:
			listener.onPlayersLoaded(players(data.get("results")));
			break;
		case Error:
			// Only the error code is logged before the tournament ends.
			NPLog.e("[TablerController] Tabler sent error " + data.get("errorCode"));
			listener.onEnd();
			break;
		default:
			// Heartbeats and acknowledgements ask for nothing.
		}
	}

	@SuppressWarnings("unchecked")
	private static List<TournamentPlayer> players(Object list) {
		final List<TournamentPlayer> players = new ArrayList<TournamentPlayer>();
		for (Object player : (List<Object>) list) {
			players.add(player((Map<String, Object>) player));
		}
		return players;
	}

	/**
	 * Reads the same keys for RoomDetails players, a RoomUpdate player and GameFinished results.
	 */
	private static TournamentPlayer player(Map<String, Object> player) {
		return new TournamentPlayer((String) player.get("userId"), PlayerType.fromValue((Integer) player.get("type")),
				(String) player.get("displayName"), (String) player.get("imageUrl"), (String) player.get("countryCode"),
				(Integer) player.get("xp"), (Integer) player.get("level"));
	}

	/**
	 * The magic is the key the UDP side finds this endpoint by, and either address may be null
	 * when tabler left it out.
	 */
	private static PlayerUdpData udpData(Map<String, Object> player) {
		return new PlayerUdpData((Integer) player.get("magic"),
				PlayerIpContainer.create(address(player, "public"), address(player, "private")), (String) player.get("userId"));
	}

	/**
	 * @param kind "public" or "private"
	 * @return the player's UDP address of that kind, or null if tabler did not give it
	 */
	private static InetSocketAddress address(Map<String, Object> player, String kind) {
		// The key is built from kind, so "public" reads publicUdpHost and publicUdpPort.
		final String host = (String) player.get(kind + "UdpHost");
		final Integer port = (Integer) player.get(kind + "UdpPort");
		// Both parts are needed; InetSocketAddress resolves the host name on this thread, and a
		// port outside 0 to 65535 throws IllegalArgumentException.
		return host == null || port == null ? null : new InetSocketAddress(host, port);
	}

	/**
	 * UdpReceiveLoop calls this from its own receiving thread, not the looper thread; closed being
	 * volatile lets that thread see the write made by disconnect.
	 */
	@Override
	public final void onBroadcast(byte[] data, String fromUserId) {
		if (!closed) {
			listener.onDataReceived(data, fromUserId);
		}
	}

	/**
	 * onStart comes only from here, once the TCP connection is up.
	 */
	@Override
	public final void onConnected() {
		if (!closed) {
			listener.onStart();
		}
	}

	/**
	 * Each TCP failure callback below ends here: logged with its reason and turned into onEnd,
	 * unless disconnect already set closed.
	 */
	private void fail(String what) {
		if (!closed) {
			NPLog.e("[TablerController] Tournament ends: " + what);
			listener.onEnd();
		}
	}

	@Override
	public final void onConnectFailed() {
		fail("could not connect");
	}

	@Override
	public final void onDisconnected() {
		fail("tabler closed the connection");
	}

	@Override
	public final void onTimeout() {
		fail("no heartbeat from tabler");
	}

	@Override
	public final void onReadError() {
		fail("read error");
	}

	@Override
	public final void onInvalidMessage() {
		fail("invalid message header or sequence");
	}

	@Override
	public final void onUnpackError() {
		fail("unreadable payload");
	}

	@Override
	public final void onSendFailed() {
		fail("send failed");
	}
}
