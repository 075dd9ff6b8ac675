/*
 * Keeps the client's login state against the backend and runs the device awake and credential
 * changes that produce it. The constructor reloads a stored device identity and session. It
 * discards both when the stored base URL differs from the configured one, and drops a stored
 * Facebook session whose token no longer matches the bridge's current token. After initialize
 * supplies a web connector, a retried device awake either restores the stored session or leaves
 * the manager awake, from which changeCredentials runs a connect request once the connector is
 * idle. Every transition goes through setState, which flushes pending session callbacks on final
 * states, while session changes reach registered listeners. Most methods assert they run on the
 * background thread, which is what keeps the unsynchronized fields consistent.
 */
package com.pelverix.android.account;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelverix.android.NextpeerException;
import com.pelverix.android.NextpeerFacebookBridge;
import com.pelverix.android.NextpeerFacebookBridge.OnFacebookRequestFinished;
import com.pelverix.android.NextpeerFacebookSession;
import com.pelverix.android.backend.api.BackendApi;
import com.pelverix.android.api.Response;
import com.pelverix.android.common.ConfigProvider;
import com.pelverix.android.common.DeviceInfo;
import com.pelverix.android.common.LoginProvider;
import com.pelverix.android.event.ActivityEvent;
import com.pelverix.android.event.SignOutEvent;
import com.pelverix.android.open.NPAssert;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.NPLogPrefixWrapper;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nextpeer Auth session manager manages the authentication process of Nextpeer platform. The manager encapsulates the
 * complete login/logout processes.The Session manager also holds all the relevant session information for Nextpeer
 * backend queries.
 */
public final class SessionManager implements BackendApi {

    /**
     * Transitions in this class: NOT_INITALIZED or AWAKE_FAILED go to AWAKE_IN_PROGRESS in
     * startDeviceAwake, which flips to AWAKE_REQUEST_RUNNING for each request and ends in
     * SESSION_ESTABLIHED, AWAKE_SUCCESSFUL or AWAKE_FAILED; changeCredentials moves from
     * SESSION_ESTABLIHED or AWAKE_SUCCESSFUL to CHANGING_CREDENTIALS and then to
     * SESSION_ESTABLIHED, back to the previous state, or NOT_INITALIZED through logOut.
     */
    enum SessionState {
        /**
         * Base state for session manager, client didn't try to log in,
         * or it was logged out
         */
        NOT_INITALIZED,

        /**
         * Client tries to establish awake session
         */
        AWAKE_IN_PROGRESS,

        /**
         * An awake request is running.
         */
        AWAKE_REQUEST_RUNNING,

        /**
         * Session manager established awake session
         */
        AWAKE_SUCCESSFUL,

        /**
         * Session manager tried to establish new session but could not do so
         */
        AWAKE_FAILED,

        /**
         * Client has an established session.
         */
        SESSION_ESTABLIHED,

        /**
         * Client logs in with different identity (and credentials)
         */
        CHANGING_CREDENTIALS
    }

    /**
     * Carries no result: onSuccess is posted with null after a successful awake, onError with the
     * final awake failure.
     */
    interface AwakeCallback extends Callback<Void, BackendError> {}

    /**
     * Receives the new session after each establish or credential change, and null after logOut.
     */
    public interface SessionListener extends Consumer<AuthSession> {}

