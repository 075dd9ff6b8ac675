/*
 * Bus subscriber that resets MyStream: leaving and signing out cancel its in-flight loads and
 * empty its posts, while a profile change cancels loads and reloads the present automatically.
 */
package com.pelverix.android.feed;

import com.pelverix.android.event.LeaveNextpeerEvent;
import com.pelverix.android.event.ProfileChangedEvent;
import com.pelverix.android.event.SignOutEvent;
import com.pelverix.android.open.NPLog;

public final class MyStreamListener {
	final MyStream stream;

	MyStreamListener(MyStream stream) {
		super();
		this.stream = stream;
	}

	public void onEvent(LeaveNextpeerEvent event) {
		NPLog.d("Leaving Nextpeer - purging my stream");
		this.stream.clearPresent();
		this.stream.clear();
		event.getCallback().onLeave();
	}

	public void onEvent(ProfileChangedEvent event) {
		NPLog.d("Profile changed - refetching my stream");
		this.stream.clearPresent();
		this.stream.loadPresent(LoadSource.AUTOMATIC, null);
	}

	public void onEvent(SignOutEvent event) {
		NPLog.d("Sign out - purging my stream");
		this.stream.clearPresent();
		this.stream.clear();
	}
}
