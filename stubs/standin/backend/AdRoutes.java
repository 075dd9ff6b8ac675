// Stand-in: the backend stand-in's native ad routes, an ad service that is not rebuilt: the games it
// promotes, the least seen by the user first; a user's installed game, this one, to challenge them
// in; the install details of a game, or of a post's game; and the ads a user was shown.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AdRoutes {

	/** the games this server promotes; each one's colour is its image */
	static final String GAMES = """
			[{"id": "101", "title": "Snow Rider", "text": "Carve the slopes against your friends", "colour": 3055825,
			  "storeGameId": "com.example.snowrider", "directUrl": "market://details?id=com.example.snowrider"},
			 {"id": "102", "title": "Wave Surfer", "text": "Ride the biggest waves", "colour": 1476851,
			  "storeGameId": "com.example.wavesurfer", "directUrl": "market://details?id=com.example.wavesurfer"},
			 {"id": "103", "title": "Kart Dash", "text": "Drift to the finish line", "colour": 16098851,
			  "storeGameId": "com.example.kartdash", "directUrl": "market://details?id=com.example.kartdash"}]""";
	/** ads in one answer */
	static final int ADS = 2;
	/** the object type of a game */
	static final int GAME = 0;

	private AdRoutes() {
	}

	static void register(BackendStandIn server) {
		State state = server.state;
		List<JsonObject> games = new ArrayList<JsonObject>();
		for (JsonElement game : JsonParser.parseString(GAMES).getAsJsonArray()) {
			JsonObject ad = game.getAsJsonObject();
			games.add(item(ad, server.putFile("games/" + ad.get("id").getAsString() + ".png", ProfileRoutes.square(ad.get("colour").getAsInt())), 0, "Install"));
		}
		JsonObject details = JsonParser.parseString(ProfileRoutes.GAME).getAsJsonObject().getAsJsonObject("gameDetails");
		JsonObject thisGame = new JsonObject();
		thisGame.add("id", details.get("gameId"));
		thisGame.add("title", details.get("name"));
		thisGame.add("directUrl", details.get("storeUrl"));
		thisGame.addProperty("storeGameId", details.get("storeUrl").getAsString().replaceAll(".*id=", ""));
		JsonObject installed = item(thisGame, server.putFile("games/" + thisGame.get("id").getAsString() + ".png", ProfileRoutes.square(0x263238)), 2, "Challenge");
		server.route("ads/native/fetch", call -> ads(call.user(), games));
		server.route("ads/profile/fetch", call -> {
			BuddyRoutes.other(state, call.argument("queryUserId"));
			JsonObject answer = ads(call.user(), games);
			JsonArray installedGames = new JsonArray();
			installedGames.add(installed);
			answer.add("installedGames", installedGames);
			return answer;
		});
		List<JsonObject> known = new ArrayList<JsonObject>(games);
		known.add(installed);
		server.route("ads/get-install-details", call -> {
			call.user();
			// A post's game is the app that posted it.
			if (String.valueOf(StreamRoutes.POST).equals(call.argument("objectType"))) {
				State.Post post = StreamRoutes.post(state, call.argument("objectId"));
				if (post.game == null) {
					throw new BackendStandIn.Failure(404, "No such game", null);
				}
				JsonObject game = new JsonObject();
				game.addProperty("storeGameId", post.game);
				game.addProperty("directUrl", "market://details?id=" + post.game);
				return game;
			}
			for (JsonObject game : known) {
				if (game.get("id").getAsString().equals(call.argument("objectId"))) {
					return game;
				}
			}
			throw new BackendStandIn.Failure(404, "No such game", null);
		});
		server.route("ads/view", call -> {
			State.User user = call.user();
			for (JsonElement ad : call.arguments.getAsJsonArray("ads")) {
				user.adViews.merge(ad.getAsJsonObject().get("objectId").getAsString(), 1, Integer::sum);
			}
			return new JsonObject();
		});
	}

	/** A game as an ad item, with its install details, and one button of the type. */
	private static JsonObject item(JsonObject game, String imageUrl, int buttonType, String buttonText) {
		JsonObject item = new JsonObject();
		for (String key : new String[] {"id", "title", "text", "storeGameId", "directUrl"}) {
			item.add(key, game.get(key));
		}
		item.addProperty("type", GAME);
		item.addProperty("imageUrl", imageUrl);
		JsonObject button = new JsonObject();
		button.addProperty("type", buttonType);
		button.addProperty("text", buttonText);
		JsonArray buttons = new JsonArray();
		buttons.add(button);
		item.add("buttonActions", buttons);
		return item;
	}

	/** The games the user has seen least, the first promoted first among equals. */
	private static JsonObject ads(State.User user, List<JsonObject> games) {
		List<JsonObject> ads = new ArrayList<JsonObject>(games);
		ads.sort(Comparator.comparingInt(ad -> user.adViews.getOrDefault(ad.get("id").getAsString(), 0)));
		JsonArray nativeAds = new JsonArray();
		for (JsonObject ad : ads.subList(0, ADS)) {
			nativeAds.add(ad);
		}
		return BuddyRoutes.list("nativeAds", nativeAds);
	}
}
