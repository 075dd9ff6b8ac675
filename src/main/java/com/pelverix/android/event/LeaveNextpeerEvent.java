/*
 * Immutable message pairing a Reason for leaving with a Callback; both stream listeners purge
 * their stream when it is posted, then call getCallback().onLeave() unchecked, so the callback
 * must be non-null.
 */
package com.pelverix.android.event;

public class LeaveNextpeerEvent {	
	private final Reason reason;
	private final Callback callback;
	
	public enum Reason {
		General,
		BackPress,
		SignOut
	};
	
	public interface Callback {
		abstract public void onLeave();
	};

	public LeaveNextpeerEvent(Reason reason, Callback callback) {
		super();
		this.callback = callback;
		this.reason = reason;
	}

	public final Reason getReason() {
		return reason;
	}

	public final Callback getCallback() {
		return callback;
	}
	
	
}
