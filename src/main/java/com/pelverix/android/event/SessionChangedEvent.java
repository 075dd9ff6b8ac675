/*
 * An event with no fields, told apart from others only by its type.
 */
package com.pelverix.android.event;

public final class SessionChangedEvent extends Event {

	public SessionChangedEvent() {
		super();
	}
}
