/*
 * Shows the live results of the tournament game just played, keeps them current from pulse
 * updates, and offers play-again or challenge-again. onCreate restores or captures the game, the
 * share-moments request and the original user id, then uses counters from GameSettings and the
 * server's moments policy to decide whether to open the share-moments dialog; onDestroyView writes
 * those counters back. onFirstShow fills the list once and registers an
 * ActiveResultsPulseListener, whose pulses call refreshResults. unregisterListener, called on page
 * refresh and by the play-again button, disconnects from the TournamentService. The base class
 * supplies the list, adapter and button this class fills.
 */
package com.pelverix.android.ui.tournaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.GameSettings;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.model.GameMode;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.model.TournamentListener;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.tournament.TournamentPlayer;
import com.pelverix.android.ui.dialogs.UserNameHelper;
import com.pelverix.android.ui.sharemoments.ShareMomentsDialog;
import com.pelverix.android.ui.sharemoments.ShareMomentsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public final class ActiveResultsFragment extends BaseResultsFragment {

	/**
	 * Bundle keys for saved state; the game is put only when non-null, so restoring without it
	 * leaves game null because getSerializable finds nothing.
	 */
	private final static String ACTIVE_RESULTS_KEY_GAME = "tournament.active.results.game";
	private final static String BUNDLE_KEY_ORIGINAL_USER_ID = "BUNDLE_KEY_ORIGINAL_USER_ID";
	private final static String BUNDLE_KEY_SHOULD_SHOW_SHARE_MOMENTS = "BUNDLE_KEY_SHOULD_SHOW_SHARE_MOMENTS";
	
	/**
	 * Set once in onFirstShow and never cleared, even by unregisterListener, so its non-null value
	 * stops a second registration on later shows.
	 */
	private TournamentListener pulseListener = null;
	TournamentGame game = null;
	/**
	 * Computed in onCreateView and read by PlayAgainClickListener to choose its analytics event.
	 */
	boolean challengeMode = false;
	/**
	 * Set by requestShareMoments before onCreate and kept in saved state; it is cleared only once
	 * a non-empty moments queue has been found.
	 */
	private boolean showShareMoments = false;
	/**
	 * Total number of times the share-moments dialog has been shown; loaded in onCreate and
	 * persisted in onDestroyView.
	 */
	private int shareMomentsCount = 0;
	/**
	 * Results screens passed since the dialog last appeared; reset to 0 when shown, otherwise
	 * incremented once per onCreate decision.
	 */
	private int gamesSinceShareMoments = 0;
	/**
	 * Captured from the profile on first creation and carried through saved state, so
	 * refreshResults keeps matching the same row after recreation.
	 */
	private String originalUserId;
	
	/**
	 * Disconnects the service and removes the pulse listener if one was registered; with no
	 * service instance it does nothing.
	 */
	final void unregisterListener() {
		// Unregistering from the pulse.			
		final TournamentService service = TournamentService.getInstance();
		if (service != null) {
			service.disconnect();
			if (pulseListener != null) {				
				service.removeListener(pulseListener);
			}
		}
	}
	
	@Override
	protected final String getSubtitle() {
		return LocalizedStrings.getStringById(R.string.np__string_service_results_active_subtitle_label_key);
	}
	
	@Override
	protected final boolean isChallengeable() {
		// True for buddy challenges or for tournaments in async mode; false whenever no game has
		// been set.
		boolean res = false;
		if (game != null) {
			res = (game.requestMode == TournamentGame.RequestMode.Buddies) || (game.tournament != null && game.tournament.getGameMode() == GameMode.NPAsyncMode);
		}
		return res;
	}
	
	/**
	 * Rebuilds every row from the service's current players and replaces the adapter contents;
	 * originalUserId must already be set by onCreate.
	 */
	final void refreshResults() {
		final TournamentService service = TournamentService.getInstance();
		
		final List<TournamentPlayer> players = service.getPlayers();
		final int numPlayers = players.size();		
		
		final List<ResultPlayerItem> items = new ArrayList<ResultPlayerItem>(numPlayers);
		for (TournamentPlayer player : players) {
			ResultPlayerItem item = null;
			// For the user's own row, name, image and country come from the current profile with
			// the default name applied, while type, state and score still come from the pulse
			// data.
			if (originalUserId.equals(player.userId)) {
				// If this is me - make sure to refresh the name, and image.
				final UserSettings.UserDetails userData =
					UserNameHelper.applyDefaultUserName(
						UserManager.getInstance().getUserProfile().userDetails);
				item = new ResultPlayerItem(
					userData.userId,
					userData.name,
					userData.imageUrl,
					userData.countryCode,
					player.getType(),
					player.getState(),
					player.getScore());
			} else {
				item = new ResultPlayerItem(player);
			}
			
			items.add(item);
		}
			
		// replaceAll swaps the whole list, so a pulse with fewer players leaves fewer rows.
		getResultsAdapter().replaceAll(items);
	}
	
	@Override
	protected final void onPlayerTapped(String userId) {
		// Only logs analytics; a null id logs nothing.
		if (userId != null) {
		if (userId.equals(UserManager.getInstance().getUserProfile().userDetails.userId)) {
			Analytics.logEvent("NPA_TOURNAMENT_RESULTS_ACTIVE_TAPPED_ON_CURRENT_PLAYER");
		} else {
			Analytics.logEvent("NPA_TOURNAMENT_RESULTS_ACTIVE_TAPPED_ON_OTHER_PLAYER");
		}
		}
	}

	public final void setGame(TournamentGame game) {
		this.game = game;
	}
	
	@Override
	protected final void onFirstShow() {
		Analytics.logEvent("NPA_TOURNAMENT_RESULTS_ACTIVE_DISPLAYED");
		
		if (pulseListener == null) {
		
			// Handling the initial results (the ones from the end-session).
			refreshResults();				
			
			// Register for the pulse updates.
			pulseListener = new ActiveResultsPulseListener(this);				
			TournamentService.getInstance().addListener(pulseListener);
		}
		
		// The base implementation requests the native ads.
		super.onFirstShow();
	}
	
	@Override
	protected final void onSessionEnd() {
		Analytics.logEvent("NPA_TOURNAMENT_RESULTS_ACTIVE_CANCELLED");
		
		super.onSessionEnd();
	}
	
	@Override
	protected final String getScreenName() {
		return "TournamentActiveResults";
	}
	
	@Override
	protected final String getTitleText() {
		return LocalizedStrings.getStringById(R.string.np__string_service_results_active_title_key);
	}
	
	@Override
	public final void onPageRefresh() {
		super.onPageRefresh();
		
		// After the base refresh, pulse updates for this game stop.
		unregisterListener();
	}
	
	/**
	 * Must be called before onCreate, as ChallengesFragment does before requestPage, because the
	 * dialog decision is made only in onCreate.
	 */
	public final void requestShareMoments() {
		this.showShareMoments = true;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Analytics.logEvent("NPA_TOURNAMENT_RESULTS_ACTIVE_APPEARED");		
		
		// A recreated fragment takes everything from the bundle; a fresh one takes the user id
		// from the current profile.
		if (savedInstanceState != null) {
			this.game = (TournamentGame)savedInstanceState.getSerializable(ACTIVE_RESULTS_KEY_GAME);
			
			if (savedInstanceState.containsKey(BUNDLE_KEY_SHOULD_SHOW_SHARE_MOMENTS)) {
				this.showShareMoments = savedInstanceState.getBoolean(BUNDLE_KEY_SHOULD_SHOW_SHARE_MOMENTS);
			}
			
			this.originalUserId = savedInstanceState.getString(BUNDLE_KEY_ORIGINAL_USER_ID);
		} else {
			this.originalUserId = UserManager.getInstance().getUserProfile().userDetails.userId;
		}		
		
		final GameSettings gameSettings = GameSettings.getInstance();
		if (gameSettings != null) {
			// Both counters are stored in GameSettings through these getters; when GameSettings is
			// missing they stay 0.
			shareMomentsCount = gameSettings.getGameSoundMode();
			gamesSinceShareMoments = gameSettings.getGameDeviceSoundMode();			
		} else {
			NPLog.e("Result screen - could not find userPersistedSettings service.");
		}
		
		if (showShareMoments) {
			final ShareMomentsManager shareMomentsManager = ShareMomentsManager.getInstance();
			// If there is no list or no moments - skip.
			if(shareMomentsManager != null && shareMomentsManager.getCount() != 0){
				final Queue moments = shareMomentsManager.getQueue();
				// If there is no moments - skip.
				if (!moments.isEmpty()){
					final ArrayList copyOfList = new ArrayList(moments);	
					// Cleared once a non-empty queue is found, so a recreated fragment will not
					// repeat the decision; with an empty queue the request stays pending in saved
					// state.
					showShareMoments = false;
					
					boolean shouldShowShareMoments = false;
					// Check server policy.
					final UserManager userManager = UserManager.getInstance();
					if (userManager == null) {
						NPLog.e("Result screen  - could not find userProfileService service.");
						shouldShowShareMoments = false;
					} else {	
						final UserSettings.InGameMomentsSettings momentsSettings =
							userManager.getUserProfile().screenSettings.inGameMoments;
						
						// A server value of 0 disables the dialog regardless of the counters.
						if (momentsSettings.enabled == 0) {
								NPLog.d("Result screen  is disabeled by server order");
								shouldShowShareMoments = false;
						} else {					
							int showFirstGames = 0;
							int showEveryNthGame = 0;
							final boolean isSignedInUser =
								Backend.getInstance().getFacade().isSignedIn();
							if (isSignedInUser) {
								showFirstGames = momentsSettings.signedInShowNFirstGames;
								showEveryNthGame = momentsSettings.signedInShowNFirstGames;								
							} else {
								showFirstGames = momentsSettings.guestShowNFirstGames;
								showEveryNthGame = momentsSettings.guestShowInEveryNthGame;								
							}
							
							// Check conditions are met.
							shouldShowShareMoments =
								(shareMomentsCount < showFirstGames) ||
								(gamesSinceShareMoments + 1 >= showEveryNthGame);
						}
					}
	
					if (!shouldShowShareMoments) {
						NPLog.d("Wont show share moment in the following game due to server policy. " +
							"Share moments has not showed for the last" + gamesSinceShareMoments + " games, " +
							"after showing it for " + shareMomentsCount + " games in total.");
						gamesSinceShareMoments++;
					} else {
						// Show dialog.
						final ShareMomentsDialog f = new ShareMomentsDialog(copyOfList);
						showDialogFrom(f, "ShareMoments");						
						shareMomentsCount++;
						gamesSinceShareMoments = 0;
					}
				}
			}
		}
	}	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		final View root = super.onCreateView(inflater, container, savedInstanceState);
		
		final NPButton playAgainButton = getPlayAgainButton();
		if (playAgainButton != null) {			
			// Is this a challenge mode?
			challengeMode = game != null && game.requestMode == TournamentGame.RequestMode.Buddies;
			
			if (challengeMode) {
				playAgainButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_results_button_challenge_again_key));
			} else {
				playAgainButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_results_button_play_again_key));				
			}
						
			playAgainButton.setOnClickListener(new PlayAgainClickListener(this));
		}
		
		return root;
	}

	@Override
	public final void onDestroyView() {
		// We persist the shareMoments values.
		final GameSettings gameSettings = GameSettings.getInstance();
		if (gameSettings != null) {
			gameSettings.setGameSoundMode(shareMomentsCount);
			gameSettings.setGameDeviceSoundMode(gamesSinceShareMoments);
		} else {
			NPLog.e("Result screen - could not find userPersistedSettings service.");
		}

		Analytics.logEvent("NPA_TOURNAMENT_RESULTS_ACTIVE_DISMISSED");
		
		super.onDestroyView();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (game != null) {
			outState.putSerializable(ACTIVE_RESULTS_KEY_GAME, game);
		}
		outState.putBoolean(BUNDLE_KEY_SHOULD_SHOW_SHARE_MOMENTS, showShareMoments);	
		outState.putString(BUNDLE_KEY_ORIGINAL_USER_ID, originalUserId);
	}
}
