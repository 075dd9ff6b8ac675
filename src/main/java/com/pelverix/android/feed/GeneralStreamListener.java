/*
 * Subscriber that the GeneralStream constructor registers on the greenrobot default EventBus,
 * which dispatches to these onEvent methods by parameter type. Each handler cancels every request
 * tracked in the stream's pendingRequests map. On leaving or signing out it then empties the
 * stream, while on a profile change it reloads the present automatically.
 */
package com.pelverix.android.feed;

import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.event.LeaveNextpeerEvent;
import com.pelverix.android.event.ProfileChangedEvent;
import com.pelverix.android.event.SignOutEvent;
import com.pelverix.android.open.NPLog;

import java.util.ArrayList;
import java.util.Collection;

public final class GeneralStreamListener {
	final GeneralStream stream;

	GeneralStreamListener(GeneralStream stream) {
		super();
		this.stream = stream;
	}

	public void onEvent(LeaveNextpeerEvent event) {
		NPLog.d("Leaving Nextpeer - purging general stream");
		// The values are copied and the map is cleared before cancelling, so the loop walks a
		// snapshot that later removeRequest calls cannot change.
		final Collection<CancellableRequest> requests = new ArrayList<CancellableRequest>(
				this.stream.pendingRequests.values());
		this.stream.pendingRequests.clear();
		for (CancellableRequest req : requests) {
			req.cancel();
		}

		this.stream.clearPresent();
		this.stream.clear();
		// This is called last, after both clears, so whoever is leaving sees an emptied stream; a
		// null callback would throw here.
		event.getCallback().onLeave();
	}

	public void onEvent(ProfileChangedEvent event) {
		NPLog.d("Profile changed - refetching general stream");
		this.stream.clearPresent();

		final Collection<CancellableRequest> requests = new ArrayList<CancellableRequest>(
				this.stream.pendingRequests.values());
		this.stream.pendingRequests.clear();
		for (CancellableRequest req : requests) {
			req.cancel();
		}

		// The callback is null, so the result reaches only the stream's listeners, through
		// onUpdated.
		this.stream.loadPresent(LoadSource.AUTOMATIC, null);
	}

	public void onEvent(SignOutEvent event) {
		NPLog.d("Sign out - purging general stream");
		final Collection<CancellableRequest> requests = new ArrayList<CancellableRequest>(
				this.stream.pendingRequests.values());
		this.stream.pendingRequests.clear();
		for (CancellableRequest req : requests) {
			req.cancel();
		}

		this.stream.clearPresent();
		this.stream.clear();
	}
}
