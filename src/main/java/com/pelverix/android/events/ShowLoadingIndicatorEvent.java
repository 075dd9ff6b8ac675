/*
 * Holds no state; its class alone distinguishes it from other events.
 */
package com.pelverix.android.events;

import com.pelverix.android.event.Event;

public final class ShowLoadingIndicatorEvent extends Event {

	public ShowLoadingIndicatorEvent() {
		super();
	}
}
