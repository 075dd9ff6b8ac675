// Stand-in: one call to the backend stand-in: the SDK's JSON envelope, sent as the body, or as the
// part "name" of a multipart body beside the uploaded files.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Call {

	public final BackendStandIn server;
	public final JsonObject envelope;
	/** the route's arguments; empty when none were sent */
	public final JsonObject arguments;
	/** the uploaded files by part name */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Call(BackendStandIn server, String contentType, byte[] body) {
		this.server = server;
		String json = new String(body, StandardCharsets.UTF_8);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			// ISO-8859-1 keeps each byte as one char, so a file part comes back unchanged.
			String boundary = contentType.replaceAll(".*boundary=([^;]*).*", "$1");
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
				if (split < 0 || !name.find()) {
					continue;
				}
				byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, split).contains("filename=")) {
					files.put(name.group(1), data);
				} else if (name.group(1).equals("name")) {
					json = new String(data, StandardCharsets.UTF_8);
				}
			}
		}
		envelope = JsonParser.parseString(json).getAsJsonObject();
		arguments = envelope.has("arguments") ? envelope.getAsJsonObject("arguments") : new JsonObject();
	}

	/** @return the argument as text, or null when it was not sent */
	public String argument(String name) {
		JsonElement value = arguments.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** @return the device id that the device awake gave, or null before it */
	public String deviceId() {
		JsonElement id = envelope.getAsJsonObject("device").get("deviceId");
		return id == null ? null : id.getAsString();
	}

	/** @return the identifier of the app that sent the call, or null when it names none */
	public String app() {
		JsonObject app = envelope.getAsJsonObject("app");
		return app == null || !app.has("identifier") ? null : app.get("identifier").getAsString();
	}

	/** The user of the call's session; a session the server does not know is refused with 401. */
	public State.User user() throws BackendStandIn.Failure {
		JsonObject session = envelope.getAsJsonObject("session");
		State.User user = session == null ? null : server.state.sessions.get(session.get("sessionToken").getAsString());
		if (user == null || !user.id().equals(session.get("userId").getAsString())) {
			throw new BackendStandIn.Failure(401, "Session invalid", null);
		}
		return user;
	}
}
