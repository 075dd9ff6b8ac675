/*
 * Starts sign-up through a Facebook session. It logs two start events, shows the signing-in
 * progress on the dialog, then asks the backend facade for a session, handing the reply to a
 * FacebookRequestCallback bound to the same dialog.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.open.NPLog;

final class FacebookClickListener implements android.view.View.OnClickListener {

	final SignUpDialog dialog;

	FacebookClickListener(final SignUpDialog dialog) {
		this.dialog = dialog;	
	}

	@Override
	public final void onClick(final View v) {
		Analytics.logEvent("NPA_SIGN_UP_FACBEOOK_BUTTON_PRESSED");
		Analytics.logEvent("NPA_SIGN_UP_WITH_FACBEOOK_PROCESS_STARTED");
		NPLog.d("Signing in with facebook");
		this.dialog.showProgress(R.string.np__string_service_signin_status_signing_in_label);
		Backend.getInstance().getFacade().requestFacebookSession(new FacebookRequestCallback(this.dialog));
	}

}
