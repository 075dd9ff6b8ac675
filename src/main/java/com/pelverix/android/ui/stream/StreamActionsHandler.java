/*
 * Central dispatcher for taps in stream rows. Holders and listeners call it with a post and either
 * a post action or a like toggle, and it logs analytics and starts the matching flow. It holds its
 * fragment only through a weak reference and reaches it with getFragment, which returns null once
 * the fragment is collected or detached, so each UI step checks for null first. Flows that need an
 * account check login first; when the user is signed out they show a sign-up dialog whose callback
 * resumes the request. Subclasses supply only the ad screen used for install lookups.
 */
package com.pelverix.android.ui.stream;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.ads.AdScreen;
import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.GeneralStream;
import com.pelverix.android.feed.Post;
import com.pelverix.android.feed.PostAction;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.ui.challenge.ChallengeJoiner;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogUtils;
import com.pelverix.android.ui.dialogs.FullscreenProgressDialog;
import com.pelverix.android.ui.share.ShareManager;
import com.pelverix.android.ui.stream.StreamCallbacks.StreamClickCallback;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the actions of stream posts (profile, like, share, install, challenge, details)
 * on behalf of a hosting fragment.
 */
public abstract class StreamActionsHandler<T extends Fragment & DialogHost> {

    /**
     * A weak reference, so this handler does not keep the fragment alive. It is read only through
     * getFragment.
     */
    private final WeakReference<T> fragmentRef;
    /**
     * Package-visible so that DownloadCallback can open the install link with it.
     */
    final Context context;

    /**
     * Receives the liked state and count after a like request succeeds. LikeResultHandler is the
     * footer's implementation.
     */
    public interface ResultCallback {
        void onResult(boolean newLiked, int newLikesCount);
    }

    public StreamActionsHandler(T fragment, Context context) {
        this.fragmentRef = new WeakReference<T>(fragment);
        this.context = context;
    }

    /**
     * Shows a loading progress dialog first, and ProfileFetchCallback dismisses it when the
     * profile result arrives. Does nothing if the fragment is gone.
     */
    public final void showProfile(Post post) {
        T fragment = getFragment();
        if (fragment != null) {
            FullscreenProgressDialog progressDialog = DialogUtils.showProgress(fragment.getActivity(), R.string.np__string_service_status_loading_label_key);
            ProfileDialogs.show(post.getUserId(), fragment, new ProfileFetchCallback(this, progressDialog));
        }
    }

