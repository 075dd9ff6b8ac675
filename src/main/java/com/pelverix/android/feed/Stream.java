/*
 * Shared paging and state logic for a feed. Callers load the present page, newer future pages or
 * older past pages, and each kind has its own callback list, loading flag and cancellable request,
 * guarded by synchronized(this). Concurrent calls of one kind join the in-flight request by
 * queuing their callbacks instead of issuing another. Subclasses supply fetchStream and route
 * responses back into onFetchSuccess or onFetchFailure, which merge posts and record position and
 * refresh interval. Fetch results then reach the callbacks and the weakly held StreamListeners
 * after the lock is released.
 */
package com.pelverix.android.feed;

import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represent a live feed stream.
 * 
 * Posts are fetched as "present", "future" or "past".
 * 
 * Fetching "present" replaces the posts and the #position with those of the result. Fetching
 * future or past while present is loading fails; otherwise future posts are inserted before
 * the current ones and past posts after them.
 * 
 */
public abstract class Stream {
	/**
	 * Listeners are held weakly so registering one does not keep it alive; collected entries are
	 * pruned by liveListeners.
	 */
	private final ArrayList<WeakReference<StreamListener>> listeners;
	/**
	 * Callbacks waiting on the current present load; null when none are queued, and taken out as a
	 * whole when the load ends or is cancelled.
	 */
	private ArrayList<LoadCallback> presentCallbacks;
	private ArrayList<LoadCallback> futureCallbacks;
	private ArrayList<LoadCallback> pastCallbacks;
	/**
	 * Handle of the in-flight present fetch, kept so clearPresent can cancel it.
	 */
	private CancellableRequest presentRequest;
	private CancellableRequest futureRequest;
	private CancellableRequest pastRequest;
	/**
	 * True from the moment a present load is claimed until it succeeds, fails or is cleared; while
	 * it is set, loadFuture and loadPast fail at once.
	 */
	private boolean presentLoading;
	private boolean futureLoading;
	private boolean pastLoading;
	private List<TitledPost> posts;
	/**
	 * Cursor from the last applied response, sent with every fetch; null before the first load and
	 * after clear.
	 */
	private String position;
	/**
	 * -1 until a successful response supplies the server's auto-refresh interval.
	 */
	private int refreshInterval;
	/**
	 * Starts true and is set again by refresh; present and future successes reset it, while a past
	 * success leaves it as it was.
	 */
	private boolean needsRefresh;

	protected Stream() {
		super();
		this.listeners = new ArrayList<WeakReference<StreamListener>>();
		this.presentCallbacks = null;
		this.futureCallbacks = null;
		this.pastCallbacks = null;
		this.presentRequest = null;
		this.futureRequest = null;
		this.pastRequest = null;
		this.presentLoading = false;
		this.futureLoading = false;
		this.pastLoading = false;
		this.posts = null;
		this.position = null;
		this.refreshInterval = -1;
		this.needsRefresh = true;
	}

	/**
	 * Returns a snapshot of the listeners that are still reachable and drops collected entries in
	 * the same pass, so notification loops run without holding the listeners lock.
	 */
	private List<StreamListener> liveListeners() {
		List<StreamListener> liveListeners = new ArrayList<StreamListener>();

		synchronized (this.listeners) {
			final Iterator<WeakReference<StreamListener>> it = this.listeners
					.iterator();
			while (it.hasNext()) {
				// get() yields null once the listener has been garbage-collected.
				final StreamListener listener = it.next().get();
				if (listener != null) {
					liveListeners.add(listener);
				} else {
					it.remove();
				}
			}
		}

		return liveListeners;
	}

	/**
	 * Takes over a pending future load under the lock, clearing its flag, callbacks and request.
	 * Outside the lock it then fails those callbacks with a null error and cancels the request.
	 * When no future load is active it does nothing.
	 */
	private void cancelFutureLoad() {
		ArrayList<LoadCallback> cbs = null;
		CancellableRequest req = null;
		synchronized (this) {
			if (this.futureLoading) {
				this.futureLoading = false;
				cbs = this.futureCallbacks;
				this.futureCallbacks = null;
				req = this.futureRequest;
				this.futureRequest = null;
			}
		}

		if (cbs != null) {
			for (LoadCallback cb : cbs) {
				// Cancellation is reported as onError(null), while fetch failures pass the actual
				// Throwable.
				cb.onError(null);
			}
		}

		if (req != null) {
			req.cancel();
		}
	}

	/**
	 * Same hand-off as cancelFutureLoad, applied to the past slot.
	 */
	private void cancelPastLoad() {
		ArrayList<LoadCallback> cbs = null;
		CancellableRequest req = null;
		synchronized (this) {
			if (this.pastLoading) {
				this.pastLoading = false;
				cbs = this.pastCallbacks;
				this.pastCallbacks = null;
				req = this.pastRequest;
				this.pastRequest = null;
			}
		}

		if (cbs != null) {
			for (LoadCallback cb : cbs) {
				cb.onError(null);
			}
		}

		if (req != null) {
			req.cancel();
		}
	}

