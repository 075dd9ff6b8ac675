/*
 * Wraps one Listener, fixed at construction, so it can be handed around and later fetched to run
 * onNotify; whatever was passed, null included, comes back from getCallback.
 */
package com.pelverix.android.event;

public class CallbackHolder {
	private final Listener callback;
	
	public interface Listener {
		abstract public void onNotify();
	}
	
	public CallbackHolder(Listener callback) {
		super();
		this.callback = callback;
	}

	public final Listener getCallback() {
		return callback;
	}	
}
