package com.pelverix.android.ui.stream;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.pelverix.android.analytics.Analytics;

/**
 * A watcher on the post's text box.
 */
final class PostTextWatcher implements TextWatcher {
	
	private final GameStreamPostDialog owner;
	/**
	 * Makes sure the fill event is logged at most once for each watcher, that is, once for each
	 * created dialog view.
	 */
	private boolean hasLoggedFilled;

	/**
	 * Create the watcher.
	 * @param owner Dialog owner.
	 */
	PostTextWatcher(final GameStreamPostDialog owner) {
		this.owner = owner;
		this.hasLoggedFilled = false;
	}
	
	/* (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public final void afterTextChanged(final Editable s) {
		// TextUtils.isEmpty is only true for zero length, so whitespace-only text still shows the
		// done button.
		if (TextUtils.isEmpty(s)) {
			// The input text is empty, hide the done button.
			this.owner.doneButton.setVisibility(View.GONE);
		} else {
			// Show the done button.
			this.owner.doneButton.setVisibility(View.VISIBLE);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		
	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// onTextChanged also fires on deletions, so the first edit of any kind logs the event.
		if (!this.hasLoggedFilled) {
			// Log that the user filled the text in the post.
			Analytics.logEvent("NPA_POST_FILLED_TEXT");
			this.hasLoggedFilled = true;
		}
	}
}
