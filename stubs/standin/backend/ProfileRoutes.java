// Stand-in: the backend stand-in's profile routes: user settings, the user's own and other users'
// details, the profile update (with a photo as a multipart file) and the list of preset avatars.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

final class ProfileRoutes {

	/** The game as this server is set up for it; a user's settings add the user's details. */
	static final String GAME = """
			{"gameDetails": {"gameId": "1", "name": "Let's Skate", "storeUrl": "market://details?id=com.norradex.letsskatepremium",
			  "tournaments": [{"id": 1, "uuid": "skate-race", "name": "Skate race", "gameMode": 0},
			    {"id": 2, "uuid": "skate-challenge", "name": "Skate challenge", "gameMode": 2}]},
			 "screenshot": {"quality": 0.8, "format": 1, "forceKHR": 0},
			 "avatar": {"quality": 0.8, "format": 1},
			 "tabler": {"tcpConnectionTimeout": 10, "tcpReadTimeout": 30, "tcpHeartbeatInterval": 5},
			 "store": {"code": "1"},
			 "screenSettings": {"flagOpponent": {"flagOptions": [{"key": "1", "text": "Offensive name or photo"}, {"key": "2", "text": "Cheating"}]},
			  "inGameMoments": {"enabled": 1, "maxScreenshots": 3, "intervalBetweenScreenshots": 10, "firstScreenshotTime": 5,
			    "signedInShowNFirstGames": 3, "guestShowNFirstGames": 1, "guestShowInEveryNthGame": 5},
			  "leaderboard": {"maxTopPlayers": 10, "maxSurroundingPlayers": 5},
			  "global": {"showXPIndicator": 1, "emailValidationPattern": "[^@\\\\s]+@[^@\\\\s]+\\\\.[^@\\\\s]+"},
			  "levelDisplay": {"mode": 1}}}""";

	/** the colours of the preset avatars, one solid square each */
	static final int[] AVATARS = {0xd32f2f, 0x1976d2, 0x388e3c, 0xfbc02d};

	private ProfileRoutes() {
	}

	static void register(BackendStandIn server) {
		State state = server.state;
		JsonArray avatars = new JsonArray();
		for (int i = 0; i < AVATARS.length; i++) {
			JsonObject avatar = new JsonObject();
			avatar.addProperty("id", String.valueOf(i + 1));
			avatar.addProperty("imageUrl", server.putFile("avatars/" + (i + 1) + ".png", square(AVATARS[i])));
			avatars.add(avatar);
		}
		server.route("user/settings", call -> {
			JsonObject settings = JsonParser.parseString(GAME).getAsJsonObject();
			settings.getAsJsonObject("gameDetails").addProperty("targetUrl", server.baseUrl() + "game");
			settings.add("userDetails", details(call.user()).get("userDetails"));
			return settings;
		});
		server.route("user/me", call -> details(call.user()));
		server.route("user/query", call -> details(BuddyRoutes.other(state, call.argument("queryUserId"))));
		server.route("user/update", call -> {
			State.User user = call.user();
			for (String field : new String[] {"name", "motto", "birthday", "gender", "city", "countryCode"}) {
				if (call.arguments.has(field)) {
					user.details.add(field, call.arguments.get(field));
				}
			}
			String avatarId = call.argument("nextpeerAvatarId");
			for (int i = 0; avatarId != null && i < avatars.size(); i++) {
				if (avatars.get(i).getAsJsonObject().get("id").getAsString().equals(avatarId)) {
					user.details.add("imageUrl", avatars.get(i).getAsJsonObject().get("imageUrl"));
				}
			}
			JsonObject answer = new JsonObject();
			byte[] photo = call.files.get("customAvatar");
			if (photo != null) {
				String url = server.putFile("photos/" + user.id() + "/" + System.nanoTime(), photo);
				user.details.addProperty("imageUrl", url);
				answer.addProperty("imageUrl", url);
			}
			return answer;
		});
		server.route("user/list-avatars", call -> {
			JsonObject answer = new JsonObject();
			answer.add("avatars", avatars);
			return answer;
		});
	}

	/** The user's details, with the count of the user's buddies and the code others find the user by. */
	static JsonObject details(State.User user) {
		JsonObject answer = new JsonObject();
		answer.add("userDetails", user.details.deepCopy());
		answer.getAsJsonObject("userDetails").addProperty("buddiesCount", user.buddies.size());
		answer.getAsJsonObject("userDetails").addProperty("searchCode", user.id().substring(0, 8));
		return answer;
	}

	/** A PNG of one solid colour. */
	static byte[] square(int rgb) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[64 * 64];
		Arrays.fill(pixels, rgb);
		image.setRGB(0, 0, 64, 64, pixels, 0, 64);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return png.toByteArray();
	}
}
