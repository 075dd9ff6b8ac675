package com.pelverix.android.ui;

import com.pelverix.android.event.CallbackHolder;

final class StartAllowListener implements CallbackHolder.Listener {
	final ApplicationGate gate;
	final ApplicationGate.StartCallback callback;
	
	StartAllowListener(ApplicationGate gate, ApplicationGate.StartCallback callback) {
		this.gate = gate;
		this.callback = callback;
	}
	
	@Override
	public final void onNotify() {
		// Guarded so extra responses never drive the count below 0; once at 0 every further
		// response fires the callback again.
		if (gate.pendingCount > 0) {
			--gate.pendingCount;
		}
		
		// We got all the events that are waiting for entering Nextpeer, call the waiting callback
		if (gate.pendingCount == 0 && callback != null) {
			callback.allowToStartApplication();
		}
	}
}
