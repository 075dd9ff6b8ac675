package com.pelverix.android.tournament;

import android.os.Handler;

import java.util.List;

/**
* A wrapper for the TournamentListener which posts every invocation to the given Handler,
* which then forwards it to the delegate.
*/
public final class MainThreadTournamentListener implements TournamentListener {
	/**
	 * Package-visible so the task classes can reach the delegate; it is read only when a posted
	 * task runs.
	 */
	final TournamentListener delegate;
	private final Handler handler;
	
	/**
	 * Neither argument is checked; a null handler fails on the first callback, a null delegate
	 * only when a posted task runs.
	 */
	public MainThreadTournamentListener(TournamentListener delegate, Handler handler) {
		this.delegate = delegate;
		this.handler = handler;
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onStart()
	*/
	@Override
	public final void onStart() {
		// Each callback only queues a task and returns at once, so the delegate runs later on the
		// handler's thread, never on the calling thread.
		this.handler.post(new StartTask(this));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onProgress(int)
	*/
	@Override
	public final void onProgress(int currentTime) {
		// currentTime is an int, so the task captures its value at post time.
		this.handler.post(new ProgressTask(this, currentTime));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onPlayerJoined(com.pelverix.android.tournament.TournamentPlayer)
	*/
	@Override
	public final void onPlayerJoined(TournamentPlayer player) {
		this.handler.post(new PlayerJoinedTask(this, player));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onFinished(String,
	*      com.pelverix.android.tournament.WaitOutcome)
	*/
	@Override
	public final void onFinished(String message, WaitOutcome outcome) {
		// Tasks are posted in call order, so a Handler on one Looper delivers them to the delegate
		// in that same order.
		this.handler.post(new FinishTask(this, message, outcome));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onPlayersUpdated(String,
	*      java.util.List)
	*/
	@Override
	public final void onPlayersUpdated(String message, List<TournamentPlayer> players) {
		// The list reference is passed as is, so changes the caller makes to it before the task
		// runs are seen by the delegate.
		this.handler.post(new PlayersUpdatedTask(this, message, players));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onPlayersLoaded(java.util.List)
	*/
	@Override
	public final void onPlayersLoaded(List<TournamentPlayer> players) {
		this.handler.post(new PlayersLoadedTask(this, players));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onResultsReceived(byte[],
	*      String)
	*/
	@Override
	public final void onResultsReceived(byte[] playerResults, String playerId) {
		// The byte array is not copied; the caller should not reuse or change it after this call.
		this.handler.post(new ResultsTask(this, playerResults, playerId));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onEnd()
	*/
	@Override
	public final void onEnd() {
		this.handler.post(new EndTask(this));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onScoreChanged(int)
	*/
	@Override
	public final void onScoreChanged(int score) {
		this.handler.post(new ScoreTask(this, score));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onPlayerLeft(com.pelverix.android.tournament.TournamentPlayer)
	*/
	@Override
	public final void onPlayerLeft(TournamentPlayer player) {
		this.handler.post(new PlayerLeftTask(this, player));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onScoresUpdated(java.util.List)
	*/
	@Override
	public final void onScoresUpdated(List<TournamentPlayerUpdate> players) {
		this.handler.post(new ScoresTask(this, players));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onDataReceived(byte[],
	*      String)
	*/
	@Override
	public final void onDataReceived(byte[] data, String fromUserId) {
		this.handler.post(new DataTask(this, data, fromUserId));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onCancel()
	*/
	@Override
	public final void onCancel() {
		this.handler.post(new CancelTask(this));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onPlayerReady(com.pelverix.android.tournament.TournamentPlayer)
	*/
	@Override
	public final void onPlayerReady(TournamentPlayer player) {
		this.handler.post(new PlayerReadyTask(this, player));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onPause()
	*/
	@Override
	public final void onPause() {
		this.handler.post(new PauseTask(this));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onResume()
	*/
	@Override
	public final void onResume() {
		this.handler.post(new ResumeTask(this));
	}

	/**
	* Invocation is posted to the handler and forwarded to the delegate.
	*
	* @see com.pelverix.android.tournament.TournamentListener#onReset()
	*/
	@Override
	public final void onReset() {
		this.handler.post(new ResetTask(this));
	}
}
