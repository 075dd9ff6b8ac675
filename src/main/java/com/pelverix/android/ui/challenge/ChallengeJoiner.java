package com.pelverix.android.ui.challenge;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.challenge.MatchManager;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.event.PostLikedEvent;
import com.pelverix.android.model.GameMode;
import com.pelverix.android.model.Tournament;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogUtils;
import com.pelverix.android.ui.dialogs.FullscreenProgressDialog;
import com.pelverix.android.ui.tournaments.TournamentLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the challenge join flow.
 */
public final class ChallengeJoiner {
    /**
     * Starts a random-mode challenge in a tournament chosen by the user.
     * @param caller Host Fragment
     * @param <T> Fragment, DialogHost pair type 
     */
    public static <T extends Fragment & DialogHost> void joinRandomTournament(T caller) {
        // Random mode with no tournament yet; selectTournament fills it in before dispatch.
        TournamentGame request = new TournamentGame();
        request.requestMode = TournamentGame.RequestMode.Random;
        selectTournament(caller, new RandomJoinCallback(request));
    }
    
    /**
     * Creates a challenge from the given request, choosing a tournament first if it has none.
     * @param caller Host Fragment
     * @param challenge existing challenge
     * @param <T> Fragment, DialogHost pair type 
     */
    public static <T extends Fragment & DialogHost> void joinTournament(T caller, TournamentGame challenge) {
    	// Custom data and text are always null on this path.
    	createChallenge(caller, challenge, null, null);
    }
    
    /**
     * Does nothing when no tournaments are supported, so the flow silently stops; with exactly
     * one, no dialog is shown.
     */
    private static <T extends Fragment & DialogHost> void selectTournament(T caller, TournamentChooser callback) {
        List<Tournament> tournaments = UserManager.getInstance().getUserProfile().gameDetails.getSupportedTournaments();
        if (null != tournaments && tournaments.size() > 0) {
            // In cases where the user supports more than one tournament, show the selector dialog.
            if (tournaments.size() > 1){
                final TournamentSelectorDialog selector = new TournamentSelectorDialog(new SelectionForwarder(callback));
                caller.openDialog(selector, "TournamentSelector", null);
            } else {
                callback.onTournamentChosen(caller, tournaments.get(0));
            }
        }
    }
    
    /**
     * Creates a new buddies challenge inviting the given users.
     * @param caller Host Fragment
     * @param buddiesIds bunch of buddies to invite
     * @param <T> Fragment, DialogHost pair type 
     */
    public static <T extends Fragment & DialogHost> void inviteBuddies(T caller, ArrayList<String> buddiesIds) {
        createBuddiesChallenge(caller, buddiesIds, null, null);
    }

    /**
     * Invite buddies into new challenge with custom arguments
     * @param caller Host Fragment
     * @param buddiesIds bunch of buddies to invite
     * @param data optional value passed along when creating the match
     * @param customText optional text passed along when creating the match
     * @param <T> Fragment, DialogHost pair type
     */
    public static <T extends Fragment & DialogHost> void inviteBuddiesWithArgs(T caller, ArrayList<String> buddiesIds, Integer data, String customText) {
        createBuddiesChallenge(caller, buddiesIds, data, customText);
    }
    
    /**
     * Joins an existing challenge if the user supports its tournament, otherwise shows a not-supported message.
     * @param caller Host Fragment
     * @param challenge existing challenge
     * @param <T> Fragment, DialogHost pair type
     */
    public static <T extends Fragment & DialogHost> void joinChallenge(T caller, TournamentGame challenge) {
        if (challenge.tournament == null) {
            NPLog.e("Could not join a challenge without a valid tournament game. Abort!");
            return;
        }
        
        // Ensure the user tournament list supports the challenge's tournament
    	final Tournament tournament = challenge.tournament;
    	// Matching is by id, not object identity, since the challenge's tournament comes from
    	// elsewhere.
    	final List<Tournament> l = UserManager.getInstance().getUserProfile().gameDetails.getSupportedTournaments();
    	boolean found = false;
    	if (null != l) {
    		for (final Tournament lTournamnet : l) {
    			if (lTournamnet.getTournamentId() == tournament.getTournamentId()) {
    				found = true;
    				break;
    			}
    		}
    	}
    	
    	if (found) {
    		openTournamentLoading(caller, challenge);
    	} else {     		
    		// A listener message takes precedence; an empty or null one falls back to the
    		// localized default.
    		final String txt = Nextpeer.getNextpeerListener().onNotSupportsTournamentMessageWithId(tournament.getUuid());
    		final String build = TextUtils.isEmpty(txt) ? LocalizedStrings.getStringById(R.string.np__string_service_challenges_alerts_game_mode_not_supported_msg_label_key) : txt;
			DialogUtils.showDialogWithButtons(caller.getActivity(), null, build, 0, 0, null, null);
    	}
    }

