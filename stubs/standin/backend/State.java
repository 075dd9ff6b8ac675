// Stand-in: what the backend stand-in keeps of what clients sent it: devices, users, sessions,
// the strings that whoever runs it gives it, the push messages that wait for their users and the
// failed screenshot reports.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class State {

	/** A guest, or a registered user with an e-mail and a password; details are what the SDK reads. */
	public static final class User {
		public final JsonObject details = new JsonObject();
		public String email;
		public String password;

		User(String id) {
			details.addProperty("userId", id);
		}

		public String id() {
			return details.get("userId").getAsString();
		}
	}

	public final Set<String> devices = new HashSet<String>();
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	/** session token to user */
	public final Map<String, User> sessions = new HashMap<String, User>();
	/** language to key to text */
	public final Map<String, Map<String, String>> strings = new HashMap<String, Map<String, String>>();
	/** the seconds of the last change of the strings */
	public long stringsTime;
	/** "user/" or "game/" and a user id to the messages that wait for the user's poll of that feed (PushRoutes) */
	public final Map<String, List<JsonObject>> pushFeeds = new HashMap<String, List<JsonObject>>();
	/** the id of the last message queued on a feed */
	public int lastPushId;
	/** the arguments of each failed screenshot report */
	public final List<JsonObject> failedScreenshots = new ArrayList<JsonObject>();

	public User newUser() {
		User user = new User(UUID.randomUUID().toString());
		users.put(user.id(), user);
		return user;
	}

	public String newSession(User user) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, user);
		return token;
	}

	public User byEmail(String email) {
		for (User user : users.values()) {
			if (email.equalsIgnoreCase(user.email)) {
				return user;
			}
		}
		return null;
	}

	public synchronized void putString(String language, String key, String text) {
		strings.computeIfAbsent(language, l -> new HashMap<String, String>()).put(key, text);
		stringsTime = System.currentTimeMillis() / 1000;
	}
}
