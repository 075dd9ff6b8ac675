// Stand-in: the SDK's backend, a game's server that is not rebuilt here. A small HTTP server on
// loopback that answers the routes the SDK posts, in its JSON envelope, from what clients have sent
// it (State). Each group of routes is one class whose register method adds its routes; a new group
// adds one line to the constructor. Uploaded files are served back under their URL by GET.
package standin.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.tabler.TablerStandIn;

public final class BackendStandIn {

	/** One route: the answer to a call, which runs holding the state's lock. */
	public interface Route {
		JsonObject answer(Call call) throws Failure;
	}

	/** An error answer: its HTTP status, and the message and code that the SDK shows its user. */
	public static final class Failure extends Exception {
		final int status;
		final Integer errorCode;

		public Failure(int status, String message, Integer errorCode) {
			super(message);
			this.status = status;
			this.errorCode = errorCode;
		}

		JsonObject json() {
			JsonObject json = new JsonObject();
			json.addProperty("message", getMessage());
			json.addProperty("errorCode", errorCode);
			return json;
		}
	}

	public final State state = new State();
	/** the seconds at which the server started */
	public final long startTime = System.currentTimeMillis() / 1000;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;

	/** A server on this loopback port, or on a free one for port 0. */
	public BackendStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		SessionRoutes.register(this);
		ProfileRoutes.register(this);
		StringRoutes.register(this);
		MultiplayerRoutes.register(this);
		PushRoutes.register(this);
		LogRoutes.register(this);
		BuddyRoutes.register(this);
		MatchRoutes.register(this);
		StreamRoutes.register(this);
		AdRoutes.register(this);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Keeps a file for GET and returns its URL. */
	public String putFile(String path, byte[] data) {
		files.put(path, data);
		return baseUrl() + path;
	}

	/** A copy of the details that the server keeps of a user, or null for a user it does not know. */
	public JsonObject details(String userId) {
		synchronized (state) {
			State.User user = state.users.get(userId);
			return user == null ? null : user.details.deepCopy();
		}
	}

	public String baseUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public BackendStandIn start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
		((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body = exchange.getRequestBody().readAllBytes();
		int status = 200;
		byte[] answer = files.get(path);
		if (!"GET".equals(exchange.getRequestMethod()) || answer == null) {
			JsonObject json;
			try {
				Route route = routes.get(path);
				if (route == null) {
					throw new Failure(404, "No route " + path, null);
				}
				synchronized (state) {
					json = route.answer(new Call(this, exchange.getRequestHeaders().getFirst("Content-Type"), body));
				}
			} catch (Failure failure) {
				status = failure.status;
				json = failure.json();
			} catch (RuntimeException e) {
				status = 500;
				json = new Failure(status, e.toString(), null).json();
			}
			answer = json.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(status, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	/**
	 * Runs on the port given, or else on the port of the backend URL in the app's manifest, with
	 * the tournament server that its multiplayer route hands out on a free loopback port: it reads
	 * the players from this server's users and reports their scores to it.
	 */
	public static void main(String[] args) throws IOException {
		int port;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else {
			Matcher url = Pattern.compile("BASE_URL\"\\s+android:value=\"[^\"]*:(\\d+)/").matcher(
					new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8));
			url.find();
			port = Integer.parseInt(url.group(1));
		}
		BackendStandIn backend = new BackendStandIn(port).start();
		TablerStandIn tabler = new TablerStandIn(InetAddress.getLoopbackAddress(), 0, 2, backend::details, backend.state::reportScore).start();
		System.setProperty(MultiplayerRoutes.HOST, tabler.host());
		System.setProperty(MultiplayerRoutes.PORT, String.valueOf(tabler.port()));
		System.out.println("Backend stand-in at " + backend.baseUrl() + ", tournament stand-in at " + tabler.host() + ":" + tabler.port());
	}
}