    final Context context;
    final BackendThreads backgroundHandler;
    /**
     * Base URL plus the awake token; assigned on the background thread by the constructor's posted
     * runnable and replaced after each successful awake, so it is null until that runnable runs.
     */
    WebConnectionDetails identity;
    /**
     * Can be non-null while the state is not SESSION_ESTABLIHED; getSession hides it then,
     * peekSession does not.
     */
    AuthSession session = null;
    private SessionState state;
    /**
     * Callbacks waiting for negotiation to end; emptied by each notifyPendingCallbacks run, and a
     * non-empty list makes an awake without a stored session start a register request.
     */
    final List<Backend.SessionCallback> pendingCallbacks = new ArrayList<Backend.SessionCallback>();
    private final List<SessionListener> listeners = new ArrayList<SessionListener>();
    final SecureSessionStore sessionStorage;
    private final DeviceInfo deviceData;
    final NextpeerFacebookBridge facebookBridge;
    /**
     * Number of failed awake attempts after which retrying stops, unless the manager was resumed
     * meanwhile.
     */
    private final int maxRetries = 3;
    private final int retryDelay = 1000;
    final NPLogPrefixWrapper log = new NPLogPrefixWrapper(this);
    /**
     * Set by retryAwake and read by in-flight retry callbacks to grant one more attempt.
     */
    boolean resumed = false;
    /**
     * Null until initialize's posted runnable runs; most methods assert it is set.
     */
    WebConnector webConnector;
    SessionRequests sessionRequester;

    /**
     * Construct the new manager in NOT_INITIALIZED state.
     *
     * @param deviceSpecificData
     *            used in the connection
     */
    public SessionManager(final Context context, final DeviceInfo deviceSpecificData,
            final BackendThreads backgroundHandler,
            final SecureSessionStore sessionStorage, final NextpeerFacebookBridge facebookBridge) {
        super();
        NPAssert.isNotNull(backgroundHandler, "session manager neeeds a BG handler to work");
        NPAssert.isNotNull(deviceSpecificData, "Must have a device data");
        this.context = context;
        this.backgroundHandler = backgroundHandler;
        this.sessionStorage = sessionStorage;
        this.deviceData = deviceSpecificData;
        this.facebookBridge = facebookBridge;
        this.identity = null;
        session = null;
        state = SessionState.NOT_INITALIZED;

        // Loading happens on the calling thread, before any background work is posted.
        WebConnectionDetails loadedIdentity = this.sessionStorage.loadDeviceDetails();
        AuthSession loadedSession = this.sessionStorage.loadSession();
        boolean invalidIdentity = true;
        if (loadedIdentity != null) {
            // The identity survives only when its base URL exactly equals the configured one; a
            // stored URL of another backend, or none, clears both stored identity and session.
            if (loadedIdentity.getBaseUrl() != null && loadedIdentity.getBaseUrl().compareTo(ConfigProvider.getBaseUrl()) == 0) {
                invalidIdentity = false;
            }
        }
        if (invalidIdentity) {
            this.sessionStorage.clearDeviceDetails();
            this.sessionStorage.clearSession();
            // The fresh identity has no device id, so getToken returns null until an awake
            // succeeds.
            loadedIdentity = new WebConnectionDetails(ConfigProvider.getBaseUrl(), null);
            // a session stored for another backend is not validated
            loadedSession = null;
        }
        // Only Facebook sessions are checked here; sessions of other account types are kept as
        // stored.
        if (loadedSession != null) {
            if (loadedSession.getAccountType() == LoginProvider.FACEBOOK) {
                NPAssert.isSame(loadedSession.getAccountType(), LoginProvider.FACEBOOK, "can validate only facebook sessions");
                boolean isValidFacebookSession = false;
                if (this.facebookBridge != null && loadedSession.getFacebookToken() != null) {
                    final NextpeerFacebookSession session = this.facebookBridge.getCurrentSession();
                    if (null != session) {
                        final String currentToken = session.getAccessToken();
                        if (null != currentToken) {
                            // Valid only when a bridge exists and the stored token equals the
                            // bridge's current access token; a missing bridge, session or token on
                            // either side makes it invalid.
                            if (loadedSession.getFacebookToken().compareTo(currentToken) == 0) {
                                isValidFacebookSession = true;
                            }
                        }
                    }
                }
                if (!isValidFacebookSession) {
                    log.d("Facebook session " + loadedSession + " is no longer valid");
                    // Only storage is cleared; startDeviceAwake reads the session from storage
                    // again, so it sees that it is gone.
                    this.sessionStorage.clearSession();
                }
            }
        }

        // Copied into a final local so the posted runnable can assign it on the background thread,
        // where all later reads happen.
        final WebConnectionDetails initialIdentity = loadedIdentity;
        backgroundHandler.postBackground(new Runnable() {
            @Override
            public void run() {
                NPAssert.isTrue(SessionManager.this.backgroundHandler.isBackgroundThread(),
                        "session manager performs all its operations on BG thread");
                SessionManager.this.identity = initialIdentity;
                SessionManager.this.sessionStorage.saveDeviceDetails(SessionManager.this.identity);
            }
        });
    }