    /**
     * Rejects requests that include the current user among the buddies, then clears any old
     * challenge id so a fresh one is created.
     */
    private static <T extends Fragment & DialogHost> void createChallenge(T caller, TournamentGame request, Integer data, String customText) {
        if (null == request) {
            return;
        }
        
        // Ensure user is not him self
        boolean isExists = false;
        final List<String> buddies = request.buddyIds;
        if (null != buddies) {
            for (final String id : buddies) {
                if (id.equals(UserManager.getInstance().getUserProfile().userDetails.userId)) {
                    isExists = true;
                    break;
                }
            }
        }
        if (isExists) {
            // An attempt to invite himself.
            DialogUtils.showDialog(caller.getActivity(), 0, R.string.np__string_service_challenges_status_self_invite_creation_failure_label_key, 0, 0, null, null);
            return;
        }
        
        request.challengeId = null;
        // Without a tournament the user picks one first, and data and custom text are carried
        // through the chooser.
        if (null == request.tournament) {
            selectTournament(caller, new ArgsJoinCallback(request, data, customText));
        } else {
            dispatchChallenge(caller, request, data, customText);
        }
    }
    
    private static <T extends Fragment & DialogHost> void createBuddiesChallenge(T caller, ArrayList<String> buddies, Integer data, String customText) {
        TournamentGame request = new TournamentGame();
        request.requestMode = TournamentGame.RequestMode.Buddies;
        request.buddyIds = buddies;
        request.tournament = null;
        request.challengeId = null;
        
        createChallenge(caller, request, data, customText);
    }
    
    /**
     * Buddies requests create a match and show progress; other modes go straight to loading, with
     * async mode needing one-time confirmation. Requires request.tournament to be set.
     */
    static <T extends Fragment & DialogHost> void dispatchChallenge(T caller, TournamentGame request, Integer data, String customText) {
        if (null == request) {
            return;
        }
        
        if (request.requestMode == TournamentGame.RequestMode.Buddies) {
            FragmentActivity activity = caller.getActivity();
            FullscreenProgressDialog loadingDialog = DialogUtils.showProgress(activity, R.string.np__string_service_challenges_status_creating_label_key);

            final Tournament tournament = request.tournament; 
            final ArrayList<String> names = request.buddyIds;
            final ChallengeCreateCallback<T> createCallback = new ChallengeCreateCallback<T>(loadingDialog, request, caller, activity);
            // The progress dialog is dismissed by ChallengeCreateCallback on either outcome.
            MatchManager.getInstance().createMatch(names, tournament.getTournamentId(), data, customText, new BuddiesCreateCallback(createCallback));
        } else {
            if (request.tournament.getGameMode().equals(GameMode.NPAsyncMode)) {
                if (Backend.getInstance().getFacade().isSignedIn()) {
                    createAsyncChallenge(caller, request);
                } else {
                    // Ask the user about the asynchronous mode challenge first.
                    ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.ASYNC_CHALLENGE, caller, new DialogResultCallback<T>(caller, request));
                }
            } else {
                openTournamentLoading(caller, request);
            }
        }
    }
    
    static <T extends Fragment & DialogHost> void createAsyncChallenge(T caller, TournamentGame request) {
        Tournament tournament = request.tournament;
        
        final AsyncChallengeCallback<T> createCallback = new AsyncChallengeCallback<T>(request, caller);
        MatchManager.getInstance().createRandomMatch(tournament.getTournamentId(), new AsyncChallengeCreateCallback(createCallback));
    }
    
    static <T extends Fragment & DialogHost> void openTournamentLoading(T caller, TournamentGame request) {
        if (request.requestMode == TournamentGame.RequestMode.Buddies) {
            // Buddies requests post an event before loading opens.
            EventBus.getDefault().post(new PostLikedEvent());
        }

        TournamentLoadingDialog nextDialog = new TournamentLoadingDialog();
        nextDialog.setArguments(TournamentLoadingDialog.putTournamentGame(request, new Bundle()));
        caller.openDialog(nextDialog, "TournamentLoading", null);
    }
    
    static interface CreateCallback {
        void onFailure();
        void onSuccess(Integer challengeId);
    }

    static interface TournamentChooser {
        <T extends Fragment  & DialogHost> void onTournamentChosen(T caller, Tournament tournament);
    }
}
