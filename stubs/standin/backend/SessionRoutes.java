// Stand-in: the backend stand-in's session routes: device awake, guest register, sign in, sign up,
// Facebook sign in, sign out and password reset.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

import standin.facebook.FacebookStandIn;

final class SessionRoutes {

	private SessionRoutes() {
	}

	static void register(BackendStandIn server) {
		State state = server.state;
		server.route("device/awake", call -> {
			String deviceId = call.deviceId();
			if (deviceId == null || !state.devices.contains(deviceId)) {
				deviceId = UUID.randomUUID().toString();
				state.devices.add(deviceId);
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("deviceId", deviceId);
			answer.addProperty("currentTime", System.currentTimeMillis() / 1000);
			return answer;
		});
		server.route("user/register", call -> session(state, state.newUser()));
		server.route("login/signin", call -> {
			State.User user = state.byEmail(call.argument("email"));
			if (user == null || !user.password.equals(call.argument("password"))) {
				throw new BackendStandIn.Failure(400, "Wrong e-mail address or password", null);
			}
			return session(state, user);
		});
		server.route("login/signup", call -> {
			State.User user = call.user();
			// Code 1 tells the SDK that the address has an account, which it then signs in to.
			if (state.byEmail(call.argument("email")) != null) {
				throw new BackendStandIn.Failure(400, "This e-mail address is already registered", 1);
			}
			user.email = call.argument("email");
			user.password = call.argument("password");
			return new JsonObject();
		});
		// The Facebook stand-in's token names the Facebook user: the user's account, else the caller's becomes it.
		server.route("login/facebook/signup", call -> {
			String token = call.argument("accessToken");
			if (token == null || !token.startsWith(FacebookStandIn.TOKEN_PREFIX)) {
				throw new BackendStandIn.Failure(400, "Facebook did not accept this sign in", null);
			}
			String[] facebookUser = token.substring(FacebookStandIn.TOKEN_PREFIX.length()).split(":", 2);
			for (State.User user : state.users.values()) {
				if (facebookUser[0].equals(user.facebookId)) {
					return session(state, user);
				}
			}
			State.User user = call.user();
			user.facebookId = facebookUser[0];
			user.details.addProperty("name", facebookUser[1]);
			return session(state, user);
		});
		server.route("login/signout", call -> {
			state.sessions.remove(call.envelope.getAsJsonObject("session").get("sessionToken").getAsString());
			return new JsonObject();
		});
		// No mail leaves the stand-in; a known address is all the reset needs.
		server.route("login/reset", call -> {
			if (state.byEmail(call.argument("email")) == null) {
				throw new BackendStandIn.Failure(404, "No account uses this e-mail address", null);
			}
			return new JsonObject();
		});
	}

	/** A new session of the user, as the SDK reads it. */
	static JsonObject session(State state, State.User user) {
		JsonObject answer = new JsonObject();
		answer.addProperty("userId", user.id());
		answer.addProperty("sessionToken", state.newSession(user));
		return answer;
	}
}
