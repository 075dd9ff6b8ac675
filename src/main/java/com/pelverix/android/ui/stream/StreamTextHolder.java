/*
 * Shows a post's text in a stream row, hides the view when the text is empty, and makes a tap run
 * the post's text actions.
 */
package com.pelverix.android.ui.stream;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.feed.Post;
import com.pelverix.android.open.NPLog;

final class StreamTextHolder {
	
	private final TextView text;
	
	public StreamTextHolder(View parent) {
		
		this.text = (TextView)parent.findViewById(R.id.np__game_stream_item_text);
	}

	public final void bind(final Post post, final boolean expanded, final StreamActionsHandler<?> actionsHandler, final StreamItemViewHolder.StreamItemCallback callback) {

		// Without a handler the method returns before touching the view, so the text keeps its
		// previous content.
		if (actionsHandler == null) {
			
			NPLog.e("actionsHandler is null");
			
			return;
		}

		final String textContent = post.getText();
		
		if (!TextUtils.isEmpty(textContent)) {
			
			text.setText(textContent);
			text.setVisibility(View.VISIBLE);
			
			// Expanded rows lift the line limit; a bind that is not expanded leaves the max line
			// count as it was.
			if (expanded) {
				text.setMaxLines(Integer.MAX_VALUE);
			}
			// A new listener is made on each bind, so a tap acts on the current post and callback.
			text.setOnClickListener(new StreamItemClickListener(this, actionsHandler, post, callback));
				
		}
		else {
			text.setVisibility(View.GONE);
		}
	}

}
