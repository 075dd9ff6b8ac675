package com.pelverix.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelverix.android.account.Backend;
import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.challenge.MatchManager;
import com.pelverix.android.common.ConfigProvider;
import com.pelverix.android.common.DeviceInfo;
import com.pelverix.android.common.GameSettings;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.event.LeaveNextpeerEvent;
import com.pelverix.android.leaderboard.LeaderboardCache;
import com.pelverix.android.localization.StringService;
import com.pelverix.android.model.TournamentListener;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.push.BadgeService;
import com.pelverix.android.screenshot.GlScreenshotTaker;
import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.tournament.WaitOutcome;
import com.pelverix.android.ui.ApplicationGate;
import com.pelverix.android.ui.share.ShareManager;
import com.pelverix.android.ui.main.MainFragment;
import com.pelverix.android.ui.ranking.RankingOverlayManager;
import com.pelverix.android.ui.sharemoments.ShareMomentsManager;
import com.pelverix.android.ui.tournaments.ChallengesFragment;

/**
 * The SDK's static API for the game: the game's start initializes the SDK, Multi launches the
 * dashboard, and the game reports its tournament to it. The SDK hands the tournament's start, sync
 * events and end to the game's listener.
 */
public final class Nextpeer {

	/** the preferences that keep the session */
	static final String SESSION_PREFERENCES = "NPSession";

	/** the listener the game handed in, or null before the SDK starts */
	private static NextpeerListener listener;
	/**
	 * A single instance is handed out for the whole process.
	 */
	private static final NextpeerSettings settings = new NextpeerSettings();
	/** takes the game's screenshots for share moments, once the SDK runs */
	private static NextpeerScreenshotTaker screenshotTaker;
	/** the application's context, once the SDK runs */
	private static Context context;
	/**
	 * A single instance, so listenToTournaments removes and re-adds the same one that initialize
	 * added.
	 */
	private static final TournamentListener tournamentEvents = new TournamentEvents();

	private Nextpeer() {
	}

	public static void initialize(Context gameContext, String gameKey, NextpeerListener nextpeerListener) {
		initialize(gameContext, gameKey, nextpeerListener, null);
	}

	/**
	 * Start the SDK; it runs for the process, so a later call only hands in the new listener.
	 *
	 * @param facebookBridge the game's Facebook sign in, or null if it has none
	 */
	public static void initialize(Context gameContext, String gameKey, NextpeerListener nextpeerListener, NextpeerFacebookBridge facebookBridge) {
		// Set before the started check, so a repeated call still swaps in the new listener.
		listener = nextpeerListener;
		// context doubles as the started flag.
		if (context != null) {
			return;
		}
		// Holds the application context, so no activity is kept for the life of the process.
		context = gameContext.getApplicationContext();
		ConfigProvider.init(context);
		GameSettings.init(context);
		final DeviceInfo deviceInfo = DeviceInfo.init(context, gameKey);
		// The backend's session calls UserManager as soon as it stands.
		UserManager.init();
		Backend.initialize(context, deviceInfo, facebookBridge, context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE));
		ImageLoader.init(context);
		ApplicationGate.init(context);
		StringService.init(context);
		TournamentService.init();
		// Added only on the first initialize; later losses are repaired by listenToTournaments.
		TournamentService.getInstance().addListener(tournamentEvents);
		MatchManager.initialize();
		BuddyService.init();
		LeaderboardCache.init();
		NativeAdManager.init();
		ShareManager.init(context);
		ShareMomentsManager.initialize(context);
		RankingOverlayManager.initialize(context);
		BadgeService.initialize(context);
		screenshotTaker = new GlScreenshotTaker(context);
	}

	/** Puts the SDK's own tournament listeners in again: a failed connect drops every listener. */
	private static void listenToTournaments() {
		// Removing first keeps a listener that is still registered from being added twice.
		for (TournamentListener each : new TournamentListener[] {tournamentEvents, RankingOverlayManager.getInstance().listener, ShareMomentsManager.getInstance().tournamentListener}) {
			TournamentService.getInstance().removeListener(each);
			TournamentService.getInstance().addListener(each);
		}
	}

	/** Open the dashboard. */
	public static void launch() {
		listenToTournaments();
		openDashboard(MainFragment.TabKind.STREAM, null);
	}

	/** Open the dashboard on a tab, through the start gate. */
	static void openDashboard(final int tab, final Bundle arguments) {
		// The context is the application's, not an activity, so starting the activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		ApplicationGate.getInstance().waitForStart(() -> context.startActivity(new Intent(context, NextpeerActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(NextpeerActivity.EXTRA_TAB, tab)
				.putExtra(NextpeerActivity.EXTRA_ARGUMENTS, arguments)));
	}

	/**
	 * @param timeout the seconds the event waits for the other players
	 */
	public static void registerToSynchronizedEvent(String eventName, int timeout) {
		// Outside a tournament the call is dropped.
		if (TournamentService.getInstance().isTournamentStarted()) {
			TournamentService.getInstance().registerSyncEvent(eventName, timeout);
		}
	}

	/** The game calls it every frame, and in single play too: it counts only in a tournament. */
	public static void reportScoreForCurrentTournament(int score) {
		if (TournamentService.getInstance().isTournamentStarted()) {
			TournamentService.getInstance().updateScore(score);
		}
	}

	/** The player finished the tournament's game with this score. */
	public static void reportControlledTournamentOverWithScore(int score) {
		if (TournamentService.getInstance().isTournamentStarted()) {
			// The score goes in before the finish, so the last score counts.
			TournamentService.getInstance().updateScore(score);
			TournamentService.getInstance().reportFinish(PlayerState.Finished);
		}
	}

	/** The player left the tournament's game. */
	public static void reportForfeitForCurrentTournament() {
		if (TournamentService.getInstance().isTournamentStarted()) {
			TournamentService.getInstance().reportFinish(PlayerState.Forfeit);
		}
	}

	public static NextpeerListener getNextpeerListener() {
		return listener;
	}

	public static NextpeerSettings getNextpeerSettings() {
		return settings;
	}

	public static NextpeerScreenshotTaker getScreenshotTaker() {
		return screenshotTaker;
	}

	/**
	 * Hands the tournament to the game: the dashboard closes when it starts, and opens on its live
	 * results once the player finished.
	 */
	private static final class TournamentEvents extends TournamentListener {

		@Override
		public void onTournamentStart(int seed) {
			// Closes the dashboard before the game hears of the start.
			final NextpeerActivity dashboard = NextpeerActivity.current;
			if (dashboard != null) {
				ApplicationGate.getInstance().waitForClose(LeaveNextpeerEvent.Reason.General, dashboard);
			}
			// Needs a non-null listener from initialize.
			listener.onTournamentStart(seed);
		}

		@Override
		public void onEncounterWebServicesError(Throwable error) {
			// The failed connect drops the listeners once they heard it.
			new Handler(Looper.getMainLooper()).post(Nextpeer::listenToTournaments);
		}

		@Override
		public void onFireSyncEvent(String eventName, WaitOutcome outcome) {
			listener.onReceiveSynchronizedEvent(eventName);
		}

		@Override
		public void onTounamentEnd() {
			listener.onTournamentEnd();
		}

		@Override
		public void onCurrentPlayerFinished() {
			// Opens on the challenges tab at the finished tournament's results.
			openDashboard(MainFragment.TabKind.CHALLENGES, ChallengesFragment.newArguments(ChallengesFragment.ScreenType.Results,
					TournamentService.getInstance().getParams(), new Bundle()));
		}
	}
}
