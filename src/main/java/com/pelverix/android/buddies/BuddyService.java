/*
 * Keeps a per-process cache of the signed-in user's buddies, incoming requests and sent-request
 * user ids, and runs buddy actions against the server. Relation-changing actions and status
 * lookups call fetchBuddies first with a FetchListener. That listener runs at once when the cache
 * is usable, or waits in a queue until the three list calls finish and BuddyFetchCompletion
 * answers the queue on the UI thread. The follow-up callbacks then send the action and patch the
 * model, buddyIds and flags directly. init must run before getInstance.
 */
package com.pelverix.android.buddies;

import android.text.TextUtils;

import bolts.Task;
import bolts.TaskCompletionSource;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.account.Backend;
import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.common.ObservableList;
import com.pelverix.android.event.BackPressEvent;
import com.pelverix.android.open.NPLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BuddyService {

	private static BuddyService instance = null;

	/**
	 * User ids the current user has sent requests to; null until a fetch returns an outgoing list.
	 */
	Set<String> buddyIds = null;
	/**
	 * When true, the next fetchBuddies call reloads even if data was loaded before.
	 */
	boolean dirty = true;
	/**
	 * True while the three list calls of one fetch are outstanding; a second fetch is not started
	 * meanwhile.
	 */
	boolean fetching = false;
	boolean loaded = false;
	/**
	 * Set to null when a fetch starts or fails, so getModel returns null until the new model
	 * arrives.
	 */
	BuddyModel model = null;

	/**
	 * Listeners waiting on the current fetch; ListenerNotifier answers and removes them.
	 */
	volatile ObservableList<FetchListener> listeners = new ObservableList<BuddyService.FetchListener>();

	private BuddyService() {
		// The subscriber resets the cache on session reset and refetches on reload events.
		de.greenrobot.event.EventBus.getDefault().register(new BuddyEventSubscriber(this));
	}

	public static void init() {
		if (instance == null) {
			instance = new BuddyService();
		}
	}

	/**
	 * Every model replacement also posts a BackPressEvent on the default EventBus.
	 */
	final void setModel(BuddyModel model) {
		this.model = model;
		de.greenrobot.event.EventBus.getDefault().post(new BackPressEvent());
	}

	public static BuddyService getInstance() {
		if (instance == null) {
			// Only logs; callers get null back when init was not called.
			NPLog.sendErrorToConsoleInAnyCase("Tried to access " + BuddyService.class.getSimpleName()
					+ " without initialize it first");
		}
		return instance;
	}

	private CancellableRequest searchSubscription = null;

	public enum RelationStatus {

		UNAVAILABLE, PENDING_INCOMING_REQUEST, PENDING_OUTGOING_REQUEST, APPROVED
	}

	public static interface ResultCallback {

		void onResult(boolean result);
	}

	public static interface BuddyListCallback {

		void onBuddies(List<BuddyItem> buddies);
	}

	public static interface UserSearchCallback {

		void onSearchResults(List<PlayerInfo> results);
	}

	public static interface FetchListener {

		void onResult(boolean success);
	}

	public static interface StatusMapCallback {

		void onStatuses(Map<String, RelationStatus> statuses);
	}

	/**
	 * Report user with given id as abusive user
	 * 
	 * @param userId
	 *            id of user to report
	 * @param reason
	 *            the reason code to flag the user with
	 * @param callback
	 *            The entity to notify on the result of the operation
	 */
	public final void reportUser(String userId, int reason, ResultCallback callback) {
		if (TextUtils.isEmpty(userId)) {
			callback.onResult(false);
		} else {
			ApiClient.getInstance().flagUser(userId, reason, new FlagUserCallback(this, userId, callback));
		}
	}

	public final void updateRelation(String userId, RelationStatus status, ResultCallback callback) {
		if (TextUtils.isEmpty(userId)) {
			callback.onResult(false);
		} else if (status == RelationStatus.UNAVAILABLE) {
			callback.onResult(false);
		} else {
			// The status passed in, not a recomputed one, decides how UnbuddyResponse patches the
			// cache.
			this.fetchBuddies(false, new UnbuddyCallback(this, userId, status, callback));
		}
	}

	public final void fetchBuddiesOfUser(String userId, BuddyListCallback callback) {
		ApiClient.getInstance().listBuddiesOfUser(userId, new BuddiesOfUserFetchCallback(this, userId, callback));
	}

	public final void sendBuddyRequest(String userId, ResultCallback callback) {
		if (TextUtils.isEmpty(userId)) {
			callback.onResult(false);
		} else {
			this.fetchBuddies(false, new SendRequestCallback(this, userId, callback));
		}
	}

	public final void searchUsers(String query, UserSearchCallback callback) {
		// Only the newest search may answer, an empty one too. The previous request is cancelled
		// so stale results are not delivered after newer ones.
		if (searchSubscription != null) {
			searchSubscription.cancel();
			searchSubscription = null;
		}
		if (TextUtils.isEmpty(query)) {
			// An empty query reports null rather than an empty list.
			callback.onSearchResults(null);
		} else {
			searchSubscription = ApiClient.getInstance().searchUsers(query, new UserSearchFetchCallback(this, query, callback));
		}
	}

	public final void fetchRelationStatuses(List<String> userIds, StatusMapCallback callback) {
		// An empty id list reports null rather than an empty map.
		if (userIds.size() == 0) {
			callback.onStatuses(null);
		} else {
			this.fetchBuddies(false, new RelationStatusLookup(this, userIds, callback));
		}
	}

	public final void fetchBuddies(boolean force, FetchListener listener) {
		NPLog.d("[BuddieService] fetching model force:" + force);
		// Without a login nothing is fetched and the listener is told success.
		if (!Backend.getInstance().getFacade().isLoggedIn()) {
			dirty = false;
			if (listener != null) {
				listener.onResult(true);
			}
		} else if (force == true || loaded == false || dirty == true) {
			if (listener != null) {
				// Queued even when a fetch is already running, so that fetch's completion answers
				// it too.
				listeners.add(listener);
			}
			if (fetching == false) {
				if (fetching == true) {
					NPLog.e("Buddies fetch is already on-going, ignoring call.");
				} else {
					NPLog.d("[BuddieService] fetching buddies model from server");
					fetching = true;
					this.model = null;

					// The three list calls run in parallel, each settling its own task source;
					// whenAll then hands all three tasks to BuddyFetchCompletion.
					final TaskCompletionSource<Object> buddiesDeferred = new TaskCompletionSource<Object>();
					ApiClient.getInstance().listBuddies(new BuddyListFetchCallback(this, buddiesDeferred));
					final Task<Object> buddiesCall = buddiesDeferred.getTask();

					final TaskCompletionSource<Object> incomingDeferred = new TaskCompletionSource<Object>();
					ApiClient.getInstance().listIncomingRequests(new IncomingRequestFetchCallback(this, incomingDeferred));
					final Task<Object> incomingCall = incomingDeferred.getTask();

					final TaskCompletionSource<Object> outgoingDeferred = new TaskCompletionSource<Object>();
					ApiClient.getInstance().listSentRequests(new OutgoingRequestFetchCallback(this, outgoingDeferred));
					final Task<Object> outgoingCall = outgoingDeferred.getTask();

					final List futures = Arrays.asList(buddiesCall, incomingCall, outgoingCall);
					Task.whenAll(futures).continueWith(new BuddyFetchCompletion(this, futures, incomingCall, buddiesCall, outgoingCall));
				}
			}
		} else {
			if (listener != null) {
				listener.onResult(true);
			}
		}
	}

	public final void approveRequest(String userId, ResultCallback callback) {
		if (TextUtils.isEmpty(userId)) {
			callback.onResult(false);
		} else {
			this.fetchBuddies(false, new ApproveCallback(this, userId, callback));
		}
	}

	/**
	 * Forces the next fetchBuddies call to reload without dropping the current model.
	 */
	public final void markStale() {
		this.dirty = true;
	}

	/**
	 * @return The local friends model from sever<br>
	 *         USE WITH CARE.<br>
	 *         the values of this model are for reference only and may be in
	 *         incorrect state
	 */
	public final BuddyModel getModel() {
		return model;
	}

}
