// Stand-in: the backend stand-in's match and leaderboard routes: a challenge of chosen users or of
// a random one, the user's matches with the scores that the game's server reported, the archive
// of a match, and the leaderboards of those scores. An invitation reaches the invitees' push feeds.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All routes here read and change the shared server.state under the lock that BackendStandIn holds
 * for each call. The archive route looks a match up at list index id - 1, so it relies on a
 * match's id being its 1-based place in state.matches.
 */
final class MatchRoutes {

	/** how long a match stays open, in seconds */
	static final long MATCH_TIME = 7 * 24 * 3600;

	private MatchRoutes() {
	}

	static void register(BackendStandIn server) {
		State state = server.state;
		server.route("match/create", call -> {
			State.User user = call.user();
			State.Match match = state.newMatch(Integer.parseInt(call.argument("tournamentId")), user.id(), false);
			for (JsonElement invitee : call.arguments.getAsJsonArray("invitees")) {
				// A null score marks an invitee who has not played yet; an invitee id that names
				// no user fails the call with 404 through BuddyRoutes.other.
				match.scores.put(BuddyRoutes.other(state, invitee.getAsString()).id(), null);
				PushRoutes.queue(state, invitee.getAsString(), PushRoutes.CHALLENGE_INVITE, BuddyRoutes.name(user) + " challenges you");
			}
			return matchId(match);
		});
		// Joins the oldest random match of the tournament that waits for a second user, or opens one.
		server.route("match/random", call -> {
			State.User user = call.user();
			int tournamentId = Integer.parseInt(call.argument("tournamentId"));
			for (State.Match match : state.matches) {
				// A size of one means only the opener is in the match, and the key check keeps a
				// user from being paired with their own open match.
				if (match.random && match.tournamentId == tournamentId && match.scores.size() == 1 && !match.scores.containsKey(user.id())) {
					match.scores.put(user.id(), null);
					return matchId(match);
				}
			}
			// When no match is waiting, the user opens a new random match and waits as its only
			// player.
			return matchId(state.newMatch(tournamentId, user.id(), true));
		});
		server.route("match/fetch", call -> {
			State.User user = call.user();
			JsonArray matches = new JsonArray();
			for (State.Match match : state.matches) {
				// Archiving hides a match only from the user who archived it; the other players
				// still fetch it.
				if (match.scores.containsKey(user.id()) && !match.archivedBy.contains(user.id())) {
					matches.add(match(state, match));
				}
			}
			return BuddyRoutes.list("matches", matches);
		});
		server.route("match/archive", call -> {
			State.User user = call.user();
			int id = Integer.parseInt(call.argument("matchId"));
			// The range check keeps get(id - 1) inside the list, and a user who is not a player of
			// the match gets the same 404 as a missing match.
			if (id < 1 || id > state.matches.size() || !state.matches.get(id - 1).scores.containsKey(user.id())) {
				throw new BackendStandIn.Failure(404, "No such match", null);
			}
			state.matches.get(id - 1).archivedBy.add(user.id());
			return new JsonObject();
		});
		server.route("leaderboard/fetch", call -> leaderboard(state, call.user(), call));
	}

	private static JsonObject matchId(State.Match match) {
		JsonObject answer = new JsonObject();
		answer.addProperty("matchId", String.valueOf(match.id));
		return answer;
	}

	private static JsonObject match(State state, State.Match match) {
		JsonObject json = new JsonObject();
		json.addProperty("id", match.id);
		json.addProperty("tournamentId", String.valueOf(match.tournamentId));
		json.addProperty("creatorUserId", match.creatorId);
		// A match is finished (1) only once no player's score is null.
		json.addProperty("status", match.scores.containsValue(null) ? 0 : 1);
		json.addProperty("timeCreated", String.valueOf(match.created));
		json.addProperty("expirationTime", String.valueOf(match.created + MATCH_TIME));
		JsonArray users = new JsonArray();
		for (Map.Entry<String, Float> score : match.scores.entrySet()) {
			JsonObject user = BuddyRoutes.item(state.users.get(score.getKey()));
			user.addProperty("status", score.getValue() == null ? 0 : 1);
			// A null score becomes JSON null, beside a status of 0.
			user.addProperty("finalScore", score.getValue());
			users.add(user);
		}
		json.add("users", users);
		return json;
	}

	/**
	 * Each user's best score in the tournament and time range, ranked: the top, the bottom or the
	 * amount around the user. Days and weeks (from Monday) are UTC ones.
	 */
	private static JsonObject leaderboard(State state, State.User user, Call call) {
		// Seconds at the start of today, UTC; week holds the seconds at the start of this Monday.
		long day = LocalDate.now(ZoneOffset.UTC).toEpochDay() * 86400;
		long week = LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY).toEpochDay() * 86400;
		int range = Integer.parseInt(call.argument("timeRange"));
		// The time range indexes both arrays, so 0 is today, 1 yesterday, 2 this week, 3 last week
		// and 4 all time, each half-open as [from, to); for example, 1 gives [day - 86400, day).
		long from = new long[] {day, day - 86400, week, week - 7 * 86400, 0}[range];
		long to = new long[] {Long.MAX_VALUE, day, Long.MAX_VALUE, week, Long.MAX_VALUE}[range];
		int tournamentId = Integer.parseInt(call.argument("tournamentId"));
		Map<String, Float> best = new HashMap<String, Float>();
		for (State.Score score : state.scores) {
			if (score.tournamentId == tournamentId && score.time >= from && score.time < to) {
				best.merge(score.userId, score.score, Math::max);
			}
		}
		List<String> ranked = new ArrayList<String>(best.keySet());
		// Highest best score first.
		ranked.sort((a, b) -> Float.compare(best.get(b), best.get(a)));
		int amount = Integer.parseInt(call.argument("amount"));
		int start = 0;
		switch (Integer.parseInt(call.argument("section"))) {
		case 1:
			// Bottom section: the last amount users; a negative start is raised to 0 below.
			start = ranked.size() - amount;
			break;
		case 2:
			// Around the user: with the user at index 7 and amount 5, start is 5 and rows 5 to 9
			// follow. A user with no score is not ranked, so amount 0 gives no rows.
			start = ranked.indexOf(user.id()) - amount / 2;
			amount = ranked.contains(user.id()) ? amount : 0;
			break;
		}
		// Clamps start into the list: with 3 ranked and amount 5, min gives -2 and max gives 0, so
		// all 3 are shown.
		start = Math.max(0, Math.min(start, ranked.size() - amount));
		JsonArray players = new JsonArray();
		for (int i = start; i < Math.min(start + amount, ranked.size()); i++) {
			State.User player = state.users.get(ranked.get(i));
			JsonObject entry = new JsonObject();
			entry.addProperty("userId", player.id());
			entry.add("userName", player.details.get("name"));
			entry.add("imageUrl", player.details.get("imageUrl"));
			entry.addProperty("score", best.get(player.id()));
			// Positions are 1-based ranks.
			entry.addProperty("position", i + 1);
			players.add(entry);
		}
		return BuddyRoutes.list("players", players);
	}
}
