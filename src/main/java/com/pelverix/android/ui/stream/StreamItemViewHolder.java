/*
 * Holds the four sections of one stream row, all built from the same tile view, and binds them to
 * one post together. bind stores the post, context, expanded flag and actions handler, then
 * refresh pushes that shared state into every section. The refresher callback lets a section's
 * action write changes back into the post and run refresh again.
 */
package com.pelverix.android.ui.stream;

import android.content.Context;
import android.view.View;

import com.pelverix.android.feed.Post;

final class StreamItemViewHolder {
	
	public final HeaderHolder headerSection;
	public final StreamTextHolder textSection;
	public final ContentHolder statusSection;
	public final FooterHolder actionSection;
	Context context;
	Post item;
	boolean active;
	StreamActionsHandler<?> actions;
	/**
	 * Created with the holder so every section gets the same callback; it writes into item, which
	 * is null until bind has run.
	 */
	StreamItemCallback callback = new StreamItemRefresher(this); 
	
	public StreamItemViewHolder(View tileView) {
		this.headerSection 	 = new HeaderHolder(tileView);
		this.textSection 	 = new StreamTextHolder(tileView);
		this.statusSection 	 = new ContentHolder(tileView);
		this.actionSection 	 = new FooterHolder(tileView);
	}

	final void refresh() {
		this.headerSection.bind(this.item, this.context, this.actions, this.callback);
		this.textSection.bind(this.item, this.active, this.actions, this.callback);
		this.statusSection.bind(this.item, this.active, this.actions, this.callback);
		this.actionSection.bind(this.item, this.actions, this.callback);
	}

	public final void bind(Post item, Context context, boolean active, StreamActionsHandler<?> actions) {

		this.item 		= item;
		this.context 	= context;
		this.active		= active;
		this.actions 	= actions;
		refresh();
	}
	
	// Handler for actions that need the row to be refreshed,
	// like when the item has changed (Like/unlike action)
	interface StreamItemCallback extends StreamCallbacks.StreamClickCallback {
		void onItemUpdated(Post item);
	}

}