    /**
     * Notify the listeners about the new session. This is null after a log out.
     */
    private void notifyListeners(final AuthSession session) {
        // Listeners are called synchronously, in the order they were added.
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
        for (SessionListener l : listeners) {
            l.accept(session);
        }
    }

    /**
     * Perform a single device awake request and pass its result to the callback.
     */
    private void performDeviceAwake(final AuthSession session, final Callback<Session, WebException> callback) {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
        NPAssert.isNotNull(callback, "Perform Device Awake request only with callback");
        // Holds AWAKE_REQUEST_RUNNING only while the request is in flight; both result paths
        // return to AWAKE_IN_PROGRESS before calling back, so a retry can pass this assertion
        // again.
        NPAssert.isSame(getState(), SessionState.AWAKE_IN_PROGRESS, "can run only one device awake at time");
        setState(SessionState.AWAKE_REQUEST_RUNNING);
        WebConnector connector = webConnector;
        DeviceInfo deviceData = this.deviceData;
        NPAssert.isNotNull(deviceData, "cant send awake with out data about device");
        // Text fields are sent only when non-empty, while the three pixel values and the API level
        // are always included.
        Map<String, Object> params = new HashMap<String, Object>();
        String deviceModel = deviceData.getModel();
        if(!TextUtils.isEmpty(deviceModel)) {
          params.put("model",deviceModel);
        }
        String deviceManufacturer = deviceData.getManufacturer();
        if(!TextUtils.isEmpty(deviceManufacturer)) {
          params.put("manufacturer", deviceManufacturer);
        }
        params.put("pixelDensity", deviceData.getPixelDensity());
        params.put("pixelWidth", deviceData.getPixelWidth());
        params.put("pixelHeight", deviceData.getPixelHeight());
        String deviceOSVersion = deviceData.getOsVersion();
        if(!TextUtils.isEmpty(deviceOSVersion)) {
          params.put("osVersion", deviceOSVersion);
        }
        String deviceMacAddress = deviceData.getMacAddress();
        if(!TextUtils.isEmpty(deviceMacAddress)) {
          params.put("macAddress", deviceMacAddress);
        }
        params.put("androidApiLevel",ConfigProvider.androidApiLevel);
        String deviceAndroidId = deviceData.getAndroidId();
        if(!TextUtils.isEmpty(deviceAndroidId)) {
          params.put("androidId", deviceAndroidId);
        }
        String deviceSerialId = deviceData.getSerialId();
        if(!TextUtils.isEmpty(deviceSerialId)) {
          params.put("serialId",deviceSerialId);
        }
        String deviceSimNumber = deviceData.getSimNumber();
        if(!TextUtils.isEmpty(deviceSimNumber)) {
          params.put("simNumber", deviceSimNumber);
        }
        // The stored session, possibly null, goes with the request so the backend can match it.
        connector.post("device/awake", params, session,
                new WebConnector.ResultCallback() {
                    @Override
                    public void onError(final BackendError errorResult) {
                        // The connector is expected to report awake failures as WebException,
                        // since the callback type requires one.
                        WebException error = (WebException) errorResult;
                        setState(SessionState.AWAKE_IN_PROGRESS);
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(final Object result) {
                        final Response jsonResult = (Response) result;
                        setState(SessionState.AWAKE_IN_PROGRESS);
                        final String deviceId = jsonResult.optString("deviceId", null);
                        final String gpuBlacklist = jsonResult.optString("gpuBlacklist", null);
                        // A missing flag defaults to 1, so auto register is on unless the backend
                        // sends 0.
                        final boolean performAutoRegister = (jsonResult.optInt("performAutoRegister", 1) != 0);
                        final long timestamp = jsonResult.optLong("currentTime");
                        Session session = new Session(deviceId, timestamp, gpuBlacklist, performAutoRegister);
                        callback.onSuccess(session);
                    }
                });
    }

    /**
     * Start a device awake, retrying failed requests, and report the result to the optional callback.
     */
    private void startDeviceAwake(final AwakeCallback callback) {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
        // A second awake may start only from the initial or failed state, which keeps one awake
        // chain at a time.
        NPAssert.isTrue(getState() == SessionState.NOT_INITALIZED || getState() == SessionState.AWAKE_FAILED,
                "bad state " + getState() + " to start device awake");
        setState(SessionState.AWAKE_IN_PROGRESS);
        // Read from storage rather than the field, so a session cleared by the constructor or
        // logOut is not restored.
        final AuthSession currentSession = sessionStorage.loadSession();
        // Handles the final outcome after retries; retryCallback below decides when that point is
        // reached.
        final Callback<Session, WebException> deviceAwakeCallback = new Callback<Session, WebException>() {
            @Override
            public void onError(final WebException error) {
                log.e("Failed to awake device due to " + error);
                // A server-supplied display message is both logged to the console and shown to the
                // user.
                if (!TextUtils.isEmpty(error.getNextpeerDisplayMessage())) {
                    NPLog.sendErrorToConsoleInAnyCase(error.getNextpeerDisplayMessage());
                    Toast.makeText(context, error.getNextpeerDisplayMessage(), Toast.LENGTH_LONG).show();
                }
                // AWAKE_FAILED makes setState fail every pending session callback.
                setState(SessionState.AWAKE_FAILED);
                if (null != callback) {
                    backgroundHandler.postBackground(new Runnable() {

                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final Session somthing) {
                Session session = somthing;
                NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "request handling must be done on BG thread");
                // copy the device awake token as an identity
                NPAssert.isTrue(backgroundHandler.isBackgroundThread(),
                        "session manager performs all its operations on BG thread");
                // The base URL is kept and the device id replaced by the token of the awake
                // result, then persisted for the next start.
                identity = new WebConnectionDetails(identity.getBaseUrl(), session.token);
                sessionStorage.saveDeviceDetails(identity);
                Backend.getInstance().setSession(session);
                // a stored session is restored directly, otherwise only the awake is established
                if (null != currentSession) {
                    // setState only posts the pending-callback flush, so by the time it runs the
                    // session field below is already assigned.
                    setState(SessionState.SESSION_ESTABLIHED);
                    NPAssert.isTrue(backgroundHandler.isBackgroundThread(),
                            "session manager performs all its operations on BG thread");
                    NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
                    NPAssert.isSame(getState(), SessionState.SESSION_ESTABLIHED,
                            "allowed to set when session is established");
                    NPAssert.isNotNull(currentSession, "new session can't be null, to logout, use logout explicitly");
                    log.d("session change " + SessionManager.this.session + " -> " + currentSession);
                    SessionManager.this.session = currentSession;
                    sessionStorage.saveSession(SessionManager.this.session);
                    notifyListeners(SessionManager.this.session);
                } else {
                    setState(SessionState.AWAKE_SUCCESSFUL);
                    NPAssert.isTrue(backgroundHandler.isBackgroundThread(),
                            "session manager performs all its operations on BG thread");
                    // Someone waiting for a session, or an active awake result, starts the
                    // register request at once.
                    if (pendingCallbacks.size() > 0 || session.active) {
                        changeCredentials(sessionRequester.registerRequest(), null);
                    }
                }

                if (null != callback) {
                    backgroundHandler.postBackground(new Runnable() {

                        @Override
                        public void run() {
                            callback.onSuccess(null);
                        }
                    });
                }
            }
        };
        // Wraps deviceAwakeCallback and decides whether a failure is retried or final.
        final Callback<Session, WebException> retryCallback = new Callback<Session, WebException>() {

            private int retryCount = 0;
            // Captured when this wrapper is created, so a resume that happens later is seen only
            // through the live field.
            private boolean resumedAtStart = resumed;

            @Override
            public void onError(final WebException error) {
                log.e("device/awake failed, error is: " + error);
                // A failure with a display message is final and is never retried.
                if (!TextUtils.isEmpty(error.getNextpeerDisplayMessage())) {
                    deviceAwakeCallback.onError(error);
                } else {
                    // Trace without resume: failures 1 and 2 are retried, failure 3 reaches
                    // maxRetries and is final; a resume after a failure grants one more attempt,
                    // whose failure is final; if resumed at start, the first failure is final.
                    ++retryCount;
                    if (resumedAtStart) {
                        deviceAwakeCallback.onError(error);
                    } else {
                        if (resumed) {
                            resumedAtStart = true;
                        } else if (retryCount == maxRetries) {
                            deviceAwakeCallback.onError(error);
                            return;
                        }
                        // The same instance is reused so retryCount keeps counting across
                        // attempts.
                        final Callback<Session, WebException> retry = this;
                        backgroundHandler.postBackgroundDelayed(new Runnable() {
                            @Override
                            public void run() {
                                performDeviceAwake(currentSession, retry);
                            }
                        });
                    }
                }
            }

            @Override
            public void onSuccess(final Session result) {
                log.d("device/awake completed successfully");
                deviceAwakeCallback.onSuccess(result);
            }
        };
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
        NPAssert.isNotNull(deviceAwakeCallback, "Perform Device Awake only with callback");
        // Only the first attempt is started here; later attempts come from retryCallback.
        performDeviceAwake(currentSession, retryCallback);
    }

    /**
     * Set the state of the manager, and if this new state is either session established or signed out, notify all
     * callbacks that session negotiation is finished.
     */
    private void setState(final SessionState newState) {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        // Setting the same state is a no-op, so it never triggers a second flush of pending
        // callbacks.
        if (newState == state) {
            log.d("got set state request that changes nothing( " + newState + " )");
        } else {
            log.d("got state change request " + getState() + " -> " + newState);
            state = newState;
            // These three states end negotiation; callbacks succeed only if the state is still
            // SESSION_ESTABLIHED when the posted flush runs.
            if (newState == SessionState.SESSION_ESTABLIHED || newState == SessionState.NOT_INITALIZED ||
                    newState == SessionState.AWAKE_FAILED) {
                notifyPendingCallbacks();
            }
        }
    }

    final SessionState getState() {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        return state;
    }

    /**
     * Notify pending callbacks whether the session has been established
     */
    private void notifyPendingCallbacks() {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
        // Deferred to a later background turn, so the outcome follows the state at run time; a
        // change to CHANGING_CREDENTIALS in between makes every waiting callback fail.
        backgroundHandler.postBackground(new Runnable() {

            @Override
            public void run() {
                // Copied and cleared before iterating, so callbacks added during this pass wait
                // for the next one.
                List<Backend.SessionCallback> callbacks = new ArrayList<Backend.SessionCallback>(pendingCallbacks);
                pendingCallbacks.clear();
                final BackendError error;
                if (getState() == SessionState.SESSION_ESTABLIHED) {
                    error = null;
                } else {
                    error = new BackendError("Failed to establish session, current state - " + getState());
                }
                for (Backend.SessionCallback cb : callbacks) {
                    if (error != null) {
                        cb.onError(error);
                    } else {
                        cb.onSuccess(null);
                    }
                }

            }
        });
    }

    /**
     * Purge local credentials and destroy the matching Facebook session.
     */
    final void logOut() {
        log.d("Log out - purging local credentials.");
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        // NOT_INITALIZED fails every pending callback and allows a later startDeviceAwake.
        setState(SessionState.NOT_INITALIZED);
        if (session != null && session.getAccountType() == LoginProvider.FACEBOOK) {
            final AuthSession s = session;
            NPAssert.isSame(s.getAccountType(), LoginProvider.FACEBOOK, "can destroy only facebook sessions");
            if (facebookBridge == null) {
                log.e("Trying to log out a Facebook user when no Facebook bridge given");
            } else {
                final NextpeerFacebookSession session = facebookBridge.getCurrentSession();
                // The Facebook session is destroyed only when it is the same one, matched by
                // access token, that this session was created with.
                if (session != null &&
                        session.getAccessToken().compareTo(s.getFacebookToken()) == 0) {
                    facebookBridge.destroyCurrentFacebookSession();
                }
            }
        }
        // Storage is cleared before listeners hear null, and the SignOutEvent is posted on the UI
        // thread afterwards.
        sessionStorage.clearSession();
        session = null;
        notifyListeners(null);
        backgroundHandler.postUi(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SignOutEvent());
            }
        });
    }

