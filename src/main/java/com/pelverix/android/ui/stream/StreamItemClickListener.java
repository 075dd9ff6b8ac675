/*
 * Handles a tap on a stream post's text: it logs a tap analytics event, then hands the post, its
 * text actions and the row's refresh callback to the actions handler, which decides what the tap
 * does.
 */
package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.Post;

final class StreamItemClickListener implements View.OnClickListener {

	final StreamActionsHandler actions;
	final Post item;
	final StreamItemViewHolder.StreamItemCallback callback;
	final StreamTextHolder owner;

	StreamItemClickListener(final StreamTextHolder owner, 
			final StreamActionsHandler actions, final Post item, 
			final StreamItemViewHolder.StreamItemCallback callback) {
		this.owner 	 = owner;
		this.actions = actions;
		this.item 	 = item;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		
		Analytics.logEvent("NPA_STREAM_TAP_EVENT");
		this.actions.handleActions(this.item, this.item.getTextActions(), this.callback);
	}
}