	/**
	 * Subclasses start the network fetch for the given slot and return its cancellable handle. The
	 * response must come back into onFetchSuccess or onFetchFailure with the same StreamType, or
	 * the slot stays marked loading.
	 */
	protected abstract CancellableRequest fetchStream(LoadSource source,
			StreamType stream, String position);

	public final void addListener(StreamListener listener) {
		synchronized (this.listeners) {
			this.listeners.add(new WeakReference<StreamListener>(listener));
		}
	}

	/**
	 * Queues the callback and starts a present load unless one is already running. Starting one
	 * first cancels any future and past loads, failing their callbacks, so no older page result
	 * can be merged after the present fetch replaces the list.
	 */
	public final void loadPresent(LoadSource source, LoadCallback callback) {
		synchronized (this) {
			if (callback != null) {
				if (this.presentCallbacks == null) {
					this.presentCallbacks = new ArrayList<LoadCallback>();
				}
				this.presentCallbacks.add(callback);
			}

			// A caller arriving during a load just joins it: two calls before the response issue
			// one fetch, and both callbacks get onLoaded.
			if (this.presentLoading) {
				return;
			}

			// The flag is claimed under the lock, so only one thread goes on to fetch.
			this.presentLoading = true;
		}

		cancelFutureLoad();
		cancelPastLoad();
		// The current position is sent, and a later success overwrites it with the response's.
		this.presentRequest = fetchStream(source, StreamType.PRESENT,
				this.position);
	}

	/**
	 * Handles a successful fetch for one slot: it parses the body, updates state under the lock,
	 * then gives that slot's callbacks the response's post count and calls onUpdated on every live
	 * listener.
	 */
	protected final void onFetchSuccess(StreamType stream, Response response) {
		NPLog.d("Stream fetched");
		
		FeedResponse feedResp;
		try {
			// A body that fails to parse is handled as a failure of the same slot, so its loading
			// flag and callbacks are still released.
			feedResp = response.getAs(FeedResponse.class);
		} catch (ResponseException e) {
			NPLog.e("Stream fetch failed to parse response with error: "
					+ e.getMessage());
			onFetchFailure(stream, e);
			return;
		}

		ArrayList<LoadCallback> cbs = null;
		synchronized (this) {
			switch (stream) {
			// A present result replaces the list and cursor outright, even when its post list is
			// null.
			case PRESENT:
				cbs = this.presentCallbacks;
				this.presentCallbacks = null;
				this.needsRefresh = false;
				this.presentLoading = false;
				this.presentRequest = null;
				this.posts = feedResp.getPosts();
				this.position = feedResp.getPosition();
				break;

			case FUTURE:
				cbs = this.futureCallbacks;
				this.futureCallbacks = null;
				this.needsRefresh = false;
				this.futureLoading = false;
				this.futureRequest = null;
				// Future pages go in front: current [C,D] with response [A,B] gives [A,B,C,D]. A
				// null post list leaves both posts and position unchanged.
				if (feedResp.getPosts() != null) {
					if (this.posts != null) {
						// A new list is built instead of editing posts, so a list already returned
						// by getPosts is not changed under its holder.
						ArrayList<TitledPost> newList = new ArrayList<TitledPost>();
						newList.addAll(feedResp.getPosts());
						newList.addAll(this.posts);
						this.posts = newList;
					} else {
						this.posts = feedResp.getPosts();
					}					
					this.position = feedResp.getPosition();
				}
				break;

			// Past pages go at the end: current [A,B] with response [C,D] gives [A,B,C,D].
			case PAST:
				cbs = this.pastCallbacks;
				this.pastCallbacks = null;
				this.pastLoading = false;
				this.pastRequest = null;
				if (feedResp.getPosts() != null) {
					if (this.posts != null) {
						ArrayList<TitledPost> oldlist = new ArrayList<TitledPost>();
						oldlist.addAll(this.posts);
						oldlist.addAll(feedResp.getPosts());
						this.posts = oldlist;
						this.position = feedResp.getPosition();
					} else {
						this.posts = feedResp.getPosts();
						this.position = feedResp.getPosition();
					}
				}
				break;
			}

			// Every successful response updates refreshInterval, whatever its slot, so its
			// settings must be present.
			this.refreshInterval = feedResp.getSettings()
					.getAutoRefreshInterval();
		}

		if (cbs != null) {
			// This is the response's own post count, not the merged size: a future page of 3 added
			// to 10 posts reports 3, and a null post list reports 0.
			final int appendedPosts = feedResp.getPosts() != null ? feedResp.getPosts().size() : 0;
			for (LoadCallback cb : cbs) {
				cb.onLoaded(appendedPosts);
			}
		}

		// Listeners are notified after the callbacks, using a snapshot taken outside the lock.
		List<StreamListener> listeners = liveListeners();
		for (StreamListener l : listeners) {
			l.onUpdated();
		}
	}