    // #########################################################################################
    // #
    // # Exposed API
    // #
    // #########################################################################################



    @Override
    public AuthSession getSession() {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        final AuthSession result;
        // Returns null in every other state, including during a credential change.
        if (getState() == SessionState.SESSION_ESTABLIHED) {
            result = session;
        } else {
            log.i("got credentials request while not in session established");
            result = null;
        }
        return result;
    }

    /**
     * Attempt to start a facebook session and request a set of permissions. If the email permission is missing, it is
     * requested once more.
     */
    public void requestFacebookSession(final OnFacebookRequestFinished callback) {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(callback, "Get Facebook session only with callback");
        NPAssert.isNotNull(facebookBridge, "cant get token without a bridge");
        // The same permission set is used for the follow-up request, and a second missing email
        // permission ends in a BackendError.
        final String[] permissions = new String[] { "email", "user_friends" };
        facebookBridge.requestFacebookSessionWithPermissions(permissions, new OnFacebookRequestFinished() {

            @Override
            public void onError(NextpeerException error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(NextpeerFacebookSession session) {
                if (session.hasEmailPermission()) {
                    callback.onSuccess(session);
                } else {
                    facebookBridge.requestFacebookPermissions(permissions, new OnFacebookRequestFinished() {

                        @Override
                        public void onError(NextpeerException error) {
                            callback.onError(error);
                        }

                        @Override
                        public void onSuccess(NextpeerFacebookSession session) {
                            if (session.hasEmailPermission()) {
                                callback.onSuccess(session);
                            } else {
                                callback.onError(new BackendError("Nextpeer needs the email permission to log you in"));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Implementations receive the current session, which is null while only the awake exists.
     */
    public interface ConnectCallback {
        /**
         * Connects to the backend using the current session and reports the resulting session to the callback.
         */
        void perform(AuthSession session, SessionResultCallback callback);
    }

    /**
     * A null result in onSuccess means the credentials were dropped and leads to logOut.
     */
    public interface SessionResultCallback extends Callback<AuthSession, WebException> {}

    /**
     * Add callback to be called when session negotiation is finished.
     */
    final void addSessionCallback(final Backend.SessionCallback callback) {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
        log.d("got session aquistion finished callback");
        // With no established session, the callback waits for the next final state set through
        // setState.
        pendingCallbacks.add(callback);
        // trigger notification pass in case it so already happened an so no
        // more will run
        if (getState() == SessionState.SESSION_ESTABLIHED) {
            notifyPendingCallbacks();
        }
    }

    /**
     * Request credentials change. Once the web connector has no more requests running, the connect callback is run
     * with the current session.
     *
     * @param connectCallback
     *            performs the actual connect request
     * @param resultCallback
     *            optional, called with the result of the change
     */
    final void changeCredentials(final ConnectCallback connectCallback, final ProfileManager.ChangeCredentialsCallback resultCallback) {

        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(webConnector, "session manager must be initialized before use");

        NPAssert.isTrue(getState() == SessionState.SESSION_ESTABLIHED || getState() == SessionState.AWAKE_SUCCESSFUL,
                "cannot run credential changes if not onstates session esstablished or awake success");

        // Saved so a failed change can return to where it started.
        final SessionState previousState = getState();

        setState(SessionState.CHANGING_CREDENTIALS);
        log.d("running credentials change - waiting for empty queue");

        // The connect runs only once the connector is idle, so requests already in flight finish
        // under the old credentials.
        webConnector.notifyWhenIdle(new WebConnector.FinishCallback() {

            @Override
            public void onFinish() {
                NPAssert.isTrue(backgroundHandler.isBackgroundThread(),
                        "Credential change requests must be processed on BG thread");
                log.d("running credentials change - running actual request");
                // Reads the session field when the connect runs, not when the change was
                // requested.
                connectCallback.perform(session, new SessionResultCallback() {

                    @Override
                    public void onError(WebException error) {
                        NPAssert.isTrue(backgroundHandler.isBackgroundThread(),
                                "Credential change requests must be processed on BG thread");
                        setState(previousState);
                        log.e("Failed to run credentials change request " + connectCallback + " due to " +
                                error);
                        if (null != resultCallback) {
                            resultCallback.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(AuthSession result) {
                        NPAssert.isTrue(backgroundHandler.isBackgroundThread(),
                                "Credential change requests must be processed on BG thread");
                        log.d("running credentials change - finished with sucsess");
                        // A non-null result becomes the established session; null from an
                        // established session means sign out; null after only an awake is treated
                        // as impossible.
                        if (result != null) {
                            setState(SessionState.SESSION_ESTABLIHED);
                            NPAssert.isTrue(backgroundHandler.isBackgroundThread(),
                                    "session manager performs all its operations on BG thread");
                            NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
                            NPAssert.isSame(getState(), SessionState.SESSION_ESTABLIHED,
                                    "allowed to set when session is established");
                            NPAssert.isNotNull(result, "new session can't be null, to logout, use logout explicitly");
                            log.d("session change " + SessionManager.this.session + " -> " + result);
                            SessionManager.this.session = result;
                            sessionStorage.saveSession(SessionManager.this.session);
                            notifyListeners(SessionManager.this.session);
                        } else if (previousState == SessionState.SESSION_ESTABLIHED) {
                            logOut();
                        } else {
                            // should never get here.
                            NPAssert.fail("shouldn't be ever reached, because one cannot request signout, when there is no session");
                        }
                        // The result callback succeeds for both a new session and a sign out, and
                        // gets no value.
                        if (null != resultCallback) {
                            resultCallback.onSuccess(null);
                        }
                    }
                });
            }
        });
    }

    final void addListener(final SessionListener handler) {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
        // Duplicates are not filtered, so a listener added twice is called twice.
        listeners.add(handler);
    }

    /**
     * Initialize the manager with the web connector and start the device awake.
     */
    final void initialize(final WebConnector connector) {
        NPAssert.isNotNull(connector, "cannot initialize with null web connector");
        // Posted so the connector and requester are assigned on the background thread; the state
        // there is still NOT_INITALIZED from the constructor.
        backgroundHandler.postBackground(new Runnable() {

            @Override
            public void run() {
                NPAssert.isNull(SessionManager.this.webConnector,
                        "cannot initialize  session manager more then once");
                webConnector = connector;
                sessionRequester = new SessionRequests(backgroundHandler, connector);
                // No callback: callers waiting for the result register through addSessionCallback.
                startDeviceAwake(null);
            }
        });
    }

  /**
   * Marks the manager as resumed. A failed or missing awake is started again, an established awake runs the
   * register request.
   */
  final void retryAwake() {
      NPAssert.isTrue(backgroundHandler.isBackgroundThread(),
          "session manager performs all its operations on BG thread");
      NPAssert.isNotNull(webConnector, "session manager must be initialized before use");
      // Also seen by a retry chain already in flight, which then grants one extra attempt.
      resumed = true;
      if (getState() == SessionState.AWAKE_FAILED || getState() == SessionState.NOT_INITALIZED) {
          // The success callback is posted, so the state can already be CHANGING_CREDENTIALS from
          // startDeviceAwake's own register request; the check avoids starting a second change.
          SessionManager.this.startDeviceAwake(new AwakeCallback() {
              @Override
              public void onSuccess(Void result) {
                  // awake succeeded without a stored session, so run the register request
                  if(getState() == SessionState.AWAKE_SUCCESSFUL) {
                    SessionManager.this.changeCredentials(sessionRequester.registerRequest(), null);
                  }
              }

              @Override
              public void onError(BackendError error) {
                  // nothing to do
              }
          });
      } else if (getState() == SessionState.AWAKE_SUCCESSFUL) {
        // Other states, such as an awake in progress, an established session or a running change,
        // leave nothing to start.
        changeCredentials(sessionRequester.registerRequest(), null);
      }
  }

    /**
     * Send password reset for the given email to backend's reset password.
     * @param email user's email
     * @param callback callback to be called on result / error
     */
    final void resetPassword(final String email, final ProfileManager.ProfileCallback callback) {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        NPAssert.isNotNull(callback, "Reset password only with callback");
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        // Sent without a session, so it works before any login.
        webConnector.post("login/reset", params, null, new WebConnector.ResultCallback() {
          @Override
          public void onSuccess(Object result) {
            NPLog.d("Password reset for email " + email);
            callback.onSuccess(null);
          }

          @Override
          public void onError(BackendError error) {
            NPLog.e("Password reset for " + email + " failed.");
            callback.onError((WebException) error);
          }
        });
    }

    // #########################################################################################
    // #
    // # Request methods implementation
    // #
    // #########################################################################################

    /**
     * Handles an authorization failure reported by the {@link WebConnector}. Unless credentials are being changed,
     * or the request did not carry the session in force, all requests are cancelled and the user is logged out.
     */
    @Override
    public boolean sendRequest(final String artificialUrl, final Map<String, Map<String, Object>> parameters,
            final WebException error) {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        // while credentials are changing the failure is expected and handled by the caller
        boolean shouldHandle = false;
        // Outside a credentials change, a refusal of the session in force cancels every queued
        // request and logs the user out. During a change, or for a request that went out without
        // that session (one sent while a change ran), true is returned so the failure is left to
        // the request's own callbacks.
        final Map<String, Object> sent = parameters.get("session");
        // Example: with the state SESSION_ESTABLIHED, session token "A" and a failed request that
        // carried sessionToken "A", every request is cancelled, the user is logged out and false
        // is returned; a request that carried "B", or none, gets true.
        if (getState() != SessionState.CHANGING_CREDENTIALS && session != null && sent != null
                && session.getSessionToken().equals(sent.get("sessionToken"))) {
            log.e("Got authorization failure (" + error + ") for url " + artificialUrl + " with parameters " +
                    parameters);
            // Queued requests are cancelled before logOut so none of them run with the session
            // being dropped.
            webConnector.cancelAll();
            SessionManager.this.logOut();

            backgroundHandler.postUi(new Runnable() {

                @Override
                public void run() {
                    // Posted on the UI thread after logOut has already run.
                    EventBus.getDefault().post(new ActivityEvent());
                }
            });
        } else {
            shouldHandle = true;
        }
        return shouldHandle;
    }

    public boolean hasFacebookBridge() {
        return facebookBridge != null;
    }

    /**
     * Return the device id of the current identity, or null if there is none.
     */
    @Override
    public String getToken() {
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        // Null before the constructor's posted runnable runs, and the fresh identity holds no
        // device id until an awake succeeds.
        return identity == null ? null : identity.getDeviceId();
    }

    final AuthSession peekSession() {
        // Unlike getSession, returns the field whatever the state, for example during a credential
        // change.
        NPAssert.isTrue(backgroundHandler.isBackgroundThread(), "session manager performs all its operations on BG thread");
        return session;
    }

    public NextpeerFacebookSession getFacebookSession() {
        // Not checked for the background thread, unlike most methods; callers must first check
        // hasFacebookBridge.
        NPAssert.isTrue(hasFacebookBridge(), "can't get current facebook session without the facebook bridge");
        return facebookBridge.getCurrentSession();
    }
}
