package com.pelverix.android.ui.tournaments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.event.ProfileEvent;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.model.TournamentListener;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPGridLayout;
import com.pelverix.android.open.ui.NPProgressWheel;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.tournament.PlayerType;
import com.pelverix.android.tournament.TournamentPlayer;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.dialogs.UserNameHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * Dialog shown while a tournament room fills up. It shows the local player, a grid of up to three
 * opponents, a footer counting opponents who did not fit, and either a countdown wheel, a spinning
 * connecting indicator or a lengthy-wait message, depending on game mode and room events.
 */
public final class TournamentLoadingDialog extends BaseDialogFragment
{
	/** Bundle tag of the serialized tournament game. */
	private final static String BUNDLE_TOURNAMENT_GAME = "selectedTournamentGame";
	
	/**
	 * Puts the given tournament game into the bundle.
	 * 
	 * @return bundle with tournament game data
	 */
	public static Bundle putTournamentGame(final TournamentGame tournamentGame, final Bundle bundle)
	{
		// A null game is rejected here so that onCreate never has to deal with a bundle that holds
		// the key but no value.
		if (tournamentGame == null) {
			throw new IllegalArgumentException("putTournamentGameInBundle has to accept tournamentGame, not null");
		}
		bundle.putSerializable(BUNDLE_TOURNAMENT_GAME, tournamentGame);
		return bundle;
	}
	
	/** The container of the current player. */
	private FrameLayout currentPlayerContainer;
	
	/** The tournament game which this dialog is attached to. */
	TournamentGame tournamentGame;
	
	/** The tournament manager. */
	TournamentService tournamentManager;
	
	/** The container for the opponents. */
	RelativeLayout opponentsContainer;

	/** The opponents grid layout. */
	NPGridLayout opponentsGrid;

	/** The countdown circle. */
	RelativeLayout countDownContainer;

	/** The countdown text. */
	private TextView countDownText;

	/** The timer for the loading tournament counter. */
	CountDownTimer countDownTimer;

	/** The remaining seconds of the countdown. */
	long countDownSeconds = 0L;

	/** This flag determines whether the screen is large. */
	private boolean largeScreen = false;

	/** The indicator is an in-between timer between connecting to the server and loading the opponents. */
	View indicatorContainer;

	/** The indicator text view. */
	TextView indicatorText;

	/** The indicator image view. */
	private ImageView indicatorImage;

	/** This footer displays the amount of opponents that have not been shown in the screen. */
	private TextView footerText;

	/** The progress wheel for countdown */
	NPProgressWheel progressWheel;

	/** A list containing the opponents that did not appear in the grid. */
	// Set in onCreate
	List<String> pendingPlayerIds;

	/** Determines whether the connection to the tournament has already been requested. */
	// Default false
	private boolean connectRequested = false;

	/** Animator for rotation */
	ValueAnimator rotationAnimator;

	/**
	 * Creates an {@link OpponentView} initiated with the given {@link TournamentPlayer}.
	 * 
	 * @param player - The player which pertains to this view.
	 * @param state - The player view state.
	 * @return A view that represents the given player properly.
	 */
	private OpponentView createOpponentView(final TournamentPlayer player, final OpponentView.OpponentState state)
	{
		final OpponentView opponent = new OpponentView(getActivity(), state);
		opponent.setPlayer(player);
		return opponent;
	}

	/**
	 * Handles the addition of new opponents to this tournament loading view.
	 * 
	 * @param player - The new player which has entered the room.
	 */
	private void addOpponent(TournamentPlayer player)
	{
		// The first opponent is drawn at the same size as the local player (L on large screens, M
		// otherwise). Once a second one arrives, every view already in the grid shrinks one step
		// so that all of them stay the same size.
		OpponentView.OpponentState state = OpponentView.OpponentState.M;
		final int count = opponentsGrid.getChildCount();
		if (count == 0) {
			if (largeScreen) {
				state = OpponentView.OpponentState.L;
			}
		} else {
			if (largeScreen) {
				state = OpponentView.OpponentState.M;
			} else {
				state = OpponentView.OpponentState.S;
			}
			
			for (int idx = 0; idx < count; idx++) {
				final OpponentView childView = (OpponentView) opponentsGrid.getChildAt(idx);
				if (childView != null) {
					childView.setSize(state);
				}
			}
		}
		
		final OpponentView opponent = createOpponentView(player, state);
		opponentsGrid.addView(opponent);
	}
	
