/*
 * Carries no data; only its class tells it apart from other events.
 */
package com.pelverix.android.event;

public final class SessionResetEvent extends Event {

	public SessionResetEvent() {
		super();
	}
}
