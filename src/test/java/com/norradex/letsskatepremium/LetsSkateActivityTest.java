package com.norradex.letsskatepremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brivano.Layers.GameCompleteLayer;
import com.brivano.Layers.GameLayer;
import com.brivano.Layers.GameOverLayer;
import com.brivano.Layers.HelpLayer;
import com.brivano.Layers.NewDesignLayer;
import com.brivano.Layers.PauseLayer;
import com.brivano.Layers.SMLayer;
import com.brivano.Layers.StageLayer;
import com.brivano.Layers.StoreLayer;
import com.brivano.Layers.TitleLayer;
import com.brivano.Managers.CoinManager;
import com.dongfeng.util.IAPManager;
import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerSettings;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.NextpeerBroadcastReceiver;
import com.pelverix.android.R;
import com.pelverix.android.Rival;
import com.pelverix.android.TournamentTestSupport;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.open.ui.NPGridLayout;
import com.pelverix.android.push2.PushMessageType;
import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.ui.buddies.BuddiesFragment;
import com.pelverix.android.ui.challenge.TournamentSelectorDialog;
import com.pelverix.android.ui.leaderboard.LeaderboardFragment;
import com.pelverix.android.ui.menu.MoreFragment;
import com.pelverix.android.ui.menu.SettingsFragment;
import com.pelverix.android.ui.ranking.NPRanksSoloView;
import com.pelverix.android.ui.sharemoments.ShareMomentsDialog;
import com.pelverix.android.ui.stream.StreamFragment;
import com.pelverix.android.ui.tournaments.ActiveResultsFragment;
import com.pelverix.android.ui.tournaments.TournamentLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The game's jobs from its start, LetsSkateActivity, against the backend stand-in: a finger taps
 * the screen at the points where the layers put their buttons (the screen is the game's 480x320).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp")
public final class LetsSkateActivityTest {

	@Rule
	public final TournamentTestSupport tournaments = new TournamentTestSupport();
	/**
	 * Taken from the rule's support, so the test and the rule share one setup.
	 */
	private final CoreTestSupport core = tournaments.core;
	private ActivityController<LetsSkateActivity> start;

	@Before
	public void start() {
		start = Robolectric.buildActivity(LetsSkateActivity.class).setup();
		// Runs 100 ms of frames, so the title scene is running before the first tap.
		frames(100);
	}

	@After
	public void end() {
		// The activity's lifecycle is ended after every test, so the next one starts from a new
		// game.
		start.pause().stop().destroy();
	}

	@Test
	public void theTitleShowsAndItsSoundPanelTogglesMusicAndEffectsInTheSettings() {
		assertTrue(layer() instanceof TitleLayer);
		tap(50, 155);
		assertFalse("the closed panel's buttons are hidden", AppSettings.getMuteMusic());
		// This opens the panel. Once it is open, (50,155) toggles music and (50,112) toggles
		// effects.
		tap(50, 60);
		tap(50, 155);
		tap(50, 112);
		assertTrue(AppSettings.getMuteMusic() && AppSettings.getMuteSound());
		// A second tap on the music button unmutes only the music; effects stay muted.
		tap(50, 155);
		assertFalse(AppSettings.getMuteMusic());
		assertTrue(AppSettings.getMuteSound());
		start.get().onBackPressed();
		assertTrue("back leaves the menus", start.get().isFinishing());
	}

	@Test
	public void playLeadsThroughTheStoreToTheStageSelectAndTheModeSelect() {
		// Seeds stage 2's best score, so its page shows "4321".
		AppSettings.setLevelScore(2, 4321);
		tap(240, 100);
		assertTrue(layer() instanceof StoreLayer);
		tap(400, 77);
		assertTrue(layer() instanceof StageLayer);
		assertTrue(texts().contains("STAGE1"));
		// (412,170) steps to the next stage and (68,170) to the previous one.
		tap(412, 170);
		assertTrue(texts().containsAll(List.of("STAGE2", "4321")));
		// (240,28) is Play, which does nothing on a locked stage.
		tap(240, 28);
		assertTrue("a locked stage has no Play", layer() instanceof StageLayer);
		// Stepping back twice from STAGE2 passes STAGE1 and wraps to STAGE20.
		tap(68, 170);
		tap(68, 170);
		assertTrue(texts().contains("STAGE20"));
		tap(412, 100);
		assertTrue(layer() instanceof HelpLayer);
		tap(40, 40);
		// Stepping forward from STAGE20 wraps to STAGE1.
		tap(412, 170);
		assertTrue(texts().contains("STAGE1"));
		tap(240, 28);
		assertTrue(layer() instanceof SMLayer);
		// (43,50) is the mode select's back button.
		tap(43, 50);
		assertTrue(layer() instanceof StageLayer);
		start.get().onBackPressed();
		frames(100);
		assertTrue("back leaves the stage select as its Close does", layer() instanceof StoreLayer);
	}

	@Test
	public void aSingleGameDivesOnTouchAddsCoinsToTheScoreAndEndsInGameOverWhichBanksTheCoins() {
		// Starts the bank at 7, so after game over it must hold 7 plus the coins taken.
		AppSettings.setMyPC(7);
		// The last level's chaser is the fastest, so it soon catches the hero.
		AppSettings.setLevel(20);
		AppSettings.setLockForLevel(20, true);
		GameLayer game = play(180);
		tap(300, 200);
		assertTrue("the first touch wakes the hero", game.hero.awake);
		float climb = game.hero.body.getLinearVelocity().y;
		touch(MotionEvent.ACTION_DOWN, 300, 200);
		frames(100);
		touch(MotionEvent.ACTION_UP, 300, 200);
		assertTrue("gravity alone takes 1 m/s in 0.1 s", game.hero.body.getLinearVelocity().y < climb - 3);

		int taken = 0;
		// The limit of 1000 steps of 16 ms, about 16 s of play, fails the test instead of looping
		// forever.
		for (int frame = 0; overlay(GameOverLayer.class) == null; frame++) {
			assertTrue(frame < 1000);
			int score = game.mScore;
			frames(16);
			if (CoinManager.sharedCoinManager().eattedCoinCount > taken) {
				// Each coin taken in a step adds at least 100 to the score.
				assertTrue(game.mScore >= score + 100);
				taken = CoinManager.sharedCoinManager().eattedCoinCount;
			}
		}
		assertTrue(taken > 0);
		assertEquals(7 + taken, AppSettings.getMyPC());
		assertTrue(texts().contains("SCORE : " + game.mScore));
	}

	@Test
	public void theNewDesignsPromptShowsAtEachGameOverUntilItsYesOpensTheStore() {
		// The last level's chaser soon catches the hero.
		AppSettings.setLevel(20);
		AppSettings.setLockForLevel(20, true);
		play(180);
		GameOverLayer over = gameOver();
		assertTrue(overlay(over, NewDesignLayer.class) != null);
		// (456,297) is the prompt's Close here; during play the same point is the pause button.
		tap(456, 297);
		assertEquals("Close takes the prompt away", null, overlay(over, NewDesignLayer.class));
		assertTrue(texts().contains("SCORE : " + ((GameLayer) layer()).mScore));
		// Starts another run; the prompt comes back because it was not accepted.
		tap(350, 77);
		over = gameOver();
		assertTrue(overlay(over, NewDesignLayer.class) != null);
		tap(240, 35);
		frames(500);
		assertTrue(layer() instanceof StoreLayer);
		assertTrue("accepted, it is not shown again", AppSettings.getStateNewState());
	}

	/** Wakes the hero and runs the game until the chaser catches it, and the game over's screen has come. */
	private GameOverLayer gameOver() {
		tap(300, 200);
		for (int frame = 0; overlay(GameOverLayer.class) == null; frame++) {
			assertTrue(frame < 1000);
			frames(16);
		}
		// Allows 300 ms for the game over's overlays to be added.
		frames(300);
		return overlay(GameOverLayer.class);
	}

	@Test
	public void finishingALevelShowsItsStarsAndUnlocksTheNext() {
		GameLayer game = play(180);
		finish(game);
		GameCompleteLayer complete = overlay(GameCompleteLayer.class);
		int stars = 0;
		for (CCNode node : complete.getChildren()) {
			// Stars are the visible sprites 50 wide among the overlay's children; all 3 are shown,
			// lit or not.
			stars += node instanceof CCSprite && node.getVisible() && node.getContentSize().width == 50 ? 1 : 0;
		}
		assertEquals(3, stars);
		// A quick run without coins: the time's rank is 1, the coins' 3, so 2 stars of 3 are lit.
		assertEquals(2, AppSettings.getRankingForLevel(1, 1));
		assertEquals(game.mScore, AppSettings.getLevelScore(1));
		assertTrue(AppSettings.getLockForLevel(2));
		assertEquals(2, AppSettings.getLevel());
		// (356,124) is Next, which loads level 2 in place and closes the overlay.
		tap(356, 124);
		assertEquals(2, game.getCurrentLevel());
		assertEquals(null, overlay(GameCompleteLayer.class));
	}

	@Test
	public void theLastLevelHasNoNextAndStaysTheStageShown() {
		AppSettings.setLevel(20);
		AppSettings.setLockForLevel(20, true);
		GameLayer game = play(180);
		assertEquals(20, game.getCurrentLevel());
		finish(game);
		// On level 20, Next keeps the overlay and the level stays 20.
		tap(356, 124);
		assertTrue(overlay(GameCompleteLayer.class) != null);
		assertEquals(20, AppSettings.getLevel());
		tap(132, 124);
		tap(43, 50);
		tap(400, 77);
		// The way back through the menus keeps STAGE20 shown.
		assertTrue(texts().contains("STAGE20"));
	}

	@Test
	public void pauseStopsTheRunResumeGoesOnAndRestartBeginsAnew() {
		GameLayer game = play(180);
		tap(300, 200);
		frames(300);
		tap(456, 297);
		assertTrue(overlay(PauseLayer.class) != null);
		float x = game.hero.getPosition().x;
		frames(500);
		// A delta of 0: the hero must not move at all while paused.
		assertEquals(x, game.hero.getPosition().x, 0);
		// (160,130) is Resume and (320,130) is Restart.
		tap(160, 130);
		assertEquals(null, overlay(PauseLayer.class));
		frames(300);
		assertTrue(game.hero.getPosition().x > x);

		start.get().onBackPressed();
		assertTrue("back pauses", overlay(PauseLayer.class) != null);
		tap(160, 130);
		// Sending the activity to the background and back must open the pause overlay.
		start.pause().resume();
		frames(100);
		assertTrue("leaving the app pauses", overlay(PauseLayer.class) != null);
		x = game.hero.getPosition().x;
		tap(320, 130);
		assertEquals(null, overlay(PauseLayer.class));
		assertFalse(game.hero.awake);
		assertEquals(0, game.mScore);
		assertTrue("back at the start", game.hero.getPosition().x < x);
	}

	@Test
	public void theStoreBuysUnpaidEquipsWhatIsOwnedAndResetClearsProgress() {
		AppSettings.setMyPC(500);
		AppSettings.setLockForLevel(5, true);
		tap(240, 100);
		tap(400, 170);
		// With purchases closed, Buy shows a toast and buys nothing.
		AppSettings.ST_OPENED_PURCHARSE = false;
		tap(240, 75);
		assertEquals("The store is not available now", ShadowToast.getTextOfLatestToast());
		AppSettings.ST_OPENED_PURCHARSE = true;
		tap(240, 75);
		// Payment is not yet confirmed, so the item stays unowned and Buy stays on the button.
		assertFalse(AppSettings.getPucharseItem(IAPManager.SKU_CHR[1]));
		tap(240, 75);
		assertEquals("Buy is still shown, Equip is not", 0, AppSettings.getCurrentPlayer());

		// Once the item is marked paid, the next Buy records it and the tap after that equips it.
		IAPManager.setPaidForTest(IAPManager.SKU_CHR[1]);
		tap(240, 75);
		assertTrue(AppSettings.getPucharseItem(IAPManager.SKU_CHR[1]));
		tap(240, 75);
		assertEquals(1, AppSettings.getCurrentPlayer());

		// (400,115) is Reset, which clears purchases, the equipped player, coins and unlocked
		// levels.
		tap(400, 115);
		assertFalse(AppSettings.getPucharseItem(IAPManager.SKU_CHR[1]));
		assertEquals(0, AppSettings.getCurrentPlayer());
		assertEquals(0, AppSettings.getMyPC());
		assertFalse(AppSettings.getLockForLevel(5));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void multiPlaysATournamentFromTheDashboardAgainstAnotherPlayerToItsResults() throws InterruptedException {
		// SOLO at BOTTOM_RIGHT is what the overlay check below looks for. Both settings are set
		// back at the end because later tests share them.
		Nextpeer.getNextpeerSettings().inGameNotificationStyle = NextpeerSettings.NextpeerRankingDisplayStyle.SOLO;
		Nextpeer.getNextpeerSettings().inGameNotificationPosition = NextpeerSettings.NextpeerRankingDisplayPosition.BOTTOM_RIGHT;
		tournaments.listen();
		// Multi at once after the start: the dashboard opens once the session and its settings stand.
		GameLayer game = play(300);
		NextpeerActivity dashboard = DashboardTestSupport.opened(core).get();
		assertTrue(UserManager.getInstance().getUserProfile() != null);
		dashboard.findViewById(R.id.np__quick_play_button).performClick();
		NPGridLayout modes = DashboardTestSupport.await(dashboard, TournamentSelectorDialog.class).getView().findViewById(R.id.np__game_mode_grid);
		CoreTestSupport.waitFor(() -> modes.getChildCount() == 2);
		modes.getChildAt(0).findViewById(R.id.np__game_mode_item_button).performClick();
		View room = DashboardTestSupport.await(dashboard, TournamentLoadingDialog.class).getView();
		CoreTestSupport.waitFor(() -> TournamentService.getInstance().isInRoom());

		// The room fills with a second player of the tournament server, locks for two seconds and starts; the dashboard closes.
		tournaments.tabler.lockMs = 2000;
		// With a 2000 ms lock, the count-down shows "2" and then "1".
		List<String> counted = new ArrayList<String>();
		((TextView) room.findViewById(R.id.np__loading_tournament_count_down_text_view)).addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				counted.add(text.toString());
			}

			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			public void afterTextChanged(Editable text) {
			}
		});
		Rival rival = tournaments.rival("Rival");
		CoreTestSupport.waitFor(dashboard::isFinishing);
		assertTrue(counted.containsAll(List.of("2", "1")));
		assertEquals("Rival", ((TextView) room.findViewById(R.id.np__tournament_loading_opponents_grid_container).findViewById(R.id.np__loading_tournament_player_item_player_name)).getText().toString());
		tap(300, 200);
		// Taps before the sync event does not wake the hero.
		assertFalse("the game waits for the synchronized start", game.hero.awake);
		rival.waitToHear("start");
		// Two participants, the game and the rival, must both reach the event before ALL_REACHED
		// is sent.
		rival.controller.registerSyncEvent("com.pelverix.android.example.start", 2);
		rival.waitToHear("sync com.pelverix.android.example.start ALL_REACHED");
		tournaments.waitToHear("sync com.pelverix.android.example.start ALL_REACHED");
		tap(300, 200);
		assertTrue(game.hero.awake);

		// The scores go to the other player, and the ranking overlay shows the two where the game's settings say.
		rival.controller.sendScoreUpdate(30);
		// The rival's score of 30 makes the ranking overlay appear in the game.
		frames(500);
		CoreTestSupport.waitFor(() -> ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)))
				.getViews().stream().anyMatch(view -> view instanceof NPRanksSoloView && view.isShown()
						&& ((WindowManager.LayoutParams) view.getLayoutParams()).gravity == (Gravity.RIGHT | Gravity.BOTTOM)));
		// The game runs past the first of the moments that the SDK captures of it.
		CoreTestSupport.idleFor(6000);
		finish(game);
		assertTrue(overlay(GameCompleteLayer.class) != null);
		// Waits until the rival has received a score equal to the game's final score.
		CoreTestSupport.waitFor(() -> rival.pulse != null && rival.pulse.stream().anyMatch(update -> update.getScore() != null && update.getScore() == game.mScore));

		// The game's end reported the score: the dashboard opens on the results, first with the moments to share
		// (a guest's first game).
		dashboard = DashboardTestSupport.opened(core).get();
		// A guest's first finished game shows the share dialog first; it is closed to reach the
		// results.
		DashboardTestSupport.await(dashboard, ShareMomentsDialog.class).getView().findViewById(R.id.np__share_moments_close_button).performClick();
		ListView results = DashboardTestSupport.await(dashboard, ActiveResultsFragment.class).getView().findViewById(R.id.np__tournament_results_list);
		CoreTestSupport.waitFor(() -> results.getChildCount() > 1);
		assertEquals(String.valueOf(game.mScore), ((TextView) results.getChildAt(0).findViewById(R.id.np__tournament_results_list_item_score_default)).getText().toString());
		assertEquals("Rival", ((TextView) results.getChildAt(1).findViewById(R.id.np__tournament_results_list_item_name)).getText().toString());
		rival.controller.reportFinished(PlayerState.Finished);
		tournaments.waitToHear("end");
		frames(500);
		assertTrue("the game is over for all: back to the title", layer() instanceof TitleLayer);
		// The tournament's server reported the scores: Multi's dashboard shows the game on the Leaderboard tab.
		play(300);
		// Tab 1 is the Leaderboard.
		dashboard = DashboardTestSupport.opened(core).get();
		DashboardTestSupport.selectTab(dashboard, 1);
		ListView board = DashboardTestSupport.await(dashboard, LeaderboardFragment.class).getView().findViewById(R.id.np__leaderboard_list);
		CoreTestSupport.waitFor(() -> board.getChildCount() == 2);
		assertEquals(String.valueOf(game.mScore), ((TextView) board.getChildAt(0).findViewById(R.id.np__leaderboard_list_item_score)).getText().toString());
		assertEquals("Rival", ((TextView) board.getChildAt(1).findViewById(R.id.np__leaderboard_list_item_name)).getText().toString());
		Nextpeer.getNextpeerSettings().inGameNotificationStyle = NextpeerSettings.NextpeerRankingDisplayStyle.LIST;
		Nextpeer.getNextpeerSettings().inGameNotificationPosition = NextpeerSettings.NextpeerRankingDisplayPosition.TOP;
	}

	@Test
	public void aDashboardOpenedAfterAnEarlierOneShowsTheTabAskedFor() {
		play(300);
		ActivityController<NextpeerActivity> first = DashboardTestSupport.opened(core);
		first.get().onBackPressed();
		assertTrue(first.get().isFinishing());
		first.pause().stop().destroy();

		Bundle message = new Bundle();
		message.putSerializable("type", PushMessageType.BUDDY_REQUEST);
		// The push message's type alone decides the tab: a buddy request opens on Buddies.
		new NextpeerBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("Extra_Message_Bundle", message));
		DashboardTestSupport.await(DashboardTestSupport.opened(core).get(), BuddiesFragment.class);
	}

	@Test
	public void afterASignOutInTheDashboardMultiOpensItAsANewGuest() {
		// Ann's user id, compared below against the guest's id after sign-out.
		String ann = core.signIn("Ann");
		play(300);
		NextpeerActivity dashboard = DashboardTestSupport.opened(core).get();
		// Tab 4 is More, which leads to Settings.
		DashboardTestSupport.selectTab(dashboard, 4);
		DashboardTestSupport.await(dashboard, MoreFragment.class).getView().findViewById(R.id.np__more_list_item_settings).performClick();
		DashboardTestSupport.await(dashboard, SettingsFragment.class).getView().findViewById(R.id.np__settings_signout_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CoreTestSupport.waitFor(dashboard::isFinishing);

		// The pause's Restart leaves a multiplayer game for the stage select, whence Multi again.
		tap(456, 297);
		// Restart, then Play at (240,28), then Multi at (300,130).
		tap(320, 130);
		tap(240, 28);
		tap(300, 130);
		DashboardTestSupport.await(DashboardTestSupport.opened(core).get(), StreamFragment.class);
		assertFalse(core.facade().isSignedIn());
		assertFalse(ann.equals(UserManager.getInstance().getUserProfile().userDetails.userId));
	}

	/** From the title through the store, stage 1 and the mode select's button at x, to the game. */
	private GameLayer play(float mode) {
		tap(240, 100);
		tap(400, 77);
		tap(240, 28);
		tap(mode, 130);
		frames(300);
		return (GameLayer) layer();
	}

	/** Wakes the hero and carries it past the last hill, as if it had skated there. */
	private void finish(GameLayer game) {
		tap(300, 200);
		// Example: x = 10000/32 = 312.5 and y = 400/32 = 12.5 in the body's units.
		game.hero.body.setTransform(10000 / 32f, 400 / 32f, 0);
		frames(500);
	}

	private static void frames(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static CCNode layer() {
		// The running scene's first child is the current layer; overlays are added as its
		// children.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	private static <T> T overlay(Class<T> type) {
		return overlay(layer(), type);
	}

	/**
	 * Searches direct children only and returns the first match, or null if there is none.
	 */
	private static <T> T overlay(CCNode parent, Class<T> type) {
		for (CCNode node : parent.getChildren()) {
			if (type.isInstance(node)) {
				return type.cast(node);
			}
		}
		return null;
	}

	/** The texts of the running layer's shown labels. */
	private static List<String> texts() {
		List<String> texts = new ArrayList<String>();
		collect(layer(), texts);
		return texts;
	}

	private static void collect(CCNode node, List<String> texts) {
		// Hidden nodes and everything under them are skipped, so labels that are not shown do not
		// count.
		if (node.getVisible()) {
			if (node instanceof CCLabel) {
				texts.add(((CCLabel) node).getString());
			}
			for (CCNode child : node.getChildren()) {
				collect(child, texts);
			}
		}
	}

	/** A finger on a point of the screen, held for a frame, then lifted; then the next screen's frames run. */
	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Held for 20 ms, then 300 ms of frames for the next screen's transition.
		frames(20);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(300);
	}

	private void touch(int action, float x, float y) {
		// The game's y grows upwards and touch y grows downwards, so 320 - y flips it: y = 297
		// becomes 23 from the top.
		long now = SystemClock.uptimeMillis();
		((ViewGroup) start.get().findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 320 - y, 0));
	}
}
