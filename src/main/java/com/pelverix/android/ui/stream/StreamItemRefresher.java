/*
 * Callback shared by a stream row's sections: when an action changes a post, it copies the new
 * liked state and like count into the row's own post and rebinds every section.
 */
package com.pelverix.android.ui.stream;

import com.pelverix.android.feed.Post;

final class StreamItemRefresher implements StreamItemViewHolder.StreamItemCallback {

	final StreamItemViewHolder owner;

	StreamItemRefresher(final StreamItemViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemUpdated(Post item) {
		
		// Update local data
		this.owner.item.setLiked(item.getLiked());
		this.owner.item.setLikesCount(item.getLikesCount());
		
		// Refresh views
		this.owner.refresh();
	}
}
