// Stand-in: the backend stand-in's buddy routes: the user's buddies and the requests to and from
// the user, another user's buddies, a request sent, approved or removed, the user search by name
// and the flag of a user. A request and its approval reach the other user's push feed.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class BuddyRoutes {

	private BuddyRoutes() {
	}

	static void register(BackendStandIn server) {
		State state = server.state;
		server.route("buddy/list-buddies", call -> {
			State.User user = call.user();
			JsonObject answer = buddies(state, user);
			user.justAccepted.clear();
			return answer;
		});
		server.route("buddy/list-buddies-user", call -> {
			String id = call.argument("queryUserId");
			return buddies(state, id == null ? call.user() : other(state, id));
		});
		server.route("buddy/list-incoming-requests", call -> {
			JsonArray requests = new JsonArray();
			for (Map.Entry<String, Long> request : call.user().requests.entrySet()) {
				requests.add(request(state.users.get(request.getKey()), request.getValue()));
			}
			return list("requests", requests);
		});
		server.route("buddy/list-sent-requests", call -> {
			State.User user = call.user();
			JsonArray requests = new JsonArray();
			for (State.User other : state.users.values()) {
				if (other.requests.containsKey(user.id())) {
					requests.add(request(other, other.requests.get(user.id())));
				}
			}
			return list("requests", requests);
		});
		// Adding a user who asked first approves the request, and approving a user who did not ask
		// sends one; the SDK keeps its lists the same way.
		BackendStandIn.Route befriend = call -> {
			State.User user = call.user();
			State.User other = other(state, call.argument("buddyUserId"));
			if (other == user) {
				throw new BackendStandIn.Failure(400, "You can't be your own buddy", null);
			}
			if (user.requests.remove(other.id()) != null) {
				user.buddies.add(other.id());
				other.buddies.add(user.id());
				other.justAccepted.add(user.id());
				PushRoutes.queue(state, other.id(), PushRoutes.BUDDY_REQUEST_APPROVED, name(user) + " is now your buddy");
			} else if (!user.buddies.contains(other.id()) && other.requests.putIfAbsent(user.id(), System.currentTimeMillis() / 1000) == null) {
				PushRoutes.queue(state, other.id(), PushRoutes.BUDDY_REQUEST, name(user) + " wants to be your buddy");
			}
			return new JsonObject();
		};
		server.route("buddy/add", befriend);
		server.route("buddy/approve", befriend);
		// Unbuddies, declines an incoming request or cancels a sent one, whichever stands.
		server.route("buddy/remove", call -> {
			State.User user = call.user();
			State.User other = other(state, call.argument("buddyUserId"));
			user.buddies.remove(other.id());
			other.buddies.remove(user.id());
			user.requests.remove(other.id());
			other.requests.remove(user.id());
			return new JsonObject();
		});
		server.route("user/search", call -> {
			State.User user = call.user();
			String query = call.argument("query").toLowerCase();
			JsonArray results = new JsonArray();
			for (State.User other : state.users.values()) {
				if (other != user && other.details.has("name") && other.details.get("name").getAsString().toLowerCase().contains(query)) {
					results.add(item(other));
				}
			}
			return list("results", results);
		});
		server.route("user/flag", call -> {
			State.User user = call.user();
			other(state, call.argument("flagUserId")).flags.put(user.id(), Integer.valueOf(call.argument("flagReason")));
			return new JsonObject();
		});
	}

	static State.User other(State state, String id) throws BackendStandIn.Failure {
		State.User other = id == null ? null : state.users.get(id);
		if (other == null) {
			throw new BackendStandIn.Failure(404, "No such user", null);
		}
		return other;
	}

	static String name(State.User user) {
		return user.details.has("name") ? user.details.get("name").getAsString() : "A player";
	}

	/** The keys of a user that lists of users show. */
	static JsonObject item(State.User user) {
		JsonObject item = new JsonObject();
		for (String key : new String[] {"userId", "name", "countryCode", "imageUrl"}) {
			if (user.details.has(key)) {
				item.add(key, user.details.get(key));
			}
		}
		return item;
	}

	static JsonObject list(String name, JsonArray items) {
		JsonObject answer = new JsonObject();
		answer.add(name, items);
		return answer;
	}

	private static JsonObject buddies(State state, State.User user) {
		JsonArray buddies = new JsonArray();
		for (String id : user.buddies) {
			JsonObject buddy = item(state.users.get(id));
			buddy.addProperty("isJustAcceptedFriendRequest", user.justAccepted.contains(id) ? 1 : 0);
			buddies.add(buddy);
		}
		return list("buddies", buddies);
	}

	private static JsonObject request(State.User from, long seconds) {
		JsonObject request = new JsonObject();
		request.add("userDetails", item(from));
		request.addProperty("openTimestamp", String.valueOf(seconds));
		return request;
	}
}
