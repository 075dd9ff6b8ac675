// Stand-in: one room of the tournament stand-in: the players that joined it, its lock and start
// once it is full, its sync events, pulses and results, all from what its players sent, and the
// final scores that it reports.
package standin.tabler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class Room {

	/** the room update types, and the sync event reasons, as the SDK numbers them */
	static final int JOINED = 0, LEFT = 1;
	static final int ALL_REACHED = 0, TIMEOUT = 1, ALREADY_FIRED = 2;

	/** a sync event: the players that registered it, its timeout, whether it fired */
	private static final class SyncEvent {
		final Set<Player> registered = new HashSet<Player>();
		ScheduledFuture<?> timeout;
		boolean fired;
	}

	private final TablerStandIn server;
	final String id = UUID.randomUUID().toString();
	/** the game, tournament and match that the room is for */
	final String key;
	private final int tournamentId;
	private final Integer matchId;
	final List<Player> players = new ArrayList<Player>();
	private final Map<String, SyncEvent> syncEvents = new HashMap<String, SyncEvent>();
	/** the start of the game, while the room is locked */
	private ScheduledFuture<?> start;
	private boolean started;
	boolean finished;

	Room(TablerStandIn server, String key, int tournamentId, Integer matchId) {
		this.server = server;
		this.key = key;
		this.tournamentId = tournamentId;
		this.matchId = matchId;
	}

	boolean isOpen() {
		return !started && start == null && players.size() < server.roomSize;
	}

	/** Tells the player who is in the room and the others that he came; a full room locks. */
	void join(Player player) {
		List<Object> others = new ArrayList<Object>();
		for (Player other : players) {
			others.add(other.details);
			other.send(TablerStandIn.ROOM_UPDATE, "updateType", JOINED, "player", player.details);
		}
		player.room = this;
		players.add(player);
		player.send(TablerStandIn.ROOM_DETAILS, "roomGuId", id, "magic", player.magic, "players", others);
		if (players.size() == server.roomSize) {
			sendAll(TablerStandIn.RANDOM_SEED_SET, "seed", server.random.nextInt(Integer.MAX_VALUE));
			sendAll(TablerStandIn.ROOM_LOCKED, "timeLeftMs", server.lockMs);
			start = server.timer.schedule(() -> {
				synchronized (server) {
					if (start != null) {
						start = null;
						started = true;
						for (Player each : players) {
							each.state = Player.IN_PLAY;
						}
						sendAll(TablerStandIn.GAME_STARTED);
					}
				}
			}, server.lockMs, TimeUnit.MILLISECONDS);
		}
	}

	void score(Player player, Float score) {
		if (player.state == Player.IN_PLAY) {
			player.score = score;
			update();
		}
	}

	void finish(Player player, int reason) {
		if (player.state == Player.IN_PLAY && reason >= Player.FINISHED && reason <= Player.QUIT) {
			player.state = reason;
			update();
		}
	}

	/**
	 * Fires the event once every player still in play registered it, or at the timeout of its
	 * first registration; one who registers it after that hears that it fired already.
	 */
	void register(Player player, String name, int timeoutMs) {
		SyncEvent event = syncEvents.computeIfAbsent(name, n -> new SyncEvent());
		if (event.fired) {
			player.send(TablerStandIn.SYNC_EVENT_FIRED, "eventName", name, "reason", ALREADY_FIRED);
			return;
		}
		event.registered.add(player);
		if (event.timeout == null) {
			event.timeout = server.timer.schedule(() -> {
				synchronized (server) {
					fire(name, event, TIMEOUT);
				}
			}, timeoutMs, TimeUnit.MILLISECONDS);
		}
		for (Player each : players) {
			if (each.state == Player.IN_PLAY && each.connected && !event.registered.contains(each)) {
				return;
			}
		}
		fire(name, event, ALL_REACHED);
	}

	private void fire(String name, SyncEvent event, int reason) {
		if (!event.fired) {
			event.fired = true;
			event.timeout.cancel(false);
			for (Player each : event.registered) {
				each.send(TablerStandIn.SYNC_EVENT_FIRED, "eventName", name, "reason", reason);
			}
		}
	}

	void broadcast(Player sender, byte[] buffer) {
		for (Player other : players) {
			if (other != sender) {
				other.send(TablerStandIn.USER_TCP_BROADCAST, "userId", sender.userId, "buffer", buffer);
			}
		}
	}

	/** Before the start the others see him leave; after it he quit, and the game goes on. */
	void leave(Player player) {
		if (!started) {
			players.remove(player);
			if (start != null) {
				start.cancel(false);
				start = null;
				sendAll(TablerStandIn.ROOM_LOCK_CANCELED);
			}
			sendAll(TablerStandIn.ROOM_UPDATE, "updateType", LEFT, "player", player.details);
		} else if (player.state == Player.IN_PLAY) {
			player.state = Player.QUIT;
			update();
		}
		for (Player each : players) {
			if (each.connected) {
				return;
			}
		}
		server.rooms.remove(this);
	}

	/**
	 * Sends every player the pulse of the scores and states, and the results once everyone's game
	 * is over; then the scores are reported.
	 */
	private void update() {
		if (finished) {
			return;
		}
		List<Object> states = new ArrayList<Object>();
		boolean over = true;
		for (Player each : ranked()) {
			Map<String, Object> state = new HashMap<String, Object>();
			state.put("userId", each.userId);
			state.put("state", each.state);
			state.put("score", each.score);
			states.add(state);
			over &= each.isDone();
		}
		sendAll(TablerStandIn.ROOM_PULSE, "playerState", states);
		if (over) {
			finished = true;
			List<Object> results = new ArrayList<Object>();
			for (Player each : ranked()) {
				results.add(each.details);
			}
			sendAll(TablerStandIn.GAME_FINISHED, "results", results);
			for (Player each : players) {
				if (each.score != null) {
					server.scores.report(each.userId, tournamentId, matchId, each.score);
				}
			}
		}
	}

	/** The players by rank: those who forfeited or quit last, else the higher score first. */
	private List<Player> ranked() {
		List<Player> ranked = new ArrayList<Player>(players);
		ranked.sort(Comparator.comparing((Player each) -> each.state == Player.FORFEIT || each.state == Player.QUIT)
				.thenComparing(each -> each.score == null ? Float.NEGATIVE_INFINITY : each.score, Comparator.reverseOrder()));
		return ranked;
	}

	private void sendAll(int type, Object... keysAndValues) {
		for (Player each : players) {
			each.send(type, keysAndValues);
		}
	}
}
