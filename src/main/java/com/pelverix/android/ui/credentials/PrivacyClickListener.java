/*
 * Privacy-link handler for the sign-up dialog. It logs the press and shows a new PrivacyFragment
 * through the dialog's showDialogFrom under the tag "Privacy"; the sign-up dialog itself is not
 * closed here.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.menu.PrivacyFragment;

final class PrivacyClickListener implements android.view.View.OnClickListener {

	final SignUpDialog dialog;

	PrivacyClickListener(final SignUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		Analytics.logEvent("NPA_SIGN_UP_PRIVACY_PRESSED");
		PrivacyFragment privacyFragment = new PrivacyFragment();
		this.dialog.showDialogFrom(privacyFragment, "Privacy");
	}

}
