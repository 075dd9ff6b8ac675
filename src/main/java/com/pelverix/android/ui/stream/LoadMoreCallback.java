package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.feed.Stream;

/**
 * Callback for the loading of more data.
 */
final class LoadMoreCallback implements Stream.LoadCallback {
	private final StreamListFragment owner;

	/**
	 * Create the callback.
	 * @param owner Owner fragment to notify when the data is loaded.
	 */
	LoadMoreCallback(final StreamListFragment owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.pelverix.android.feed.Stream.LoadCallback#onLoaded(int)
	 */
	@Override
	public final void onLoaded(final int postsLoaded) {
		if (this.owner.loadMoreProgress != null) {
			this.owner.loadMoreProgress.setVisibility(View.GONE);
		}

		// A page with zero posts sets endReached, and onScroll never asks for more after that.
		if (postsLoaded == 0) {
			this.owner.endReached = true;
		}
		
		this.owner.loadingMore = false;
	}

	/* (non-Javadoc)
	 * @see com.pelverix.android.feed.Stream.LoadCallback#onError(java.lang.Throwable)
	 */
	@Override
	public final void onError(final Throwable error) {
		if (this.owner.loadMoreProgress != null) {
			this.owner.loadMoreProgress.setVisibility(View.GONE);
		}
		
		// endReached stays false on error, so scrolling to the bottom again retries the load.
		this.owner.loadingMore = false;
	}
}
