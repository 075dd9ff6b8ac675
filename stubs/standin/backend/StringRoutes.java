// Stand-in: the backend stand-in's string routes: the client strings of a language with the
// country names (the JDK's, in that language), sent when newer than the client's cache time, and
// the city search over the cities in users' profiles.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.TreeSet;

final class StringRoutes {

	private StringRoutes() {
	}

	static void register(BackendStandIn server) {
		State state = server.state;
		server.route("misc/get-client-strings", call -> {
			long cacheTime = Long.parseLong(call.argument("cacheTime"));
			String language = call.argument("lang");
			JsonObject answer = new JsonObject();
			if (state.strings.containsKey(language) && state.stringsTime > cacheTime) {
				answer.add("strings", new Gson().toJsonTree(state.strings.get(language)));
			}
			if (server.startTime > cacheTime) {
				JsonObject countries = new JsonObject();
				for (String code : Locale.getISOCountries()) {
					countries.addProperty(code, new Locale("", code).getDisplayCountry(new Locale(language)));
				}
				answer.add("countries", countries);
			}
			answer.addProperty("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
			return answer;
		});
		server.route("misc/get-city", call -> {
			TreeSet<String> cities = new TreeSet<String>();
			String prefix = call.argument("cityPrefix").toLowerCase(Locale.ROOT);
			for (State.User user : state.users.values()) {
				if (user.details.has("city") && user.details.has("countryCode")
						&& user.details.get("countryCode").getAsString().equalsIgnoreCase(call.argument("countryCode"))
						&& user.details.get("city").getAsString().toLowerCase(Locale.ROOT).startsWith(prefix)) {
					cities.add(user.details.get("city").getAsString());
				}
			}
			JsonArray list = new JsonArray();
			cities.forEach(list::add);
			JsonObject answer = new JsonObject();
			answer.add("cities", list);
			return answer;
		});
	}
}
