/*
 * Runs when the sign-out alert is confirmed: shows a progress indicator on the settings fragment,
 * then asks the backend facade to sign out, with SignOutResultListener handling completion.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.account.Backend;

final class SignOutConfirmListener implements View.OnClickListener {
	final SignOutListener listener;

	SignOutConfirmListener(final SignOutListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(final View v) {
		listener.fragment.showProgress(R.string.np__string_service_settings_signout_progress_label_key);
		
		//
		// Sign-out and exit.
		//
		
		Backend.getInstance().getFacade().signOut(new SignOutResultListener(this));
	}
}
