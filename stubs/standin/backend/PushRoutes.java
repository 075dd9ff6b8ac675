// Stand-in: the backend stand-in's push routes: the long-poll feeds v3/user/fetch and
// v3/game/fetch, which answer a user's waiting messages, or hold the poll until one comes, and the
// hook by which the routes of what other users do queue a message for a user.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class PushRoutes {

	/** the message types, as the SDK's PushMessageType codes them */
	public static final int CHALLENGE_INVITE = 100, CHALLENGE_OVER = 101, BUDDY_REQUEST = 200, BUDDY_REQUEST_APPROVED = 201;
	/** how long a poll waits for a message before it answers none */
	static final long HOLD_MILLIS = 20000;

	private PushRoutes() {
	}

	static void register(BackendStandIn server) {
		for (String feed : new String[] {"user/", "game/"}) {
			server.route("v3/" + feed + "fetch", call -> fetch(server.state, feed + call.user().id(), call));
		}
	}

	/**
	 * Queues a message for a user and wakes the user's poll. A challenge's message goes to the
	 * user's game feed, a buddy's to the user feed; each also badges the dashboard's tab of its kind.
	 */
	public static void queue(State state, String userId, int type, String text) {
		synchronized (state) {
			JsonObject payload = new JsonObject();
			payload.addProperty("type", type);
			payload.addProperty("message", text);
			payload.addProperty("badge", type < BUDDY_REQUEST ? "Match" : "Buddies");
			JsonObject message = new JsonObject();
			message.addProperty("id", ++state.lastPushId);
			message.add("payload", payload);
			state.pushFeeds.computeIfAbsent((type < BUDDY_REQUEST ? "game/" : "user/") + userId, k -> new ArrayList<JsonObject>()).add(message);
			state.notifyAll();
		}
	}

	/**
	 * Drops the messages that the poll acknowledges, waits while none is left, and answers those
	 * left, with the last one's id as the ack that the next poll sends back.
	 */
	private static JsonObject fetch(State state, String feed, Call call) {
		int ack = call.arguments.has("messageAck") ? call.arguments.get("messageAck").getAsInt() : 0;
		List<JsonObject> messages = state.pushFeeds.computeIfAbsent(feed, k -> new ArrayList<JsonObject>());
		messages.removeIf(message -> message.get("id").getAsInt() <= ack);
		long end = System.currentTimeMillis() + HOLD_MILLIS;
		try {
			for (long left = HOLD_MILLIS; messages.isEmpty() && left > 0; left = end - System.currentTimeMillis()) {
				state.wait(left);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		JsonArray list = new JsonArray();
		messages.forEach(list::add);
		JsonObject answer = new JsonObject();
		answer.addProperty("ack", messages.isEmpty() ? ack : messages.get(messages.size() - 1).get("id").getAsInt());
		answer.add("messages", list);
		return answer;
	}
}
