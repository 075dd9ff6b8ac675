// Stand-in: the backend stand-in's multiplayer route: hands a signed-in user the tournament server
// (standin.tabler) that the settings standin.tabler.host and standin.tabler.port name.
package standin.backend;

import com.google.gson.JsonObject;

public final class MultiplayerRoutes {

	/** the system properties that name the tournament server's host, a loopback address, and port */
	public static final String HOST = "standin.tabler.host", PORT = "standin.tabler.port";

	private MultiplayerRoutes() {
	}

	static void register(BackendStandIn server) {
		server.route("multiplayer/connect", call -> {
			call.user();
			if (call.argument("tournamentId") == null || System.getProperty(HOST) == null || Integer.getInteger(PORT) == null) {
				throw new BackendStandIn.Failure(503, "No tournament server", null);
			}
			JsonObject tabler = new JsonObject();
			tabler.addProperty("host", System.getProperty(HOST));
			tabler.addProperty("port", Integer.getInteger(PORT));
			JsonObject answer = new JsonObject();
			answer.add("tablerServer", tabler);
			return answer;
		});
	}
}
