/*
 * Runs each update interval on the Timer's own thread. It stops the timer when the fragment has no
 * adapter or the backend has no session; otherwise it asks the general stream for newer posts with
 * a StreamUpdateCallback.
 */
package com.pelverix.android.ui.stream;

import com.pelverix.android.account.Backend;
import com.pelverix.android.feed.GeneralStream;
import com.pelverix.android.feed.LoadSource;

import java.util.TimerTask;

final class StreamUpdateTask extends TimerTask {
	final StreamFragment fragment;

	StreamUpdateTask(StreamFragment streamFragment) {
		fragment = streamFragment;
	}

	@Override
	public final void run() {
		if (null == fragment.adapter) {
            fragment.stopUpdateTimer();
        } else {
            // check that session is valid
            if (null == Backend.getInstance().getFacade().getSession()) {
                fragment.stopUpdateTimer();
            } else {
                GeneralStream.getInstance().loadFuture(LoadSource.AUTOMATIC, new StreamUpdateCallback(fragment));
            }
        }
	}
}