	/**
	 * Releases the slot's flag, request and callbacks, then passes the error to each queued
	 * callback; posts, position and listeners are left untouched. The log line calls
	 * error.getMessage(), so the error must be non-null.
	 */
	protected final void onFetchFailure(StreamType stream, Throwable error) {
		NPLog.e("Stream fetch failed with error: " + error.getMessage());

		ArrayList<LoadCallback> cbs = null;
		synchronized (this) {
			switch (stream) {
			case PRESENT:
				cbs = this.presentCallbacks;
				this.presentCallbacks = null;
				this.presentLoading = false;
				this.presentRequest = null;
				break;

			case FUTURE:
				cbs = this.futureCallbacks;
				this.futureCallbacks = null;
				this.futureLoading = false;
				this.futureRequest = null;
				break;

			case PAST:
				cbs = this.pastCallbacks;
				this.pastCallbacks = null;
				this.pastLoading = false;
				this.pastRequest = null;
				break;
			}
		}

		if (cbs != null) {
			for (LoadCallback cb : cbs) {
				cb.onError(error);
			}
		}
	}

	/**
	 * Returns the stored list itself: null before the first load and after clear. Successes
	 * replace this list rather than edit it.
	 */
	public final List<TitledPost> getPosts() {
		return this.posts;
	}

	/**
	 * Fetches newer posts from the current position. While a present load runs, the callback gets
	 * onError(null) at once, inside the lock, and nothing is queued. Otherwise concurrent calls
	 * share one request, as in loadPresent.
	 */
	public final void loadFuture(LoadSource source, LoadCallback callback) {
		synchronized (this) {
			if (this.presentLoading) {
				if (callback != null) {
					callback.onError(null);
				}

				return;
			}

			if (callback != null) {
				if (this.futureCallbacks == null) {
					this.futureCallbacks = new ArrayList<LoadCallback>();
				}
				this.futureCallbacks.add(callback);
			}

			if (this.futureLoading) {
				return;
			}

			this.futureLoading = true;
		}

		// The handle is kept so cancelFutureLoad can cancel it.
		this.futureRequest = fetchStream(source, StreamType.FUTURE,
				this.position);
	}

	/**
	 * -1 until the first successful response, then the latest response's autoRefreshInterval.
	 */
	public final int getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * Mirror of loadFuture for older posts, whose result is appended after the current list.
	 */
	public final void loadPast(LoadSource source, LoadCallback callback) {
		synchronized (this) {
			if (this.presentLoading) {
				if (callback != null) {
					callback.onError(null);
				}

				return;
			}

			if (callback != null) {
				if (this.pastCallbacks == null) {
					this.pastCallbacks = new ArrayList<LoadCallback>();
				}
				this.pastCallbacks.add(callback);
			}

			if (this.pastLoading) {
				return;
			}

			this.pastLoading = true;
		}

		this.pastRequest = fetchStream(source, StreamType.PAST, this.position);
	}

	/**
	 * Marks the stream stale and calls onRefresh on each live listener; it starts no fetch itself.
	 */
	public final void refresh() {
		this.needsRefresh = true;
		List<StreamListener> listeners = liveListeners();
		for (StreamListener l : listeners) {
			l.onRefresh();
		}
	}

	/**
	 * Cancels loads of every kind: the present one here, then future and past through their
	 * helpers, each failing its queued callbacks with null. Loaded posts stay in place; clear
	 * drops them.
	 */
	public final void clearPresent() {
		ArrayList<LoadCallback> cbs = null;
		CancellableRequest req = null;
		synchronized (this) {
			if (this.presentLoading) {
				this.presentLoading = false;
				cbs = this.presentCallbacks;
				this.presentCallbacks = null;
				req = this.presentRequest;
				this.presentRequest = null;
			}
		}

		if (cbs != null) {
			for (LoadCallback cb : cbs) {
				cb.onError(null);
			}
		}

		if (req != null) {
			req.cancel();
		}

		cancelFutureLoad();
		cancelPastLoad();
	}

	/**
	 * Drops the posts and cursor, so the next present load starts with a null position, then calls
	 * onCleared on the listeners. The event listeners call clearPresent before this, so no
	 * in-flight load can refill the list afterwards.
	 */
	public final void clear() {
		synchronized (this) {
			this.posts = null;
			this.position = null;
		}
		final List<StreamListener> listeners = liveListeners();
		for (StreamListener l : listeners) {
			l.onCleared();
		}
	}

	/**
	 * Callbacks of fetching stream (next or previous) posts
	 */
	public interface LoadCallback {
		/**
		 * Notify data successfully loaded
		 * 
		 * @param appendedItemsCount Number of posts in the fetched response
		 */
		public void onLoaded(int appendedItemsCount);
		/**
		 * Notify data loading failed
		 * 
		 * @param error Exception describing the error (if caused by exception)
		 */
		public void onError(Throwable error);
	}

	/**
	 * Callbacks for registered listeners: onUpdated follows each successful fetch, onCleared
	 * follows clear, and onRefresh follows refresh.
	 */
	public interface StreamListener {
		public void onUpdated();

		public void onCleared();

		public void onRefresh();
	}
}
