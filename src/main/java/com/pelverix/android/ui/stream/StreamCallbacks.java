package com.pelverix.android.ui.stream;

import com.pelverix.android.feed.Post;

/**
 * Callbacks handed from a stream row to the actions it starts.
 */
public final class StreamCallbacks {

	/**
	 * Told when an action has changed the post, so the row showing it is refreshed.
	 */
	public interface StreamClickCallback {
		void onItemUpdated(Post item);
	}
}
