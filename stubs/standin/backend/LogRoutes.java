// Stand-in: the backend stand-in's log routes: the report of a failed screenshot, which it keeps.
package standin.backend;

import com.google.gson.JsonObject;

final class LogRoutes {

	private LogRoutes() {
	}

	static void register(BackendStandIn server) {
		server.route("log/failed-screenshot", call -> {
			server.state.failedScreenshots.add(call.arguments);
			return new JsonObject();
		});
	}
}
