/*
 * Completes the connect request that TournamentService.connect starts, turning the REST response
 * into a live tabler connection or a reset session. On success it reads the tabler host and port,
 * then, under the service's lock and only while the state is still Connecting, builds a
 * TablerController from device, session, profile and timeout settings and connects it, with events
 * going to the service's eventDispatcher. On failure it moves the service to Disconnected, then
 * notifies and clears its listeners. Both paths drop the service's pending request handle.
 */
package com.pelverix.android.model;

import com.pelverix.android.account.AuthSession;
import com.pelverix.android.account.Backend;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.common.DeviceInfo;
import com.pelverix.android.common.util.MapValues;
import com.pelverix.android.open.NPAssert;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.tabler.net.TablerController;
import com.pelverix.android.tabler.net.TcpConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

final class ConnectCallback extends ApiCallback {
    final TournamentService service;
    ConnectCallback(final TournamentService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(final Response response) {
        // The request has completed, so the cancellable handle is dropped before any other check.
        this.service.connection = null;
        try {
            Map<String, Object> tabler = response.getMap("tablerServer");
            final String  host = (String) tabler.get("host");
            final Integer port = MapValues.getInteger(tabler, "port");

            // A missing host or port takes the failure path, so the service leaves Connecting and
            // its listeners hear of it.
            if (host == null || port == null) {
                String failMessage = "Could not connect to tournament as connect response miss socket values";
                NPLog.e(failMessage);
                onFailure(new Throwable(failMessage), null, null);
                return;
            }

            synchronized (this.service.lock) {
                // A disconnect during the request changes the state, and the late response is then
                // dropped without opening a socket.
                if (this.service.state != TournamentState.Connecting) {
                    return;
                }
                this.service.connection = null;

                final DeviceInfo deviceInfo = DeviceInfo.getInstance();
                final String gid  = deviceInfo.getGameId();
                final String did  = Backend.getInstance().getFacade().getDeviceId();
                NPAssert.isStringNotEmpty(did, "can't play a tournament without device id");
                final AuthSession session = Backend.getInstance().getFacade().getSession();
                NPAssert.isNotNull(session, "can't play a tabler game without session data");
                final String token = session.getSessionToken();
                final String uid = session.getUserId();
                final String storeCode = UserManager.getInstance().getUserProfile().store.code;
                final Integer versionCode = deviceInfo.getVersionCode();
                // Profile timeouts are scaled by 1000 and truncated to int, e.g. 2.5 becomes 2500;
                // the write timeout comes from the heartbeat interval.
                final int connectTimeout = (int) (1000 * UserManager.getInstance().getUserProfile().connectionSettings.connectionTimeout);
                final int readTimeout = (int) (1000 * UserManager.getInstance().getUserProfile().connectionSettings.readTimeout);
                final int writeTimeout = (int) (1000 * UserManager.getInstance().getUserProfile().connectionSettings.heartbeatInterval);
                final TcpConfig initialTcpConfig = new TcpConfig(connectTimeout, readTimeout, writeTimeout);

                try {
                    // The store code string is parsed with Integer.valueOf, so it must be numeric.
                    this.service.controller = new TablerController(gid, Integer.valueOf(storeCode),
                            uid, token, did, versionCode, initialTcpConfig, this.service.eventDispatcher);
                    this.service.controller.connect(host, port);
                } catch (InterruptedException exception) {
                    final String message = "Failed to create tabler controller due to " + exception;
                    NPLog.e(message);
                    // An interrupted setup is reported to the dispatcher as an end followed by a
                    // cancel; the service state is not changed here.
                    this.service.eventDispatcher.onEnd();
                    this.service.eventDispatcher.onCancel();
                }
            }
        }
        catch (ResponseException e) {
            // A ResponseException from reading the response map goes through onFailure like a
            // transport error, with no body or status code.
            onFailure(e, null, null);
        }
    }

    @Override
    public final void onFailure(final Throwable error, final String responseBody, final Integer statusCode) {
        this.service.connection = null;
        NPLog.e("Could not connect to tournament with error: " + error);

        synchronized (this.service.lock) {
            // Failures arriving once the state has left Connecting are ignored.
            if (this.service.state != TournamentState.Connecting) {
                return;
            }
            this.service.state = TournamentState.Disconnected;
            this.service.connection = null;
            this.service.matchId = null;
            this.service.info = null;
            int listenerCount = this.service.listeners.size();
            // listeners are notified from the last added to the first
            for (int i = listenerCount - 1; i >= 0; --i) {
                this.service.listeners.get(i).onEncounterWebServicesError(error);
            }
            // Listeners are dropped after the failure, so callers must add them again before the
            // next connect.
            this.service.listeners.clear();
        }
    }
}
