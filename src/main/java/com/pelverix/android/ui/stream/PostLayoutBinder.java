package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.feed.Post;

/**
 * This class is used for binding data to a post layout.
 */
final class PostLayoutBinder {
	
	/**
	 * Bind the layout and return it at the end.
	 * @param layout      The layout to bind.
	 * @param post        The post to bind.
	 * @param isFullPost  Flag indicating whether this is a full page post or not.
	 * @param adSlot      The ad slot passed to the item view holder.
	 * @return The bound layout.
	 */
	public static View bindPostLayout(final View layout, final Post post, final boolean isFullPost, final StreamActionsHandler<?> adSlot) {
		// Binds in place with a new holder on each call and returns the same view, so callers may
		// keep their original reference.
		new StreamItemViewHolder(layout).bind(post, layout.getContext(), isFullPost, adSlot);
		return layout;
	}
}
