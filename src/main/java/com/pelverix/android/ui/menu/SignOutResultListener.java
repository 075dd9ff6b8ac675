/*
 * Runs when the facade reports sign-out done: records the approval event, hides the progress shown
 * by SignOutConfirmListener, and asks ApplicationGate to close with the SignOut reason.
 */
package com.pelverix.android.ui.menu;

import com.pelverix.android.account.SessionFacade;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.event.LeaveNextpeerEvent;
import com.pelverix.android.ui.ApplicationGate;

final class SignOutResultListener implements SessionFacade.SignOutCallback {
	final SignOutConfirmListener listener;

	SignOutResultListener(final SignOutConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute() {
		// The approval event is recorded here, after sign-out completes, not when OK is tapped.
		Analytics.trackEvent("NPA_SETTINGS_SIGN_OUT_ALERT_APPROVED");
		
		listener.listener.fragment.hideProgress();
		
		//
		// Close app.
		//

		ApplicationGate.getInstance().waitForClose(LeaveNextpeerEvent.Reason.SignOut, new CloseAppCallback(this));
	}
}