	void startRoomLockCountDown(final int duration)
	{
		// Durations of one second or less start no countdown at all. Integer division drops the
		// remainder, so 4500 ms shows 4.
		if (duration > 1000) {
			resetCountDown();
			countDownSeconds = duration / 1000;
			updateCountDown();
			// The wheel fades out first, and the timer only starts once the fade ends, so the
			// digits count down in place of the spinning wheel.
			final Animation anim = new AlphaAnimation(progressWheel.getAlpha(), 0f);
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					countDownTimer = new CountDownTimer(duration, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							// Counts down by whole ticks rather than from millisUntilFinished, and
							// onFinish forces the value to zero so the text ends up empty.
							--countDownSeconds;
							updateCountDown();
						}
						
						@Override
						public void onFinish() {
							countDownSeconds = 0;
							updateCountDown();
						}
					};
					countDownTimer.start();
				}
			});
			progressWheel.startAnimation(anim);
		}
	}

	void removeOpponent(final String userId)
	{
		// A player who is still waiting in the pending list only shrinks the footer count. Only a
		// player who is visible in the grid frees a slot.
		if (pendingPlayerIds.remove(userId)) {
			updateFooter();
		} else {
			View playerView = null;
			final int viewCount = opponentsGrid.getChildCount();
			for (int idx = 0; idx < viewCount; idx++) {
				final OpponentView child = (OpponentView) opponentsGrid.getChildAt(idx);
				if (child != null) {
					final TournamentPlayer player = child.getPlayer();
					// User IDs are matched without regard to case. If the same ID appears more
					// than once, the last match is the one removed.
					if (player != null && player.userId.equalsIgnoreCase(userId)) {
						playerView = child;
					}
				}
			}
			
			if (playerView != null) {
				opponentsGrid.removeView(playerView);
				// The freed slot is refilled with the oldest pending player. If the manager does
				// not know that ID, the ID stays in the list and the slot is left empty.
				if (pendingPlayerIds.size() > 0) {
					final String userToAdd = pendingPlayerIds.get(0);
					final TournamentPlayer player = tournamentManager.getPlayer(userToAdd);
					if (player != null) {
						pendingPlayerIds.remove(0);
						addOpponent(player);
						updateFooter();
					}
				} else {
					// The grid is now empty, so the dialog goes back to its waiting state for the
					// game mode. In async mode a leave is not expected here and is only logged.
					if (opponentsGrid.getChildCount() == 0) {
						switch (tournamentGame.tournament.getGameMode()) {
							case NPSyncMode:
								startSyncTimeout();
								break;
							case NPHybridMode:
								showConnecting();
								break;
							case NPAsyncMode:
								NPLog.e("During tournament loading - an asynch opponent managed unexpectedly to leave the room");
								break;
							default:
								NPLog.e("Unknown game mode " + tournamentGame.tournament.getGameMode() + " for tournament " + tournamentGame.tournament.getName());
								break;
						}
					}
				}
			}
		}
	}

	void addOpponents(final List<TournamentPlayer> players)
	{
		// While anyone is still pending, the grid is known to be full, so newcomers are queued
		// behind them. This keeps arrival order.
		if (pendingPlayerIds.size() > 0) {
			for (final TournamentPlayer player : players) {
				pendingPlayerIds.add(player.userId);
			}
			updateFooter();
		} else {
			// The first opponent replaces the connecting indicator with the countdown.
			if (indicatorContainer.getVisibility() == View.VISIBLE) {
				if (rotationAnimator != null) {
					rotationAnimator.end();
				}
				rotationAnimator = null;
				indicatorText.setVisibility(View.INVISIBLE);
				indicatorContainer.setVisibility(View.GONE);
				showCountDown();
			}
			hideSyncWait();
			
			final int numberOfColumns = opponentsGrid.getColumnCount();
			final int numberOfRows = opponentsGrid.getRowCount();
			final int maxCapacityOfGrid = numberOfRows * numberOfColumns;
			// Fills the grid up to rows × columns (1 × 3 = 3). Added players are removed from the
			// caller's list, so whatever is left over goes to the pending list.
			for (final Iterator<TournamentPlayer> iterator = players.iterator(); iterator.hasNext() && opponentsGrid.getChildCount() < maxCapacityOfGrid;) {
				final TournamentPlayer player = iterator.next();
				addOpponent(player);
				iterator.remove();
			}
			
			if (players.size() > 0) {
				for (final TournamentPlayer player : players) {
					pendingPlayerIds.add(player.userId);
				}
				updateFooter();
			}
		}
	}

	/**
	 * Handles the disconnection of the player from the current room.
	 */
	void disconnect(final boolean disconnectSocket)
	{
		tournamentManager.removeListener(roomListener);
		if (disconnectSocket) {
			tournamentManager.disconnect();
		}
		cancelBuddyTimer();
		cancelSyncTimeout();
		resetCountDown();
	}

	/**
	 * Removes the buddy wait timer (if exists).
	 */
	final void cancelBuddyTimer()
	{
		if (buddyWaitTimer != null) {
			buddyWaitTimer.cancel();
			buddyWaitTimer = null;
		}
	}

	/**
	 * Removes the sync timeout timer (if exists).
	 */
	final void cancelSyncTimeout()
	{
		if (syncTimeoutTimer != null) {
			syncTimeoutTimer.cancel();
			syncTimeoutTimer = null;
		}
	}

	/**
	 * Fades out the {@link #countDownContainer} and shows the spinning connecting to service indicator.
	 */
	final void showConnecting()
	{
		// A non-null rotationAnimator means the indicator is already showing, so this method does
		// nothing if called again.
		if (rotationAnimator != null) {
			return;
		}

		if (countDownContainer.getVisibility() != View.GONE) {
			final Animation anim = new AlphaAnimation(countDownContainer.getAlpha(), 0f);
			anim.setDuration(200);
			anim.setAnimationListener(new HideCountDownAnimationListener(this));
			countDownContainer.startAnimation(anim);
		}

		// For any other request mode the label stays null and the text view is left empty.
		String indicatorLabel = null;
		if (tournamentGame.requestMode == TournamentGame.RequestMode.Buddies) {
			if (tournamentGame.buddyIds != null && tournamentGame.buddyIds.size() > 1) {
				indicatorLabel = LocalizedStrings.getStringById(R.string.np__string_service_loading_buddies_connecting_text_key);
			} else {
				indicatorLabel = LocalizedStrings.getStringById(R.string.np__string_service_loading_buddy_connecting_text_key);
			}
		} else if (tournamentGame.requestMode == TournamentGame.RequestMode.Random) {
			indicatorLabel = LocalizedStrings.getStringById(R.string.np__string_service_loading_random_connecting_text_key);
		}
		
		rotationAnimator = ObjectAnimator.ofFloat(indicatorImage, "rotation", 0f, 360f);
		rotationAnimator.setDuration(1500);
		rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
		rotationAnimator.setInterpolator(new LinearInterpolator());
		rotationAnimator.start();
		
		indicatorText.setText(indicatorLabel);
		indicatorText.setVisibility(View.VISIBLE);
		
		// setAlpha only exists from Honeycomb on. It undoes any alpha left over from an earlier
		// fade-out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			indicatorContainer.setAlpha(1f);
		}
		indicatorContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles the stop of the screen count-down (if it has started).
	 */
	void resetCountDown()
	{
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		countDownSeconds = 0;
		updateCountDown();
	}

	/**
	 * Set before any teardown, so that onStop and the sync timeout task know the dialog is already
	 * closing and do not close or update it a second time.
	 */
	boolean dismissing = false;
	
	/**
	 * Handles the cancellation of the room load.
	 */
	@Override
	public final void closeDialog()
	{
		dismissing = true;
		disconnect(true);
		super.closeDialog();
	}

	/** This timer notifies the player when no buddy has arrived after a while. */
	private Timer buddyWaitTimer;

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		Analytics.track("NPA_TOURNAMENT_LOADING_CANCELLED");
		disconnect(true);
		super.onCancel(dialog);
	}

	/** This timer handles the timeout of loading the opponents for a sync match. */
	private Timer syncTimeoutTimer;

	/** This button allows the player to stop waiting in the lengthy wait container. */
	private NPButton cancelButton;

	/**
	 * Shows the countdown container with a spinning progress wheel, unless the room is locked.
	 */
	final void showCountDown()
	{
		if (countDownContainer.getVisibility() != View.VISIBLE) {
			// While the room is locked, the room-lock countdown owns this container, so the
			// spinning wheel is not restored.
			if (roomLocked) {
				return;
			}

			progressWheel.spin();
			countDownContainer.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				countDownContainer.setAlpha(1);
			}
		}
	}
	
	/**
	 * Hides the lengthy wait container.
	 */
	final void hideSyncWait()
	{
		if (syncWaitContainer.getVisibility() != View.GONE) {
			Analytics.track("NPA_TOURNAMENT_SYNC_MATCH_LOADING_CANCELLED");
			syncWaitContainer.setVisibility(View.GONE);
			showCountDown();
		}
	}

	/**
	 * Fades out the sync wait container.
	 */
	void fadeOutSyncWait()
	{
		final Animation anim = new AlphaAnimation(syncWaitContainer.getAlpha(), 0f);
		anim.setDuration(200);
		anim.setAnimationListener(new HideSyncWaitAnimationListener(this));
		syncWaitContainer.startAnimation(anim);
	}

	/** The container of the sync wait text. */
	RelativeLayout syncWaitContainer;

	/** The text in the sync wait message. */
	private TextView syncWaitText;

	/** This button allows the player to continue waiting in the lengthy wait container. */
	private NPButton continueButton;

	/**
	 * Shows the sync wait dialog.
	 */
	void showSyncWait()
	{
		// The message is only shown while no opponent is in the grid.
		if (syncWaitContainer.getVisibility() == View.VISIBLE ||
				opponentsGrid.getChildCount() > 0) {
			return;
		}
		
		Analytics.track("NPA_TOURNAMENT_SYNC_MATCH_LOADING_DISPLAYED");

		syncWaitContainer.setVisibility(View.VISIBLE);
		final Animation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(200);
		anim.setAnimationListener(new ShowSyncWaitAnimationListener(this));
		syncWaitContainer.startAnimation(anim);
	}

	/**
	 * Fades out the opponents indicator (if visible).
	 */
	void hideOpponentsIndicator()
	{
		if (indicatorContainer.getVisibility() == View.VISIBLE) {
			final Animation anim = new AlphaAnimation(indicatorContainer.getAlpha(), 0f);
			anim.setDuration(200);
			anim.setAnimationListener(new HideOpponentsIndicatorAnimationListener(this));
			indicatorContainer.startAnimation(anim);
		}
	}

	/**
	 * Handles the countdown of {@link #countDownSeconds} and update the countdown text view.
	 */
	final void updateCountDown()
	{
		// Zero or a negative value clears the text instead of showing "0".
		if (countDownSeconds <= 0) {
			countDownText.setText("");
		} else {
			final String number = String.format("%d", countDownSeconds);
			countDownText.setText(number);
		}
	}

	/**
	 * Handles the update of the footer message - notifying the user about the amount of opponents that have arrived
	 * but he did not manage to see.
	 */
	void updateFooter()
	{
		final int numberOfHiddenPlayers = pendingPlayerIds.size();
		if (numberOfHiddenPlayers <= 0) {
			footerText.setVisibility(View.GONE);
		} else {
			if (footerText.getVisibility() == View.GONE) {
				footerText.setVisibility(View.VISIBLE);
			}
			
			if (numberOfHiddenPlayers == 1) {
				final String labelName = LocalizedStrings.getStringById(R.string.np__string_service_loading_footer_more_one_player_label_key);
				footerText.setText(getResources().getString(R.string.np__tournament_loading_footer_text_one_player,
						labelName));
			} else {
				final String labelName = LocalizedStrings.getStringById(R.string.np__string_service_loading_footer_more_players_label_key);
				footerText.setText(getResources().getString(R.string.np__tournament_loading_footer_text_more_then_one_player,
						numberOfHiddenPlayers, labelName));
			}
		}
	}
	
	@Override
	protected final String getScreenName()
	{
		return "TournamentLoading";
	}

	/**
	 * Initialize the tournament loading screen.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The args null check makes the later `args != null` test always true.
		final Bundle args = getArguments();
		if (args == null) {
			throw new IllegalArgumentException("No arguments were given.");
		}
		
		tournamentGame = args != null && args.containsKey(BUNDLE_TOURNAMENT_GAME) ? (TournamentGame)args.getSerializable(BUNDLE_TOURNAMENT_GAME) : null;
		if (tournamentGame == null) {
			throw new IllegalArgumentException("No given serialized tournament game was given.");
		}
		
		tournamentManager = TournamentService.getInstance();
		pendingPlayerIds = new ArrayList<String>();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.np__dialog_loading_tournament, container, false);
		
		currentPlayerContainer = (FrameLayout) view.findViewById(R.id.np__tournament_loading_current_player_container);
		
		footerText = (TextView) view.findViewById(R.id.np__tournament_loading_footer_text_view);
		
		opponentsContainer = (RelativeLayout) view.findViewById(R.id.np__tournament_loading_opponents_grid_container);
		
		syncWaitContainer = (RelativeLayout) view.findViewById(R.id.np__loading_sync_lengthy_wait_layout);
		
		syncWaitText = (TextView) view.findViewById(R.id.np__loading_sync_lengthy_wait_message);
		syncWaitText.setText(LocalizedStrings.getStringById(R.string.np__string_service_loading_sync_lengthy_wait_text_key));
		
		cancelButton = (NPButton) view.findViewById(R.id.np__loading_sync_lengthy_wait_cancel_button);
		cancelButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_loading_sync_lengthy_wait_cancel_button_key));
		cancelButton.setTextColor(getResources().getColor(R.color.np__black));
		cancelButton.setOnClickListener(new CancelSyncClickListener(this));
		
		continueButton = (NPButton) view.findViewById(R.id.np__loading_sync_lengthy_wait_continue_button);
		continueButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_loading_sync_lengthy_wait_continue_button_key));
		continueButton.setOnClickListener(new ContinueWaitingClickListener(this));
		
		countDownContainer = (RelativeLayout) view.findViewById(R.id.np__loading_tournament_count_down_container);

		countDownText = (TextView) view.findViewById(R.id.np__loading_tournament_count_down_text_view);
		progressWheel = (NPProgressWheel) view.findViewById(R.id.progress_wheel);

		indicatorText = (TextView) view.findViewById(R.id.np__tournament_loading_opponents_indicator_text_view);
		indicatorImage = (ImageView) view.findViewById(R.id.np__tournament_loading_opponents_indicator_image_view);
		indicatorContainer = view.findViewById(R.id.np__tournament_loading_opponents_indicator_container);
		indicatorContainer.setVisibility(View.GONE);

		view.setKeepScreenOn(true);
		
		// The inflated view is handed on as the container to the base class, which builds the
		// final dialog view.
		return super.onCreateView(inflater, (ViewGroup)view, savedInstanceState);
	}

	/**
	 * Handles the profile update by the user and closes itself.
	 * 
	 * @param event - The profile event which signifies that the profile has been completely saved.
	 */
	public final void onEvent(final ProfileEvent event)
	{
		Analytics.track("NPA_TOURNAMENT_LOADING_CANCELLED");
		closeDialog();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onResume()
	 */
	@Override
	public final void onResume()
	{
		super.onResume();

		Analytics.track("NPA_TOURNAMENT_LOADING_DISPLAYED");
		
		// The local player view is built only once, so resuming again does not add a duplicate.
		if (currentPlayerView == null) {
			final UserSettings.UserDetails userDetails = UserManager.getInstance().getUserProfile().userDetails;
			final UserSettings.UserDetails finalUserDetails = UserNameHelper.applyDefaultUserName(userDetails);
			final TournamentPlayer localPlayer = new TournamentPlayer(finalUserDetails.userId, PlayerType.Human, finalUserDetails.name,
					finalUserDetails.imageUrl, finalUserDetails.countryCode,
					finalUserDetails.gameExperience, finalUserDetails.level);

			OpponentView.OpponentState state = OpponentView.OpponentState.M;
			if (largeScreen) {
				state = OpponentView.OpponentState.L;
			}
			currentPlayerView = createOpponentView(localPlayer, state);
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			currentPlayerContainer.addView(currentPlayerView, params);
		}

		// Connection is requested only once per instance, even though onResume runs on every
		// resume.
		if (connectRequested) {
			NPLog.d("connectToTournament called more than once, ignoring this call.");
		} else {
			connectRequested = true;
			tournamentManager.addListener(roomListener);
			resetCountDown();
			if (tournamentGame != null && tournamentGame.tournament != null) {
				switch (tournamentGame.tournament.getGameMode()) {
					case NPSyncMode:
						startSyncTimeout();
						break;
					case NPHybridMode:
						if (tournamentGame.requestMode == TournamentGame.RequestMode.Buddies) {
							// this request was a buddy request
							cancelBuddyTimer();
							// In hybrid buddy requests, a toast is shown if no buddy arrives
							// within 5 seconds.
							buddyWaitTimer = new Timer();
							buddyWaitTimer.schedule(new BuddyWaitTask(this), 5000);
						}
	
						showConnecting();
						break;
					case NPAsyncMode:
						showCountDown();
						break;
					default:
						NPLog.e("Unknown game mode " + tournamentGame.tournament.getGameMode() + " for tournament " + tournamentGame.tournament.getName());
						break;
				}
			} else {
				NPLog.e("Could not show the connecting to room indicator as there is not any tournament game.");
			}
			tournamentManager.connect(tournamentGame);
		}
	}

	/**
	 * Registers for events and determines whether the screen is large.
	 */
	@Override
	public final void onStart()
	{
		super.onStart();
		de.greenrobot.event.EventBus.getDefault().register(this);

		// Read before onResume builds any view, because view sizes depend on it. The check counts
		// both large and xlarge screens.
		largeScreen = (getActivity().getResources()
				.getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onStop()
	 */
	@Override
	public final void onStop()
	{
		super.onStop();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		
		// Leaving the screen (for example, going to the background) abandons the tournament load.
		// State loss is allowed because onStop may run after the state has been saved.
		if (!dismissing) {
			dismissing = true;
			disconnect(true);
			dismissAllowingStateLoss();
		}
	}
	
	final void setupOpponentsGrid()
	{
		// Entering a room again clears the opponents and pending players of the previous room but
		// keeps the grid view itself.
		if (opponentsGrid != null) {
			opponentsGrid.removeAllViews();
			pendingPlayerIds.clear();
			updateFooter();
		} else {
			final FragmentActivity context = getActivity();
			opponentsGrid = new NPGridLayout(context);
			opponentsGrid.setColumnCount(3);
			opponentsGrid.setRowCount(1);
			opponentsGrid.setUseDefaultMargins(false);
			opponentsGrid.setAlignmentMode(NPGridLayout.ALIGN_BOUNDS);
			opponentsGrid.setRowOrderPreserved(false);
			
			// Initialize this layout with a rule of centering in parent.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			opponentsContainer.addView(opponentsGrid, params);
		}
	}

	/**
	 * Shows an alert dialog and notifies the user about the communication error.
	 */
	void showNoNetworkError()
	{
		Analytics.track("NPA_TOURNAMENT_LOADING_FAILED_NO_NETWORK");
		showOkDialog(R.string.np__string_service_general_no_network_dialog_text_key, new RetryClickListener(this));
	}

	/**
	 * Starts the timer which will wait for 5 seconds before showing the lengthy wait in the center of the screen.
	 */
	final void startSyncTimeout()
	{
		showConnecting();
		syncTimeoutTimer = new Timer();
		syncTimeoutTimer.schedule(new TimerTask() {
			@Override
			public void run()
			{
				syncTimeoutTimer = null;
				if (dismissing) {
					return;
				}
		
				// Runs on the timer thread. The UI change is passed to bolts.Task before it touches
				// any views.
				if (opponentsGrid.getChildCount() == 0) {
					bolts.Task.call(new Callable<Object>() {
						@Override
						public Object call()
						{
							indicatorText.setVisibility(View.INVISIBLE);
							hideOpponentsIndicator();
							return null;
						}
					}, bolts.Task.UI_THREAD_EXECUTOR);
				}
			}
		}, 5000);
	}

	/**
	 * Handles events that arrive from the tournament manager.
	 */
	private final TournamentListener roomListener = new TournamentLoadingRoomListener(this);
	
	/** Determines whether this room is locked. */
	// Default false
	boolean roomLocked = false;

	/** The player view of the current player. */
	private OpponentView currentPlayerView;
}
