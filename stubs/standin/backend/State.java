// Stand-in: what the backend stand-in keeps of what clients sent it: devices, users, sessions,
// buddies, matches, scores, posts and ad views, the strings that whoever runs it gives it, the
// push messages that wait for their users and the failed screenshot reports.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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
		/** the Facebook user whose account this is, or null */
		public String facebookId;
		public final Set<String> buddies = new LinkedHashSet<String>();
		/** the users who asked to be this user's buddies, with the seconds of their requests */
		public final Map<String, Long> requests = new LinkedHashMap<String, Long>();
		/** buddies who approved this user's request since this user last listed the buddies */
		public final Set<String> justAccepted = new HashSet<String>();
		/** the users who flagged this user, with their reasons */
		public final Map<String, Integer> flags = new HashMap<String, Integer>();
		/** how often this user was shown each ad, by ad id */
		public final Map<String, Integer> adViews = new HashMap<String, Integer>();

		User(String id) {
			details.addProperty("userId", id);
		}

		public String id() {
			return details.get("userId").getAsString();
		}
	}

	/** A challenge: its users in the order they joined, with the score each reported, or null before. */
	public static final class Match {
		public final int id;
		public final int tournamentId;
		public final String creatorId;
		public final boolean random;
		public final long created = System.currentTimeMillis() / 1000;
		public final Map<String, Float> scores = new LinkedHashMap<String, Float>();
		public final Set<String> archivedBy = new HashSet<String>();

		Match(int id, int tournamentId, String creatorId, boolean random) {
			this.id = id;
			this.tournamentId = tournamentId;
			this.creatorId = creatorId;
			this.random = random;
			scores.put(creatorId, null);
		}
	}

	/** A score that the game's server reported for a user in a tournament, at its second. */
	public static final class Score {
		public final String userId;
		public final int tournamentId;
		public final float score;
		public final long time = System.currentTimeMillis() / 1000;

		Score(String userId, int tournamentId, float score) {
			this.userId = userId;
			this.tournamentId = tournamentId;
			this.score = score;
		}
	}

	/** A post to the stream, with the users who like it. */
	public static final class Post {
		public final int id;
		public final String userId;
		public final String text;
		public final String imageUrl;
		public final long time = System.currentTimeMillis() / 1000;
		public final Set<String> likes = new HashSet<String>();
		/** the identifier of the app that posted it, or null when it named none */
		public String game;

		Post(int id, String userId, String text, String imageUrl) {
			this.id = id;
			this.userId = userId;
			this.text = text;
			this.imageUrl = imageUrl;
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
	public final List<Match> matches = new ArrayList<Match>();
	public final List<Score> scores = new ArrayList<Score>();
	/** the posts, oldest first */
	public final List<Post> posts = new ArrayList<Post>();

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

	public Match newMatch(int tournamentId, String creatorId, boolean random) {
		Match match = new Match(matches.size() + 1, tournamentId, creatorId, random);
		matches.add(match);
		return match;
	}

	public Post newPost(String userId, String text, String imageUrl) {
		Post post = new Post(posts.size() + 1, userId, text, imageUrl);
		posts.add(post);
		return post;
	}

	/**
	 * What the game's server reports when a user finishes a tournament, in a match or in a room
	 * (null); the last score of a match tells its users that it is over.
	 */
	public synchronized void reportScore(String userId, int tournamentId, Integer matchId, float score) {
		scores.add(new Score(userId, tournamentId, score));
		if (matchId != null && matchId > 0 && matchId <= matches.size() && matches.get(matchId - 1).scores.containsKey(userId)) {
			Match match = matches.get(matchId - 1);
			match.scores.put(userId, score);
			if (!match.scores.containsValue(null)) {
				for (String id : match.scores.keySet()) {
					PushRoutes.queue(this, id, PushRoutes.CHALLENGE_OVER, "A challenge is over");
				}
			}
		}
	}
}
