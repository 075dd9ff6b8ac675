// Stand-in: Facebook's sign in, a sign-in service that is not rebuilt here; the game hands it to
// Nextpeer.initialize as its NextpeerFacebookBridge. It is signed in to its one Facebook user, who
// grants every permission asked for, and is its own session: as Facebook keeps its sign in on the
// device, the session stands until the SDK destroys it, and again once asked for. Its access token
// names the user (TOKEN_PREFIX, the user's id, ":", the user's name), and the backend stand-in reads
// the Facebook account from it (login/facebook/signup), in one process or run as two programs.
package standin.facebook;

import com.pelverix.android.NextpeerFacebookBridge;
import com.pelverix.android.NextpeerFacebookSession;

public final class FacebookStandIn implements NextpeerFacebookBridge, NextpeerFacebookSession {

	/** what an access token of this stand-in starts with */
	public static final String TOKEN_PREFIX = "standin-facebook:";
	/** the Facebook user's id and name */
	public static final String USER_ID = "100001";
	public static final String USER_NAME = "Facebook Player";

	private boolean signedIn = true;

	@Override
	public NextpeerFacebookSession getCurrentSession() {
		return signedIn ? this : null;
	}

	@Override
	public void destroyCurrentFacebookSession() {
		signedIn = false;
	}

	@Override
	public void requestFacebookSessionWithPermissions(String[] permissions, OnFacebookRequestFinished callback) {
		signedIn = true;
		callback.onSuccess(this);
	}

	@Override
	public void requestFacebookPermissions(String[] permissions, OnFacebookRequestFinished callback) {
		requestFacebookSessionWithPermissions(permissions, callback);
	}

	@Override
	public String getAccessToken() {
		return TOKEN_PREFIX + USER_ID + ":" + USER_NAME;
	}

	@Override
	public boolean hasEmailPermission() {
		return true;
	}
}
