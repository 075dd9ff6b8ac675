package com.pelverix.android;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

import standin.backend.State;

/**
 * The social services against the backend stand-in, as a rule of the test: the core's rule, a
 * signed-in user of the SDK with the services started as the SDK's start starts them, and
 * other users who call the stand-in as other devices would.
 */
public final class SocialTestSupport extends ExternalResource {

	/**
	 * This rule owns the core's rule and runs its before and after, so a test declares only this
	 * one as its rule.
	 */
	public final CoreTestSupport core = new CoreTestSupport();

	/** Another user on another device: a session of its own, and the calls it sends. */
	public final class Client {
		public final State.User user;
		private final String token;
		/** the identifier of the app it calls from, or null for none */
		public String app;

		Client(State.User user) {
			this.user = user;
			// Each client gets a session of its own when it is made, apart from the session of the
			// user signed in through the SDK.
			token = core.standIn.state.newSession(user);
		}

		public String id() {
			return user.id();
		}

		/** Sends the route with the arguments given as names and values, and returns the answer. */
		public JsonObject call(String route, Object... arguments) {
			JsonObject envelope = new JsonObject();
			JsonObject session = new JsonObject();
			session.addProperty("userId", id());
			session.addProperty("sessionToken", token);
			envelope.add("session", session);
			// The app object is sent only while app is set. The session and arguments objects are
			// always sent, the latter empty when no arguments are given.
			if (app != null) {
				JsonObject identified = new JsonObject();
				identified.addProperty("identifier", app);
				envelope.add("app", identified);
			}
			JsonObject args = new JsonObject();
			for (int i = 0; i < arguments.length; i += 2) {
				// Gson turns each value into its JSON form, so lists and numbers arrive as JSON
				// arrays and numbers, not strings.
				args.add((String) arguments[i], new Gson().toJsonTree(arguments[i + 1]));
			}
			envelope.add("arguments", args);
			try {
				// The route is appended to the base URL with nothing in between.
				HttpURLConnection connection = (HttpURLConnection) new URL(core.standIn.baseUrl() + route).openConnection();
				// Writing a body turns HttpURLConnection's default GET into a POST.
				connection.setDoOutput(true);
				// The body is closed before the answer is read, so the whole request has gone out.
				try (OutputStream body = connection.getOutputStream()) {
					body.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
				}
				// On a status of 400 or more, getInputStream throws, so an error answer comes back
				// as UncheckedIOException rather than JSON. A non-object answer makes
				// getAsJsonObject throw.
				return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	@Override
	protected void before() throws IOException {
		core.before();
	}

	@Override
	protected void after() {
		core.after();
	}

	/** Starts the SDK as the game's start does, signs in as a user with this name and returns the user's id. */
	public String signIn(String name) {
		core.startSdk(new NextpeerListener() {
		});
		return core.signIn(name);
	}

	/** Another user with this name, signed in on another device. */
	public Client user(String name) {
		// The user is made, named and given a session under the state's lock, as one step against
		// anything else holding that lock.
		synchronized (core.standIn.state) {
			return new Client(named(core.standIn.state.newUser(), name));
		}
	}

	/**
	 * Changes the user's details in place and returns the same user.
	 */
	private static State.User named(State.User user, String name) {
		user.details.addProperty("name", name);
		return user;
	}
}
