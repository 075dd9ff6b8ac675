/*
 * Abstract base for the event types; every instance starts with its private enabled flag set to
 * true.
 */
package com.pelverix.android.event;

public abstract class Event {

	private boolean enabled = true;

	protected Event() {
	}
}
