/*
 * Scrolls the stream list back to its first row: on Honeycomb and later it uses the offset scroll
 * with a 1 ms duration, on older devices the plain position scroll.
 */
package com.pelverix.android.ui.stream;

import android.os.Build;

final class ScrollToTopRunnable implements Runnable {
	final NewStoriesClickListener clickListener;

	ScrollToTopRunnable(NewStoriesClickListener newStoriesClickListener) {
		clickListener = newStoriesClickListener;
	}

	@Override
	public final void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clickListener.fragment.listView.smoothScrollToPositionFromTop(0, 0, 1);
        } else {
            clickListener.fragment.listView.smoothScrollToPosition(0);
        }
	}
}