    /**
     * Tries the actions in list order and stops at the first one that handleAction reports as
     * handled. For example, if the list holds an unrecognised type, then SHARE, then INSTALL, only
     * the share runs. A null list does nothing, and a null post is only logged.
     */
    public final void handleActions(Post post, List<PostAction> actions, StreamClickCallback callback) {
        if (actions != null) {
            if (post == null) {
                NPLog.e("NPPostActionsHandler - post is null");
            } else {
                for (PostAction action : actions) {
                    boolean actionWasHandled = handleAction(post, action, callback);
                    if (actionWasHandled) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Signed-in users send the request at once. Signed-out users first see a sign-up dialog, and
     * LikeDialogCallback sends the same request only on a positive result. If the fragment is gone
     * while the user is signed out, nothing is sent.
     */
    public final void handleLike(final Post post, final boolean like, final ResultCallback callback) {
        if (post == null) {
            NPLog.e("NPPostActionsHandler - post is null");
            return;
        }

        final GeneralStream.LikeCallback likeCallback = new LikeCallback(this, callback);
        final Backend backEnd = Backend.getInstance();
        if (backEnd.getFacade().isLoggedIn()) {
            sendLike(post, like, likeCallback);
        } else {
            T fragment = getFragment();
            if (fragment != null) {
                ChallengeDialogs.ChallengeDialogCallback dialogCallback = new LikeDialogCallback(this, post, like, likeCallback);
                ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.LIKE, fragment, dialogCallback);
            }
        }
    }

    /**
     * Overload for callers that have no stream callback, such as the game-list buttons. A details
     * dialog opened this way reports no update.
     */
    public final boolean handleAction(Post post, PostAction action) {
        return handleAction(post, action, null);
    }

    /**
     * Returns true for every recognised type, even when a step that needs the fragment is skipped,
     * so handleActions stops there. Returns false for a null post, a null action or an
     * unrecognised type.
     */
    public final boolean handleAction(Post post, PostAction action, StreamClickCallback callback) {
        boolean wasHandled = false;
        if (post == null) {
            NPLog.e("NPPostActionsHandler - post is null");
        } else {
            if (action == null) {
                NPLog.e("NPPostActionsHandler - action is null");
            } else {
                wasHandled = true;
                switch (action.getType()) {
                    // Opens a full-page dialog showing the post's image URL under a fixed tag,
                    // with no dismiss listener.
                    case OPEN_WEB_VIEW: {
                        T fragment = getFragment();
                        if (fragment != null) {
                            StreamFullPageImageDialog streamFullPageImageDialog = new StreamFullPageImageDialog();
                            streamFullPageImageDialog.setImageUrl(post.getImageUrl());
                            fragment.openDialog(streamFullPageImageDialog, "StreamFullPageImage", null);
                        }

                        break;
                    }
                    case INSTALL:
                        Analytics.logEvent("NPA_STREAM_SENT_TO_DOWNLOAD_START");
                        // The install link is fetched asynchronously, and DownloadCallback opens
                        // it or logs the failure.
                        NativeAdManager.getInstance().fetchInstallDetails(post.getType(), post.getId(), getAdScreen(), new DownloadCallback(this));
                        break;
                    case CREATE_MATCH: {
                        Analytics.logEvent("NPA_STREAM_TAPPED_CHALLENGE");
                        final Backend backEnd = Backend.getInstance();
                        // Signed-out users see a sign-up dialog first, and ChallengeDialogCallback
                        // sends the invite only on a positive result.
                        if (backEnd.getFacade().isLoggedIn()) {
                            sendInvite(post.getUserId(), post.getType(), post.getId());
                        } else {
                            T fragment = getFragment();
                            if (fragment != null) {
                                ChallengeDialogCallback challengeDialogCallback = new ChallengeDialogCallback(this, post);
                                ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.CHALLENGE_BUDDY, fragment, challengeDialogCallback);
                            }
                        }
                        break;
                    }
                    case OPEN_POST_DETAILS: {
                        T fragment = getFragment();
                        if (fragment != null) {
                            // The progress dialog stays up during the fetch. PostDetailsCallback
                            // dismisses it and carries the stream callback on to the story dialog.
                            FullscreenProgressDialog progressDialog = DialogUtils.showProgress(fragment.getActivity(), R.string.np__string_service_status_loading_label_key);
                            GeneralStream.getInstance().fetchPostDetails(post.getId(), new PostDetailsCallback(this, progressDialog, callback));
                        }
                        break;
                    }
                    case SHARE:
                        Analytics.logEvent("NPA_STREAM_TAPPED_EXTERNAL_SHARE");
                        // Shares the action's web-view URL, not the post's image URL.
                        ShareManager.getInstance().share(action.getWebViewUrl(), ShareManager.ShareType.STREAM);
                        break;
                    default:
                        wasHandled = false;
                        break;
                }
            }
        }
        return wasHandled;
    }

    /**
     * Returns the fragment only while it is still referenced and added; otherwise returns null.
     */
    final T getFragment() {
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            if (fragment.isAdded()) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * Static so that LikeDialogCallback can call it after sign-up. The two branches differ only in
     * the logged event and the like flag passed on.
     */
    static void sendLike(Post post, boolean like, GeneralStream.LikeCallback likeCallback) {
        if (like) {
            Analytics.logEvent("NPA_STREAM_TAPPED_LIKE");
            GeneralStream.getInstance().likePost(post, true, likeCallback);
            return;
        }
        Analytics.logEvent("NPA_STREAM_TAPPED_DISLIKE");
        GeneralStream.getInstance().likePost(post, false, likeCallback);
    }

    /**
     * Wraps the poster's single id in a list for the invite call. Skipped if the fragment is gone.
     */
    void sendInvite(String userId, int postType, String postId) {
        ArrayList<String> userIds = new ArrayList<String>();
        userIds.add(userId);
        T fragment = getFragment();
        if (fragment != null) {
            ChallengeJoiner.inviteBuddiesWithArgs(fragment, userIds, Integer.valueOf(postType), postId);
        }
    }

    /**
     * Tells the ad manager which screen an install request comes from.
     */
    protected abstract AdScreen getAdScreen();
}
