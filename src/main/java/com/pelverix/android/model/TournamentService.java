/*
 * Keeps the state of one tournament session as a singleton and forwards game calls to the tabler
 * controller. connect tears down any earlier session, sets Connecting and sends a REST connect
 * whose ConnectCallback builds and connects the controller; controller events come back through
 * eventDispatcher. Score, data, sync-event and recording calls take lock and reach the controller
 * only while the state is StartedTournament; otherwise they are logged and dropped. lock is shared
 * with ConnectCallback, which moves the state on a failed connect. init must run before
 * getInstance, and disconnect resets the session fields while keeping listeners.
 */
package com.pelverix.android.model;

import android.os.Handler;
import android.os.Looper;

import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.common.ObservableList;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.tournament.MainThreadTournamentListener;
import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.tournament.PlayerType;
import com.pelverix.android.tournament.TournamentPlayer;
import com.pelverix.android.tabler.net.TablerController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public final class TournamentService {
    /**
     * Set by the first init call; getInstance only logs, and returns null, when init has not run.
     */
    private static TournamentService instance = null;

    /**
     * Monitor shared with ConnectCallback; it guards state changes and the session fields matchId,
     * info, players, connection and controller.
     */
    final Object lock = new Object();

    /**
     * Volatile so the unsynchronized reads in the is* checks and in disconnect's early return see
     * the latest state.
     */
    volatile TournamentState state = TournamentState.Disconnected;

    Integer matchId;

    Integer roomId;

    Tournament info;

    /**
     * Players of the current room; getPlayers hands out copies taken under lock, and disconnect
     * empties it.
     */
    final ArrayList<TournamentPlayer> players = new ArrayList<>();

    /**
     * ConnectCallback empties this list after reporting a connect failure.
     */
    volatile ObservableList<TournamentListener> listeners = new ObservableList<>();

    private TournamentGame params;

    /**
     * Last recording control requested per player id; an absent id reads as NotSet, and disconnect
     * clears all entries.
     */
    private final Hashtable<String, ControlState> recordingStates =
            new Hashtable<>();

    /**
     * Handle of the in-flight connect request; disconnect cancels it, and ConnectCallback nulls it
     * when the request completes.
     */
    CancellableRequest connection;
    TablerController controller;

    /**
     * Names of sync events registered with the controller; registerSyncEvent refuses a name
     * already present.
     */
    final Set<String> pendingEvents = new HashSet<>();

    /**
     * The seed that tabler sent for the room; a tournament starts only once it is set.
     */
    Integer randomSeed;

    /**
     * One callback instance serves every connect, so it always reaches this service's current
     * fields.
     */
    private final ApiCallback callback = new ConnectCallback(this);

    /**
     * Passed to each TablerController so controller events reach TournamentEventForwarder through
     * a Handler on the main looper.
     */
    final com.pelverix.android.tournament.TournamentListener eventDispatcher =
            new MainThreadTournamentListener(new TournamentEventForwarder(this),
                    new Handler(Looper.getMainLooper()));

    private TournamentService() {
        // Hidden
    }

    public static void init() {
        if (instance == null) {
            instance = new TournamentService();
        }
    }

    public static TournamentService getInstance() {
        if (instance == null) {
            NPLog.sendErrorToConsoleInAnyCase("Tried to access " + TournamentService.class.getSimpleName()
                    + " without initialize it first");
        }
        return instance;
    }

    /**
     * Starts a new session: any previous one is torn down, then a match connect is sent when
     * challengeId is set, otherwise a random room connect. The result arrives in ConnectCallback.
     */
    public final void connect(final TournamentGame params) {
        this.params = params;
        final Tournament tournament = this.params.tournament;
        final Integer matchId = this.params.challengeId;
        // disconnect runs before the fields are set because it nulls matchId and info; params is
        // not cleared by it.
        this.disconnect();
        synchronized (lock) {
            state = TournamentState.Connecting;
            info = tournament;
            this.matchId = matchId;
            if (this.matchId != null) {
                NPLog.v("Connecting to a match " + matchId);
                connection = ApiClient.getInstance().connectToMatch(Integer.valueOf(info.getTournamentId()), matchId, callback);
            } else {
                NPLog.v("Connecting to a random tournament");
                connection = ApiClient.getInstance().connectToRoom(Integer.valueOf(info.getTournamentId()), callback);
            }
        }
    }

    /**
     * Dropped unless the state is StartedTournament, which also excludes updates after
     * reportFinish.
     */
    public final void updateScore(final float score) {
        synchronized (lock) {
            if (!isTournamentStarted()) {
                NPLog.e("Score update outside of an active tournament, call will be ignored, state is " + state);
                return;
            }

            controller.sendScoreUpdate(score);
        }
    }

    public final void recordFloatControl(final float value, final String playerId) {
        // Recording controls act only on ghost players; other or unknown ids are dropped silently.
        if (!isGhost(playerId)) {
            return;
        }
        synchronized (lock) {
            if (!isTournamentStarted()) {
                NPLog.e("Recording control called outside of an active tournament, call will be ignored, state is " + state);
                return;
            }

            controller.sendScoreModifier(value, playerId);
        }
    }

    public final void recordUnreliableIntControl(final int value, final String playerId) {
        if (!isGhost(playerId)) {
            return;
        }
        synchronized (lock) {
            if (!isTournamentStarted()) {
                NPLog.e("Recording control called outside of an active tournament, call will be ignored, state is " + state);
                return;
            }

            controller.sendRewindSteps(value, playerId);
        }
    }

    public final void recordIntControl(final int value, final String playerId) {
        if (!isGhost(playerId)) {
            return;
        }
        synchronized (lock) {
            if (!isTournamentStarted()) {
                NPLog.e(", state is " + state);
                return;
            }

            controller.sendRewindFrames(value, playerId);
        }
    }

    /**
     * Case-insensitive match on user id over a copy of the players; the first match decides, and a
     * null or unknown id counts as not a ghost.
     */
    private boolean isGhost(final String playerId) {
        if (playerId != null) {
            for (final TournamentPlayer player : getPlayers()) {
                if (player.userId.equalsIgnoreCase(playerId)) {
                    return (player.getType() == PlayerType.Ghost);
                }
            }
        }

        return false;
    }

    public final void stopRecording(final String playerId) {
        if (!isGhost(playerId)) {
            return;
        }
        // Checked before and again inside the lock, so a repeated call skips locking while a
        // racing call still sees a single winner.
        if (getRecordingState(playerId) == ControlState.Stop) {
            NPLog.d("Deny Request Recording Control - Already asked to stop the recording");
            return;
        }
        synchronized (lock) {
            if (getRecordingState(playerId) == ControlState.Stop) {
                NPLog.d("Deny Request Recording Control - Already asked to stop the recording");
            } else {
                // Stop is recorded before the started check, so a stop asked before the tournament
                // starts is remembered and later stops are refused even though none reached the
                // controller.
                setRecordingState(playerId, ControlState.Stop);
                if (!isTournamentStarted()) {
                    NPLog.e("Recording control called outside of an active tournament, call will be ignored, state is " + state);
                    return;
                }

                controller.stopRecording(playerId);
            }
        }
    }

    public final void pauseRecording(final String playerId) {
        if (!isGhost(playerId)) {
            return;
        }
        // We do not support re-pausing a paused or stopped recording
        if (getRecordingState(playerId) == ControlState.Stop) {
            NPLog.d("Deny Request Recording Control - Already asked to stop the recording, can't pause");
            return;
        } else if (getRecordingState(playerId) == ControlState.Pause) {
            NPLog.d("Deny Request Recording Control - Already asked to pause the recording");
            return;
        }
        synchronized (lock) {
            if (getRecordingState(playerId) == ControlState.Pause) {
                NPLog.d("Deny Request Recording Control - Already asked to pause the recording");
            } else {
                setRecordingState(playerId, ControlState.Pause);
                if (!isTournamentStarted()) {
                    NPLog.e("Recording control called outside of an active tournament, call will be ignored, state is " + state);
                    return;
                }
                controller.pauseRecording(playerId);
            }
        }
    }

    public final void resumeRecording(final String playerId) {
        if (!isGhost(playerId)) {
            return;
        }
        // We do not support resuming a recording that was not paused
        if (getRecordingState(playerId) != ControlState.Pause) {
            NPLog.d("Deny Request Recording Control - Cannot resume recording that was not paused");
            return;
        }
        if (getRecordingState(playerId) == ControlState.Resume) {
            NPLog.d("Deny Request Recording Control - Already asked to resume the recording");
            return;
        }
        synchronized (lock) {
            if (getRecordingState(playerId) == ControlState.Resume) {
                NPLog.d("Deny Request Recording Control - Already asked to resume the recording");
            } else {
                // After a resume the stored state is Resume, so another resume is refused until a
                // new pause.
                setRecordingState(playerId, ControlState.Resume);
                if (!isTournamentStarted()) {
                    NPLog.e("Recording control called outside of an active tournament, call will be ignored, state is " + state);
                    return;
                }
                controller.resumeRecording(playerId);
            }
        }
    }

    /**
     * The duplicate-finish check comes first so a second report gets its own message rather than
     * the not-started one.
     */
    public final void reportFinish(final PlayerState endState) {
        synchronized(lock) {
            if (state == TournamentState.ReportedFinish) {
                NPLog.e("The game already reported game over. This call will be ignored");
                return;
            }

            if (!isTournamentStarted()) {
                NPLog.e("Finished playing report outside of an active tournament, call will be ignored, state is " + state);
                return;
            }

            // State moves to ReportedFinish before the controller call; from then on calls gated
            // on isTournamentStarted are dropped, while isPlaying stays true and isFinished
            // becomes true.
            state = TournamentState.ReportedFinish;

            controller.reportFinished(endState);
        }
    }

    public final void sendData(final byte[] data) {
        synchronized (lock) {
            if (!isTournamentStarted()) {
                NPLog.e("Send data called outside of an active tournament, call will be ignored, state is " + state);
                return;
            }

            controller.sendBroadcast(data);
        }
    }

    public final void sendUnreliableData(final byte[] data) {
        synchronized (lock) {
            if (!isTournamentStarted()) {
                NPLog.e("Unreliable send data called outside of an active tournament, call will be ignored, state is " + state);
                return;
            }

            controller.broadcastEncoded(data);
        }
    }

    public final boolean isInRoom() {
        return this.state == TournamentState.EnteredRoom || this.state == TournamentState.RoomLocked;
    }

    public final boolean isTournamentStarted() {
        return this.state == TournamentState.StartedTournament;
    }

    /**
     * Sync events, custom messages and the results still come after the local player finished.
     */
    final boolean isPlaying() {
        return this.state == TournamentState.StartedTournament || this.state == TournamentState.ReportedFinish;
    }

    public final boolean isFinished() {
        return this.state == TournamentState.FinishedTournament
                || this.state == TournamentState.ReportedFinish;
    }

    /**
     * True for EnteredRoom, RoomLocked, StartedTournament, FinishedTournament and ReportedFinish;
     * Connecting and Disconnected give false.
     */
    public final boolean isActive() {
        return this.isInRoom()
                || this.isTournamentStarted() || this.isFinished();
    }

    /**
     * Returns a copy taken under lock, so callers may iterate while the room's player list
     * changes.
     */
    public final List<TournamentPlayer> getPlayers() {
        synchronized (lock) {
            return new ArrayList<>(this.players);
        }
    }

    public final Tournament getInfo() {
        return this.info;
    }

    /**
     * A name may be registered only once while it stays in pendingEvents; the check and the add
     * happen together under lock.
     */
    public final void registerSyncEvent(final String eventName, final int rewindIntervalFrames) {
        synchronized (lock) {
            if (!isTournamentStarted()) {
                NPLog.e("Register to sync event called outside of an active tournament, call will be ignored, state is " + state);
                return;
            }
            if (pendingEvents.contains(eventName)) {
                NPLog.e("There is already an untriggered event with the name {" + eventName + "}. Avoid double registration");
                return;
            }
            pendingEvents.add(eventName);
            controller.registerSyncEvent(eventName, rewindIntervalFrames);
        }
    }

    public final void disconnect() {
        // Unlocked early return for the common case; the state is checked again under lock because
        // another thread may disconnect first.
        if (state == TournamentState.Disconnected) {
            return;
        }
        synchronized (lock) {
            if (state != TournamentState.Disconnected) {
                state = TournamentState.Disconnected;
                NPLog.v("NPTournamentService: disconnecting");
                // Clears recording states, cancels a pending connect, disconnects the controller
                // and resets room fields and players; listeners and params are kept.
                recordingStates.clear();
                if (connection != null) {
                    connection.cancel();
                    connection = null;
                }
                if (controller != null) {
                    controller.disconnect();
                }
                matchId = null;
                info = null;
                roomId = null;
                randomSeed = null;
                players.clear();
                NPLog.i("NPTournamentService - disconnected from current room");
            }
        }
    }

    private void setRecordingState(String playerId, ControlState controlState) {
        this.recordingStates.put(playerId, controlState);
    }

    private ControlState getRecordingState(String playerId) {
        if (!this.recordingStates.containsKey(playerId)) {
            return ControlState.NotSet;
        }
        return this.recordingStates.get(playerId);
    }

    public final void addListener(final TournamentListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(final TournamentListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Exact, case-sensitive comparison, unlike isGhost, and reads players without the lock;
     * returns null when no player has that id.
     */
    public final TournamentPlayer getPlayer(final String userId) {
        for (TournamentPlayer player : this.players) {
            if (player.userId.compareTo(userId) == 0) {
                return player;
            }
        }
        return null;
    }

    public final TournamentGame getParams() {
        return this.params;
    }
}
