// Stand-in: the tournament server ("tabler"), a game's server that is not rebuilt here. TCP and UDP
// on one loopback port. It keeps rooms and players from the clients' Connect messages (Room,
// Player) and answers from what they sent: room details and updates, a random seed, the lock and
// the start once a room is full, sync events, pulses with the scores reported, the results, and
// heartbeats; when a room's game is over it reports each player's final score to the backend, as a
// game's server does. Over UDP it relays custom messages between a room's players. Messages are framed as
// the SDK's tabler/net code frames them, with its payload codec (ObjectSerializer); the header's
// HMAC is not checked, since the stand-in does not know the session tokens.
package standin.tabler;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Function;

public final class TablerStandIn {

	/** Where the server reports a player's final score in a tournament, and in its match or null. */
	public interface Scores {
		void report(String userId, int tournamentId, Integer matchId, float score);
	}

	/** the message types, as tabler/net/MessageType numbers them */
	static final int CONNECT = 100, ROOM_DETAILS = 101, ROOM_UPDATE = 102, ROOM_LOCKED = 103, ROOM_LOCK_CANCELED = 104,
			RANDOM_SEED_SET = 105, GAME_STARTED = 106, USER_TCP_BROADCAST = 200, SCORE_UPDATE = 201,
			RECORDING_CONTROL = 202, ROOM_PULSE = 203, USER_FINISHED_PLAYING = 204, SYNC_EVENT_REGISTER = 205,
			SYNC_EVENT_FIRED = 206, SYNC_EVENT_ACK = 207, GAME_FINISHED = 208, ERROR = 1000, HEART_BEAT = 1001;
	static final int MAGIC = 0x83669657, VERSION = 2, HEADER = 52;
	/** the error codes: a message that the server cannot take, a user who already plays in a room */
	static final int BAD_MESSAGE = 1, ALREADY_PLAYING = 2;
	/** how long a full room stays locked before its game starts, in milliseconds */
	public volatile int lockMs = 500;

	final int roomSize;
	/** a user's details by user id, as the backend keeps them; null for a user it does not know */
	final Function<String, JsonObject> directory;
	final Scores scores;
	final Random random = new Random();
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(TablerStandIn::daemon);
	final List<Room> rooms = new ArrayList<Room>();
	/** the connected players by the UDP magic that each was given */
	final Map<Integer, Player> players = new HashMap<Integer, Player>();
	private final List<Player> connections = new ArrayList<Player>();
	private final ServerSocket server;
	private final DatagramSocket udp;

	/**
	 * A server on this host's port, or on a free one for port 0, whose rooms start with roomSize
	 * players, with the backend's users and its scores.
	 */
	public TablerStandIn(InetAddress host, int port, int roomSize, Function<String, JsonObject> directory, Scores scores) throws IOException {
		this.roomSize = roomSize;
		this.directory = directory;
		this.scores = scores;
		server = new ServerSocket(port, 50, host);
		udp = new DatagramSocket(new InetSocketAddress(host, server.getLocalPort()));
	}

	public String host() {
		return server.getInetAddress().getHostAddress();
	}

	public int port() {
		return server.getLocalPort();
	}

	public TablerStandIn start() {
		daemon(this::accept).start();
		daemon(this::relay).start();
		return this;
	}

	public void stop() {
		timer.shutdownNow();
		udp.close();
		try {
			server.close();
		} catch (IOException e) {
			// closed already
		}
		synchronized (this) {
			for (Player player : connections) {
				player.close();
			}
		}
	}

