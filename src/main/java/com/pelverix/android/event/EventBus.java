/*
 * Final class with only a no-argument constructor and no state or behavior.
 */
package com.pelverix.android.event;

public final class EventBus {
	
	public EventBus() {
		super();
	}
}
