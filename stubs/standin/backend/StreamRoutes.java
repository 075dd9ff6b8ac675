// Stand-in: the backend stand-in's stream routes: the game's stream, the user's own and another
// user's, in pages of the present, the newer (future) or the older (past) posts; a post with its
// screenshot as a multipart file, its likes and its details.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class StreamRoutes {

	/** posts in one page */
	static final int PAGE = 10;
	/** how often a client looks for newer posts, in seconds */
	static final int REFRESH_INTERVAL = 60;
	/** the object type of a post, for the install details of its game (AdRoutes) */
	static final int POST = 1;

	private StreamRoutes() {
	}

	static void register(BackendStandIn server) {
		State state = server.state;
		JsonObject game = JsonParser.parseString(ProfileRoutes.GAME).getAsJsonObject().getAsJsonObject("gameDetails");
		server.route("stream/fetch", call -> page(state, game, call.user(), call, null));
		server.route("stream/me", call -> page(state, game, call.user(), call, call.user()));
		server.route("stream/user", call -> page(state, game, call.user(), call, BuddyRoutes.other(state, call.argument("queryUserId"))));
		server.route("stream/post/add", call -> {
			State.User user = call.user();
			byte[] screenshot = call.files.get("screenshot");
			String imageUrl = screenshot == null ? null : server.putFile("posts/" + (state.posts.size() + 1), screenshot);
			state.newPost(user.id(), call.argument("text"), imageUrl).game = call.app();
			return new JsonObject();
		});
		server.route("stream/post/like", call -> {
			State.User user = call.user();
			State.Post post = post(state, call.argument("postId"));
			if ("1".equals(call.argument("isLiked"))) {
				post.likes.add(user.id());
			} else {
				post.likes.remove(user.id());
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("isLiked", post.likes.contains(user.id()) ? 1 : 0);
			answer.addProperty("likesCount", post.likes.size());
			return answer;
		});
		server.route("stream/post/get", call -> {
			State.Post post = post(state, call.argument("postId"));
			JsonObject json = json(state, game, call.user(), call.app(), post);
			json.add("userName", state.users.get(post.userId).details.get("name"));
			json.add("userImageUrl", state.users.get(post.userId).details.get("imageUrl"));
			json.add("gameName", game.get("name"));
			json.add("gameActions", action(2, "Play", null));
			JsonObject answer = new JsonObject();
			answer.add("post", json);
			return answer;
		});
	}

	static State.Post post(State state, String id) throws BackendStandIn.Failure {
		for (State.Post post : state.posts) {
			if (String.valueOf(post.id).equals(id)) {
				return post;
			}
		}
		throw new BackendStandIn.Failure(404, "No such post", null);
	}

	/**
	 * The newest page of the author's posts (of all, for null): all of them for the present, those
	 * newer than the position for the future, those older for the past. The position holds the
	 * newest and the oldest post the client has, "newest:oldest".
	 */
	private static JsonObject page(State state, JsonObject game, State.User viewer, Call call, State.User author) {
		String position = call.argument("position");
		int section = Integer.parseInt(call.argument("section"));
		int newest = position == null || section == 0 ? 0 : Integer.parseInt(position.split(":")[0]);
		int oldest = position == null || section == 0 ? Integer.MAX_VALUE : Integer.parseInt(position.split(":")[1]);
		JsonArray posts = new JsonArray();
		int first = newest;
		int last = oldest;
		for (int i = state.posts.size() - 1; i >= 0 && posts.size() < PAGE; i--) {
			State.Post post = state.posts.get(i);
			if ((author == null || post.userId.equals(author.id())) && (section == 2 ? post.id < oldest : post.id > newest)) {
				posts.add(json(state, game, viewer, call.app(), post));
				first = Math.max(first, post.id);
				last = Math.min(last, post.id);
			}
		}
		JsonObject answer = BuddyRoutes.list("posts", posts);
		JsonObject settings = new JsonObject();
		settings.addProperty("autoRefreshInterval", REFRESH_INTERVAL);
		answer.add("settings", settings);
		answer.addProperty("position", first + ":" + last);
		return answer;
	}

	/**
	 * A post as the viewer, in the app of this identifier, sees it: the details for its text, the
	 * full image for its picture, and a button: Share on the viewer's own post with a picture (none
	 * on one without), Install on a post from an app that is not the viewer's (the app each client
	 * names), else a challenge of its author.
	 */
	private static JsonObject json(State state, JsonObject game, State.User viewer, String app, State.Post post) {
		JsonObject author = state.users.get(post.userId).details;
		JsonObject json = new JsonObject();
		json.addProperty("id", String.valueOf(post.id));
		json.addProperty("type", POST);
		json.add("gameId", game.get("gameId"));
		json.addProperty("userId", post.userId);
		json.addProperty("creationTimestamp", String.valueOf(post.time));
		json.addProperty("likesCount", post.likes.size());
		json.addProperty("isLiked", post.likes.contains(viewer.id()) ? 1 : 0);
		json.addProperty("text", post.text);
		json.addProperty("imageUrl", post.imageUrl);
		json.add("title", author.get("name"));
		json.add("titleImageUrl", author.get("imageUrl"));
		json.add("textActions", action(4, null, null));
		if (post.imageUrl != null) {
			json.add("imageActions", action(1, null, post.imageUrl));
		}
		if (post.userId.equals(viewer.id())) {
			if (post.imageUrl != null) {
				json.add("buttonActions", action(3, "Share", post.imageUrl));
			}
		} else if (post.game != null && !post.game.equals(app)) {
			json.add("buttonActions", action(0, "Install", null));
		} else {
			json.add("buttonActions", action(2, "Challenge", null));
		}
		return json;
	}

	/** A list of one action: 0 installs the post's game, 1 opens a web view, 2 creates a match, 3 shares the URL, 4 opens the post's details. */
	private static JsonArray action(int type, String text, String webViewUrl) {
		JsonObject action = new JsonObject();
		action.addProperty("type", type);
		action.addProperty("text", text);
		action.addProperty("webViewUrl", webViewUrl);
		JsonArray actions = new JsonArray();
		actions.add(action);
		return actions;
	}
}