	private static Thread daemon(Runnable task) {
		Thread thread = new Thread(task, "tabler stand-in");
		thread.setDaemon(true);
		return thread;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Player player = new Player(this, socket);
				synchronized (this) {
					connections.add(player);
				}
				daemon(player::read).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Handles one message of a player, holding the server's lock. */
	void handle(Player player, int type, Map<String, Object> data) {
		if (type == HEART_BEAT) {
			player.send(HEART_BEAT);
		} else if (type == CONNECT && player.room == null) {
			join(player, data);
		} else if (player.room == null || type == CONNECT) {
			player.refuse(BAD_MESSAGE);
		} else if (type == SCORE_UPDATE) {
			player.room.score(player, (Float) data.get("score"));
		} else if (type == USER_FINISHED_PLAYING) {
			player.room.finish(player, (Integer) data.get("reason"));
		} else if (type == SYNC_EVENT_REGISTER) {
			player.room.register(player, (String) data.get("eventName"), (Integer) data.get("timeoutMs"));
		} else if (type == USER_TCP_BROADCAST) {
			player.room.broadcast(player, (byte[]) data.get("buffer"));
		} else if (type != RECORDING_CONTROL && type != SYNC_EVENT_ACK) {
			// No ghost players play here, so recording controls ask for nothing, nor do acks.
			player.refuse(BAD_MESSAGE);
		}
	}

	/** Puts the player into an open room of the game, tournament and match that he asks for. */
	private void join(Player player, Map<String, Object> data) {
		String userId = (String) data.get("userId");
		for (Room room : rooms) {
			for (Player other : room.players) {
				if (!room.finished && other.connected && other.userId.equals(userId)) {
					player.refuse(ALREADY_PLAYING);
					return;
				}
			}
		}
		String key = data.get("gameId") + "/" + data.get("tournamentId") + "/" + data.get("matchId");
		Room room = null;
		for (Room open : rooms) {
			if (open.key.equals(key) && open.isOpen()) {
				room = open;
			}
		}
		if (room == null) {
			room = new Room(this, key, (Integer) data.get("tournamentId"), (Integer) data.get("matchId"));
			rooms.add(room);
		}
		do {
			player.magic = random.nextInt(Integer.MAX_VALUE);
		} while (players.containsKey(player.magic));
		players.put(player.magic, player);
		player.userId = userId;
		player.details = details(userId, player.magic);
		room.join(player);
	}

	/** The player as the clients read him: the user's details that the backend keeps. */
	private Map<String, Object> details(String userId, int magic) {
		JsonObject user = directory.apply(userId);
		Map<String, Object> details = new HashMap<String, Object>();
		details.put("userId", userId);
		details.put("type", 0);
		details.put("magic", magic);
		details.put("displayName", text(user, "name"));
		details.put("imageUrl", text(user, "imageUrl"));
		details.put("countryCode", text(user, "countryCode"));
		details.put("xp", user != null && user.has("gameExperience") ? user.get("gameExperience").getAsInt() : 0);
		details.put("level", user != null && user.has("level") ? user.get("level").getAsInt() : 0);
		return details;
	}

	private static String text(JsonObject user, String name) {
		return user != null && user.has(name) && !user.get(name).isJsonNull() ? user.get(name).getAsString() : "";
	}

	/** A player left: his room goes on without him. */
	synchronized void leave(Player player) {
		connections.remove(player);
		players.remove(player.magic);
		if (player.room != null) {
			player.room.leave(player);
		}
	}

	/**
	 * Relays the custom messages of a room's players to the others, as they came. Every datagram
	 * of a player, a hole punch first, gives the address that the others' messages go to.
	 */
	private void relay() {
		byte[] buffer = new byte[1500];
		while (!udp.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				udp.receive(packet);
				ByteBuffer datagram = ByteBuffer.wrap(buffer, 0, packet.getLength());
				synchronized (this) {
					Player sender = packet.getLength() < 10 || datagram.get(4) != VERSION ? null : players.get(datagram.getInt(0));
					if (sender == null) {
						continue;
					}
					sender.udpAddress = packet.getSocketAddress();
					for (Player other : sender.room.players) {
						if (datagram.get(5) == 1 && other != sender && other.udpAddress != null) {
							udp.send(new DatagramPacket(buffer, packet.getLength(), other.udpAddress));
						}
					}
				}
			} catch (IOException e) {
				if (udp.isClosed()) {
					return;
				}
			}
		}
	}
}
