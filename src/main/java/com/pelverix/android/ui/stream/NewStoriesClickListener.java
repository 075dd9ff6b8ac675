/*
 * Handles taps on the 'new stories' banner: logs the tap, hides the banner and queues a
 * ScrollToTopRunnable on the list so the scroll runs later on the UI thread.
 */
package com.pelverix.android.ui.stream;

import android.annotation.SuppressLint;
import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class NewStoriesClickListener implements View.OnClickListener {
	final StreamFragment fragment;
	
	NewStoriesClickListener(StreamFragment streamFragment) {
		fragment = streamFragment;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onClick(View v) {
		Analytics.logEvent("NPA_STREAM_NEW_STORIES_PRESSED");
        fragment.newStoriesView.setVisibility(View.GONE);
        fragment.listView.post(new ScrollToTopRunnable(this));
	}
}
