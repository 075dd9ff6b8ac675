package com.pelverix.android.ui;

import com.pelverix.android.event.LeaveNextpeerEvent;

final class CloseAllowListener implements LeaveNextpeerEvent.Callback {
	final ApplicationGate gate;
	final ApplicationGate.CloseCallback callback;
	
	CloseAllowListener(ApplicationGate gate, ApplicationGate.CloseCallback callback) {
		this.gate = gate;
		this.callback = callback;
	}
	
	@Override
	public final void onLeave() {
		// Guarded so extra responses never go below 0; at 0 each further response calls
		// allowToCloseApplication again.
		if (gate.pendingCount > 0) {
			--gate.pendingCount;
		}
		
		// We got all the events that are waiting for leaving Nextpeer, call the waiting callback
		if (gate.pendingCount == 0 && callback != null) {
			callback.allowToCloseApplication();
		}
	}
}
